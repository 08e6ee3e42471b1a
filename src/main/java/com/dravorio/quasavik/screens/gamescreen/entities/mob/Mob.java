package com.dravorio.quasavik.screens.gamescreen.entities.mob;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.Category;
import com.dravorio.core.gdxUnBox2d.MobState;
import com.dravorio.core.game.screens.GameWorld;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.MobController;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.TargetHolder;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.TextLabel;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.MobLoot;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.MobSkill;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.BurnVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.ChainVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.FlashVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.HitVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.JobHolder;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.StunVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.WeakenVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.VfxGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.GameEntity;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.bhs.GroundPatrolMob;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.bhs.SpineMob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob.MobStateMachine;

import combat.Combatant;
import combat.Stats;

public class Mob extends GameEntity {
    private MobController controller;
    public SpineMob attackTarget;
    public GroundPatrolMob patrol;
    public JobHolder jobHolder;
    public TargetHolder<Mob> targetHolder;
    public StunVfx stunVfx;
    public WeakenVfx weakenVfx;
    public FlashVfx flashVfx;
    public HitVfx hitVfx;
    public BurnVfx burnVfx;
    public ChainVfx chainVfx;
    public TargetVfx targetVfx;
    public VfxGroup vfxGroup;
    public Combatant combatant = new Combatant();
    public Stats stats = new Stats();

    public Mob(GameWorld world, int id, float x, float y) {
        super(world, id, Category.MOB);
        this.setPosition(x, y);
        this.setMaxHp(5.5E6F);
    }

    @Override
    protected void init() {
        super.init();
        this.patrol = new GroundPatrolMob(this);
        this.targetHolder = new MobStateMachine(this);
        this.attackTarget = new SpineMob(this);
        this.weakenVfx = new WeakenVfx(this);
        this.jobHolder = new JobHolder(this);
        this.flashVfx = new FlashVfx(this);
        this.burnVfx = new BurnVfx(this);
        this.stunVfx = new StunVfx(this);
        this.hitVfx = new HitVfx(this);
        this.chainVfx = new ChainVfx(this);
        this.targetVfx = new TargetVfx(this);
        this.vfxGroup = new VfxGroup(this);
        new TextLabel(getContext());
        this.controller = new MobController(this);
        this.controller.addStack(new MobSkill(this));
        this.controller.addStack(new MobLoot(this));
    }

    @Override
    protected void dispose() {
        // The null check lets dispose run more than once without releasing the combatant twice.
        if (combatant != null) {
            this.combatant.release();
            this.combatant = null;
        }
        patrol = null;
        controller = null;
    }

    @Override
    protected void setIdleState() {
        setState(MobState.MOB_IDLE);
    }

    @Override
    protected boolean canChangeState(MobState oldState, MobState newState) {
        // MOB_HURT may only be entered from a state flagged hurtable; every other transition is
        // allowed.
        switch (newState) {
            case MOB_HURT:
                if (!oldState.hurtable) return false;
                break;
        }
        return true;
    }

    @Override
    public boolean isAlive() {
        return combatant.hp > 0;
    }

    @Override
    public float getAttackRatio() {
        // Reports 0 when there is no attack target.
        return attackTarget != null ? attackTarget.getAttackCooldown() : 0;
    }

    @Override
    protected void draw(CanvasRenderer canvas) {

    }

    @Override
    public boolean isDead() {
        return combatant.hp <= 0;
    }

    @Override
    public void update(GameEntity controller, long hp, long damage, boolean isCrit) {
        // A dead mob ignores further updates, so the death transition and reset below run once per
        // death.
        if (isDead()) return;
        super.update(controller, hp, damage, isCrit);
        this.combatant.hp = hp;
        // Clamp to [0, maxHp]. With maxHp 100, an hp of 130 is stored as 100 and an hp of -20 as
        // 0.
        if (hp < 0) this.combatant.hp = 0;
        else if (hp > this.combatant.maxHp) this.combatant.hp = this.combatant.maxHp;
        if (isAlive()) {
            // Only positive damage triggers the hurt reaction; heals and zero-damage hits leave
            // the state as it is.
            if (damage > 0) {
                patrol.onHurt();
                setState(MobState.MOB_HURT);
            }
        } else {
            // Reached when the clamped hp is 0, which also makes isDead true for later calls.
            setState(MobState.MOB_DIE);
            this.reset();
        }
    }

    @Override
    public float getAttackProgress() {
        return attackTarget != null ? attackTarget.getProgress() : 0;
    }

    @Override
    protected void onStateChanged(MobState oldState, MobState newState) {

    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public float getHpRatio() {
        // Returns 0 once dispose has cleared the combatant. The 1f factor forces float division,
        // so hp 50 of maxHp 200 gives 0.25 instead of integer 0.
        return combatant == null ? 0 : (1f * combatant.hp / combatant.maxHp);
    }

    @Override
    public boolean isInRange(Vector2 position) {
        return attackTarget != null && attackTarget.isInRange(position);
    }

    @Override
    public void reset() {
        // Each helper is checked separately, so reset still works when only some of them have been
        // created.
        if (weakenVfx != null) weakenVfx.resetTrigger();
        if (jobHolder != null) jobHolder.resetTrigger();
        if (flashVfx != null) flashVfx.flash();
        if (burnVfx != null) burnVfx.resetTrigger();
        if (stunVfx != null) stunVfx.clearStun();
    }
}

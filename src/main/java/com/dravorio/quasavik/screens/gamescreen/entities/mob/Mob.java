/*
 * Defines the mob entity, whose behaviours are built once in onSetup: a ground patrol, a state
 * mapper that listens to the body animator, status effects, a text behaviour and a progress layer
 * holding a health bar and a growth bar. Server damage enters through showDamage, which clamps the
 * new hp into the combatant and then plays the hurt state or the die state. Hit testing and size
 * come from the animator. onDestroy releases the combatant, so hp-based queries belong to the
 * mob's live period.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.mob;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.behaviours.render.text.BaseTextBehaviour;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressLayer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.GrowthBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.HealthBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.AuraVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.BurnVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.MobVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.StunVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.WeakenVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.TargetVfxGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.GameEntity;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.bhs.GroundPatrolMob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob.MobStateMapper;

import combat.AttackData;
import combat.Combatant;
import solvaRix.Slot;

/**
 * A mob: it patrols round its spawn slot and is hit and killed through the server's messages.
 */
public class Mob extends GameEntity {
    /**
     * Progress layer holding the health and growth bars; assigned in onSetup and cleared in
     * onDestroy.
     */
    private ProgressLayer controller;
    /**
     * The body: made with the mob, so the spawn can load its skeleton at once.
     */
    public final Animator attackTarget = new Animator(getActor());
    public GroundPatrolMob patrol;
    public AuraVfx aura;
    public EntityController<Mob> targetHolder;
    public StunVfx stunVfx;
    public WeakenVfx weakenVfx;
    public MobVfx flashVfx;
    public BurnVfx burnVfx;
    public TargetVfx targetVfx;
    public TargetVfxGroup effects;
    public Combatant combatant = new Combatant();
    /** Whom the attack or skill being played hits (the states read it). */
    public final AttackData attackData = new AttackData();
    /**
     * Where it spawned (position), how it moves (state 2: in the air, round the position), its
     * template (registry) and its level (index).
     */
    public Slot slot = new Slot();

    public Mob(GameScreen world, int id, float x, float y) {
        super(world, id, EntityType.MOB);
        this.setPosition(x, y);
        this.setDepth(5.5E6F);
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        this.patrol = new GroundPatrolMob(this);
        // The mapper is created and then subscribed to the animator, so animation events reach it
        // from here on.
        this.targetHolder = new MobStateMapper(this);
        this.targetHolder.listenTo(attackTarget);
        this.weakenVfx = new WeakenVfx(this);
        this.aura = new AuraVfx(this);
        this.flashVfx = new MobVfx(this);
        this.burnVfx = new BurnVfx(this);
        this.stunVfx = new StunVfx(this);
        this.targetVfx = new TargetVfx(this);
        this.effects = new TargetVfxGroup(this);
        new BaseTextBehaviour(getActor());
        this.controller = new ProgressLayer(this);
        this.controller.addDisplay(new HealthBar(this));
        this.controller.addDisplay(new GrowthBar(this));
    }

    @Override
    protected void onDestroy() {
        // The null check makes a second destroy a no-op instead of releasing the combatant twice.
        if (combatant != null) {
            this.combatant.release();
            this.combatant = null;
        }
        patrol = null;
        controller = null;
    }

    @Override
    protected void setIdleState() {
        setState(AnimState.MOB_IDLE);
    }

    @Override
    protected boolean canChangeState(AnimState oldState, AnimState newState) {
        // Only a change into MOB_HURT is checked; it is refused when the current state's hurtable
        // flag is false, and every other transition is allowed.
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

    public float getAttackRatio() {
        // Animator progress, or 0 when there is no animator.
        return attackTarget != null ? attackTarget.getProgress() : 0;
    }

    @Override
    protected void onDraw(CanvasRenderer canvas) {

    }

    @Override
    public boolean isDead() {
        return combatant.hp <= 0;
    }

    @Override
    public void showDamage(Entity controller, long hp, long damage, boolean isCrit) {
        // Once hp has reached 0, later damage messages are ignored, so the die state is entered
        // only once.
        if (isDead()) return;
        super.showDamage(controller, hp, damage, isCrit);
        // The server's hp is stored and clamped into [0, maxHp]: hp -5 becomes 0 and the mob dies,
        // while hp 150 with maxHp 120 becomes 120.
        this.combatant.hp = hp;
        if (hp < 0) this.combatant.hp = 0;
        else if (hp > this.combatant.maxHp) this.combatant.hp = this.combatant.maxHp;
        if (isAlive()) {
            // A hit that leaves the mob alive resets the patrol and plays the hurt animation; a
            // zero-damage update only stores the hp.
            if (damage > 0) {
                patrol.reset();
                setState(AnimState.MOB_HURT);
            }
        } else {
            // On death the die state is set and reset() then clears every running status effect.
            setState(AnimState.MOB_DIE);
            this.reset();
        }
    }

    public float getAttackProgress() {
        return attackTarget != null ? attackTarget.getProgress() : 0;
    }

    @Override
    protected void onStateChanged(AnimState oldState, AnimState newState) {

    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public float getHealthRatio() {
        // Remaining hp as a fraction, e.g. hp 30 of maxHp 120 gives 0.25; a released combatant
        // reads as 0.
        return combatant == null ? 0 : (1f * combatant.hp / combatant.maxHp);
    }

    /**
     * The body's hit test, for taps and the selection.
     */
    @Override
    public boolean contains(Vector2 position) {
        // Returns false when there is no animator, so an entity without a body cannot be tapped.
        return attackTarget != null && attackTarget.contains(position);
    }

    @Override
    public float getWidth() {
        // Width and height come from the animator's current body.
        return attackTarget.getWidth();
    }

    @Override
    public float getHeight() {
        return attackTarget.getHeight();
    }

    @Override
    public void reset() {
        // Each effect is null-checked because the effects exist only after onSetup, and reset can
        // run through showDamage or from callers.
        if (weakenVfx != null) weakenVfx.stop();
        if (aura != null) aura.hide();
        if (flashVfx != null) flashVfx.onFinish();
        if (burnVfx != null) burnVfx.onFinish();
        if (stunVfx != null) stunVfx.stop();
    }
}

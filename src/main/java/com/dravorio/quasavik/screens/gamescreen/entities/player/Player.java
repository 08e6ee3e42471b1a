package com.dravorio.quasavik.screens.gamescreen.entities.player;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.BodyType;
import com.dravorio.core.gdxUnBox2d.PhysicsBody;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BoxFixture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FilterPresets;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.MapEntity;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressLayer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.HealthBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.JobHolder;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.PercentBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.PlayerInfoBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.PlayerNameTag;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.BurnVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.FreezeVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.LevelUpVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.PoisonVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.RootSkillVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.ShieldVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.StunVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.WeakenVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.TargetVfxGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.GameEntity;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.HarvestProgress;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PetFollower;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerContactBehaviour;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerContactListener;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.Skill;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillEffects;
import com.dravorio.quasavik.spine2d.SpineLoader;

import combat.AttackData;
import gamedata.PlayerData;

/**
 * A player on the map; one of them (setInstance) is the one this client controls, which alone is
 * moved by physics and sends its moves.
 */
public class Player extends GameEntity {

    private static Player instance;
    private long timer;
    public TargetVfxGroup effects;
    public PhysicsBody body;
    public ShieldVfx shieldVfx;
    private boolean mainPlayer;
    public MapEntity entityShadow;
    public TargetVfx targetVfx;
    public WeakenVfx weakenVfx;
    public boolean isDirty;
    public EntityController<Player> stateMachine;
    public PlayerContactBehaviour collision;
    public ProgressLayer statusPanel;
    public RootSkillVfx rootSkillVfx;
    public PoisonVfx poisonVfx;
    public BurnVfx burnVfx;
    public PetFollower petFollower;
    public FreezeVfx freezeVfx;
    public StunVfx stunVfx;
    /**
     * The body: made with the player, so the spawn can load its skeleton and skin at once.
     */
    public final Animator animator = new Animator(getActor());
    public LevelUpVfx levelUpVfx;
    public com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.JobHolder movement;
    public PlayerContactListener actions;
    public SkillEffects skillEffects;
    /** Whom the attack or skill being played hits (the states read it). */
    public final AttackData combat = new AttackData();
    public Skill skill;
    public HarvestProgress harvest;
    public DialogBubble bubble;
    public BoxFixture fixture;
    public boolean hidden;
    public final Vector2 center = new Vector2();
    public final Rectangle bounds = new Rectangle();
    private Vector2 offset = new Vector2();
    public PlayerData info = new PlayerData(this);
    /** The level-up that the outfit panel shows (the local player's). */
    public final gamedata.LevelUp data = new gamedata.LevelUp();

    public Player(GameScreen screen, int id, float x, float y) {
        super(screen, id, EntityType.PLAYER);
        setPosition(x, y);
        // The player is drawn at depth 6,000,000.
        setDepth(6E06F);
    }


    public static Player getInstance() {
        return instance;
    }

    // Marks the given player as the locally controlled one and creates its control behaviours once.
    public static void setInstance(Player instance) {
        // The previous instance is replaced but keeps its mainPlayer flag, because nothing here
        // sets it back to false.
        Player.instance = instance;
        instance.setMainPlayer(true);
        // Each behaviour is created only when missing, so calling this again for the same player
        // keeps the existing ones.
        if (Player.getInstance().movement == null)
            Player.getInstance().movement = new com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.JobHolder(Player.getInstance());
        if (Player.getInstance().actions == null)
            Player.getInstance().actions = new PlayerContactListener(Player.getInstance());
        if (Player.getInstance().collision == null)
            Player.getInstance().collision = new PlayerContactBehaviour(Player.getInstance());
        if (Player.getInstance().petFollower == null)
            Player.getInstance().petFollower = new PetFollower(Player.getInstance());
        if (Player.getInstance().harvest == null)
            Player.getInstance().harvest = new HarvestProgress(Player.getInstance());
    }

    // Walks towards the centre of the bounds set by setBounds once it is far enough away.
    private void checkDistance() {
        if (!isDirty || movement == null) return;
        // The 1.5 threshold stops the target from being reset when the player is already close.
        // isDirty is not cleared here, so the check runs again on every tick.
        if (getPosition().dst(center) >= 1.5f) movement.moveTo(center);
    }

    @Override
    protected void onSetup() {
        super.onSetup();

        // The body starts static. onActivate turns it dynamic only for the locally controlled
        // player.
        body = new PhysicsBody(BodyType.StaticBody, getActor());

        // 70 by 150 pixels (half extents 35 and 75), standing on the position, without friction.
        FixtureDef frictionless = new FixtureDef();
        frictionless.friction = 0f;
        (fixture = new BoxFixture(35.0f, 75.0f, new Vector2(0.0f, 75.0f), frictionless, getActor()))
            .setFilter(FilterPresets.filter2);

        effects = new TargetVfxGroup(this);
        stateMachine = new com.dravorio.quasavik.screens.gamescreen.statemanager.states.player.JobHolder(this);
        animator.loadSkeleton("skeletons/player", 0.25F, new SpineLoader.Options(0.2F));
        burnVfx = new BurnVfx(this);
        targetVfx = new TargetVfx(this);
        poisonVfx = new PoisonVfx(this);
        rootSkillVfx = new RootSkillVfx(this);
        stunVfx = new StunVfx(this);
        weakenVfx = new WeakenVfx(this);
        levelUpVfx = new LevelUpVfx(this);
        shieldVfx = new ShieldVfx(this);
        freezeVfx = new FreezeVfx(this);
        skillEffects = new SkillEffects(this);
        // The states follow the ends of the body's animations.
        stateMachine.listenTo(animator);
        skill = new Skill(this);
        bubble = new DialogBubble(this);
        (statusPanel = new ProgressLayer(this)).addDisplay(new JobHolder(this));
        statusPanel.addDisplay(new PercentBar(this));
        statusPanel.addDisplay(new HealthBar(this));
        statusPanel.addDisplay(new PlayerNameTag(this));
        statusPanel.addDisplay(new PlayerInfoBar(this));
        entityShadow = new MapEntity(getActor());
    }

    public void setMainPlayer(boolean mainPlayer) {
        this.mainPlayer = mainPlayer;
    }

    @Override
    protected void setIdleState() {
        setState(AnimState.IDLE);
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        // Only the locally controlled player is simulated by physics.
        if (isMainPlayer()) body.getBody().setType(BodyDef.BodyType.DynamicBody);
    }

    @Override
    protected boolean canChangeState(AnimState state, AnimState other) {
        switch (other) {
            case HURT:
                // A HURT transition is refused while the current state is not interruptible. Every
                // other transition is accepted.
                if (!state.hurtable) return false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean isAlive() { return info.hp > 0L; }
    /**
     * Each status check is false when info is null. Codes 9, 8 and 10 select wall slide, motion
     * and stun respectively.
     */
    public boolean isWallSlideActive() { PlayerData local = info; return local != null && local.status == 9; }
    public boolean isMotionActive() { PlayerData local = info; return local != null && local.status == 8; }
    public boolean isStunned() { PlayerData local = info; return local != null && local.status == 10; }

    @Override
    public float getWidth() {
        Animator animation = this.animator;
        // Returns 0 until onSetup has created the animation.
        return animation != null ? animation.getWidth() : 0.0f;
    }

    @Override
    public boolean isDead() { return info.hp <= 0L; }

    /**
     * The centre is the middle of the rectangle. For example, x 10, y 20, w 100, h 40 gives (60,
     * 40). isDirty makes checkDistance start steering towards it on the next tick.
     */
    public void setBounds(float x, float y, float w, float h) { center.set((w / 2f) + x, (h / 2f) + y); bounds.set(x, y, w, h); isDirty = true; }

    @Override
    public void showDamage(Entity source, long hp, long damage, boolean critical) {
        // Once hp has reached 0, further hits are ignored, so a dead player never re-enters HURT
        // or DIE and reset is not run twice.
        if (isDead()) {
            return;
        }
        super.showDamage(source, hp, damage, critical);
        PlayerData local = info;
        local.hp = hp;
        // Negative hp is clamped to 0 so isAlive and isDead stay exact opposites and the
        // health percent never goes below zero. For example, hp -30 is stored as 0.
        if (hp < 0L) {
            local.hp = 0L;
        }
        // A surviving player switches to HURT only on positive damage, so a zero-damage update
        // leaves the current state alone. Reaching 0 hp switches to DIE and then clears effects
        // through reset.
        if (isAlive()) {
            if (damage > 0L) {
                setState(AnimState.HURT);
            }
        } else {
            setState(AnimState.DIE);
            reset();
        }
    }

    @Override
    public float getHeight() {
        Animator animation = this.animator;
        // Returns 0 until onSetup has created the animation.
        return animation != null ? animation.getHeight() : 0.0f;
    }

    // Remote players are hidden entirely; the local player is only drawn translucent.
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (!isMainPlayer()) {
            statusPanel.setVisible(!this.hidden);
            animator.setVisible(!this.hidden);
            entityShadow.setVisible(!this.hidden);
        } else {
            // A hidden local player stays visible at 20% opacity.
            animator.setColor(1.0f, 1.0f, 1.0f, this.hidden ? 0.2f : 1.0f);
        }
    }

    @Override
    public String getText() {
        PlayerData local = info;
        // Returns an empty name rather than null when there is no info.
        return local != null ? local.name : "";
    }

    public boolean isMainPlayer() {
        return mainPlayer;
    }

    /**
     * The speed the server gives, in pixels a second, as metres a second.
     */
    public float getSpeed() {
        return info.speed / 100f;
    }

    @Override
    public float getHealthRatio() {
        PlayerData local = info;
        if (local == null) {
            return 0.0f;
        }
        // Float division of current by maximum hp. For example, 250 of 1000 gives 0.25.
        return local.hp * 1.0f / local.maxHp;
    }

    @Override
    public boolean contains(Vector2 vector) {
        Animator animation = this.animator;
        return animation != null && animation.contains(vector);
    }

    @Override
    protected void onTick(float delta) {
        checkDistance();
    }

    @Override
    public void reset() {
        // Each effect is null-checked because reset can run before onSetup has created them.
        if (burnVfx != null) burnVfx.onFinish();
        if (targetVfx != null) targetVfx.stop();
        if (poisonVfx != null) poisonVfx.stop();
        if (rootSkillVfx != null) rootSkillVfx.stop();
        if (stunVfx != null) stunVfx.stop();

        // Unlike the getters, this line uses info without a null check.
        info.busy = false;
    }

}

package com.dravorio.quasavik.screens.gamescreen.entities.player;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityKind;
import com.dravorio.core.gdxUnBox2d.PhysicsBody;
import com.dravorio.core.gdxUnBox2d.PhysicsBodyType;
import com.dravorio.core.gdxUnBox2d.PlayerState;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BoxFixture;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.FixtureBehaviour;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputManager;
import com.dravorio.quasavik.managers.GameManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityAnimation;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityShadow;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.StateMachine;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.StatusPanel;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.ClanTagItem;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.HealthBarItem;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.ManaBarItem;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.PlayerNameTag;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.TitleItem;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.BurnVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.FreezeVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.LevelUpVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.PoisonVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.RootSkillVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.ShieldVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.StunVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.WeakenVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.VfxGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.GameEntity;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.ActionCooldown;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.CameraFollower;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.JobHolder;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PetFollower;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerAnimation;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerAudio;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerCollision;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerController;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerEffects;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerLayer;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerMotion;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerStats;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerWallSlide;
import com.dravorio.quasavik.screens.gamescreen.statemanager.states.player.PlayerStateMachine;

import model.PlayerInfo;
import model.PlayerSettings;

public class Player extends GameEntity {

    private static Player instance;
    private long timer;
    public VfxGroup template;
    public PhysicsBody body;
    public ActionCooldown healthBar;
    public CameraFollower cameraFollower;
    public ShieldVfx shieldVfx;
    private boolean mainPlayer;
    public EntityShadow entityShadow;
    public TargetVfx targetVfx;
    public PlayerHud hud;
    public WeakenVfx weakenVfx;
    public boolean isDirty;
    public StateMachine<Player> stateMachine;
    public ActionCooldown bow;
    public PlayerCollision collision;
    public StatusPanel statusPanel;
    public RootSkillVfx rootSkillVfx;
    public PoisonVfx poisonVfx;
    public PlayerController controller;
    public BurnVfx burnVfx;
    public PetFollower petFollower;
    public FreezeVfx freezeVfx;
    public StunVfx stunVfx;
    public EntityAnimation animation;
    public PlayerAudio audio;
    public PlayerWallSlide wallSlide;
    public PlayerStats stats;
    public LevelUpVfx levelUpVfx;
    public JobHolder jobHolder;
    public PlayerEffects effects;
    public BoxFixture fixture;
    public PlayerMotion motion;
    public boolean hidden;
    public final Vector2 center = new Vector2();
    public final Rectangle bounds = new Rectangle();
    private Vector2 offset = new Vector2();
    public PlayerInfo info = new PlayerInfo(this);
    public PlayerSettings settings = new PlayerSettings();

    public Player(GameScreen screen, int id, float x, float y) {
        super(screen, id, EntityKind.PLAYER);
        setPosition(x, y);
        // The maximum health is 6,000,000.
        setMaxHealth(6E06F);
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
        if (Player.getInstance().motion == null)
            Player.getInstance().motion = new PlayerMotion(Player.getInstance());
        if (Player.getInstance().stats == null)
            Player.getInstance().stats = new PlayerStats(Player.getInstance());
        if (Player.getInstance().jobHolder == null)
            Player.getInstance().jobHolder = new JobHolder(Player.getInstance());
        if (Player.getInstance().petFollower == null)
            Player.getInstance().petFollower = new PetFollower(Player.getInstance());
        if (Player.getInstance().wallSlide == null)
            Player.getInstance().wallSlide = new PlayerWallSlide(Player.getInstance());
        if (Player.getInstance().controller == null)
            Player.getInstance().controller = new PlayerController(Player.getInstance());
        if (Player.getInstance().cameraFollower == null)
            Player.getInstance().cameraFollower = new CameraFollower(Player.getInstance());
    }

    // Walks towards the centre of the bounds set by setBounds once it is far enough away.
    private void checkDistance() {
        if (!isDirty) return;
        // The 1.5 threshold stops the target from being reset when the player is already close.
        // isDirty is not cleared here, so the check runs again on every tick.
        if (getTargetPosition().dst(center) >= 1.5f) motion.setTarget(center);
    }

    @Override
    protected void createBody() {
        super.createBody();

        // The body starts static. updateDirection turns it dynamic only for the locally controlled
        // player.
        body = new PhysicsBody(PhysicsBodyType.StaticBody, getGameObject())
            .setMass(getTargetPosition());

        (fixture = new BoxFixture(new Vector2(0.0f, 75.0f), 70.0f, 150.0f, getGameObject()))
            .setSensor(new FixtureBehaviour(0.0f, 0.0f, 0.0f));
        fixture.setFilter(GameManager.PLAYER_FILTER);

        collision = new PlayerCollision(this);
        effects = new PlayerEffects(this);
        stateMachine = new PlayerStateMachine(this);
        animation = new PlayerAnimation(this);
        healthBar = new ActionCooldown(this);
        bow = new ActionCooldown(this);
        burnVfx = new BurnVfx(this);
        targetVfx = new TargetVfx(this);
        poisonVfx = new PoisonVfx(this);
        rootSkillVfx = new RootSkillVfx(this);
        stunVfx = new StunVfx(this);
        weakenVfx = new WeakenVfx(this);
        levelUpVfx = new LevelUpVfx(this);
        shieldVfx = new ShieldVfx(this);
        freezeVfx = new FreezeVfx(this);
        template = new VfxGroup(this);
        hud = new PlayerHud(this);
        (statusPanel = new StatusPanel(this)).addItem(new PlayerNameTag(this));
        statusPanel.addItem(new HealthBarItem(this));
        statusPanel.addItem(new ManaBarItem(this));
        statusPanel.addItem(new ClanTagItem(this));
        statusPanel.addItem(new TitleItem(this));
        entityShadow = new EntityShadow(getGameObject());
        audio = new PlayerAudio(this);
        new PlayerLayer(getGameObject());
    }

    @Override
    protected void updateState() { }

    public void setMainPlayer(boolean mainPlayer) {
        this.mainPlayer = mainPlayer;
    }

    @Override
    protected void updateDirection() {
        if (getState() == PlayerState.DEFAULT) setState(PlayerState.IDLE);
        // Only the locally controlled player is simulated by physics.
        if (isMainPlayer()) body.getBody().setType(BodyDef.BodyType.DynamicBody);
        // Players other than the local one are drawn mirrored.
        setFlipped(!isMainPlayer());
    }

    @Override
    protected boolean onContact(PlayerState state, PlayerState other) {
        switch (other) {
            case HURT:
                // A HURT transition is refused while the current state is not interruptible. Every
                // other transition is accepted.
                if (!state.interruptible) return false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean isGrounded() { return info.hp > 0L; }
    /**
     * Each status check is false when info is null. Codes 9, 8 and 10 select wall slide, motion
     * and stun respectively.
     */
    public boolean isWallSlideActive() { PlayerInfo local = info; return local != null && local.status == 9; }
    public boolean isMotionActive() { PlayerInfo local = info; return local != null && local.status == 8; }
    public boolean isStunned() { PlayerInfo local = info; return local != null && local.status == 10; }

    @Override
    protected void resetAnimation() { healthBar.clearStun(); bow.clearStun(); }

    @Override
    public float getTickRate() {
        EntityAnimation animation = this.animation;
        // Returns 0 until createBody has created the animation.
        return animation != null ? animation.getWidth() : 0.0f;
    }

    @Override
    protected void onGraphicChanged(CanvasRenderer renderer) {
    }

    @Override
    public boolean isFalling() { return info.hp <= 0L; }

    /**
     * The centre is the middle of the rectangle. For example, x 10, y 20, w 100, h 40 gives (60,
     * 40). isDirty makes checkDistance start steering towards it on the next tick.
     */
    public void setBounds(float x, float y, float w, float h) { center.set((w / 2f) + x, (h / 2f) + y); bounds.set(x, y, w, h); isDirty = true; }

    @Override
    public void onDamaged(GameEntity source, long hp, long damage, boolean critical) {
        // Once hp has reached 0, further hits are ignored, so a dead player never re-enters HURT
        // or DIE and reset is not run twice.
        if (isFalling()) {
            return;
        }
        super.onDamaged(source, hp, damage, critical);
        PlayerInfo local = info;
        local.hp = hp;
        // Negative hp is clamped to 0 so isGrounded and isFalling stay exact opposites and the
        // health percent never goes below zero. For example, hp -30 is stored as 0.
        if (hp < 0L) {
            local.hp = 0L;
        }
        // A surviving player switches to HURT only on positive damage, so a zero-damage update
        // leaves the current state alone. Reaching 0 hp switches to DIE and then clears effects
        // and cooldowns through reset.
        if (isGrounded()) {
            if (damage > 0L) {
                setState(PlayerState.HURT);
            }
        } else {
            setState(PlayerState.DIE);
            reset();
        }
    }

    @Override
    public float getVisualHeight() {
        EntityAnimation animation = this.animation;
        // Returns 0 until createBody has created the animation.
        return animation != null ? animation.getHeight() : 0.0f;
    }

    @Override
    protected void onStateChanged(PlayerState from, PlayerState to) { }

    // Remote players are hidden entirely; the local player is only drawn translucent.
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (!isMainPlayer()) {
            statusPanel.setVisible(!this.hidden);
            animation.setVisible(!this.hidden);
            entityShadow.setVisible(!this.hidden);
        } else {
            // A hidden local player stays visible at 20% opacity.
            animation.setColor(1.0f, 1.0f, 1.0f, this.hidden ? 0.2f : 1.0f);
        }
    }

    @Override
    public String getName() {
        PlayerInfo local = info;
        // Returns an empty name rather than null when there is no info.
        return local != null ? local.name : "";
    }

    public boolean isMainPlayer() {
        return mainPlayer;
    }

    @Override
    public float getHealthPercent() {
        PlayerInfo local = info;
        if (local == null) {
            return 0.0f;
        }
        // Float division of current by maximum hp. For example, 250 of 1000 gives 0.25.
        return local.hp * 1.0f / local.maxHp;
    }

    @Override
    public boolean containsPoint(Vector2 vector) {
        EntityAnimation animation = this.animation;
        return animation != null && animation.contains(vector);
    }

    @Override
    protected void onTick(float delta) {
        checkDistance();
        if (InputManager.getInstance().isButtonPressed(39)) isMainPlayer();
        if (InputManager.getInstance().isButtonPressed(40)) isMainPlayer();
        InputManager.getInstance().isButtonPressed(41);
    }

    @Override
    public void reset() {
        // Each effect is null-checked because reset can run before createBody has created them.
        if (burnVfx != null) burnVfx.clearStun();
        if (targetVfx != null) targetVfx.stop();
        if (poisonVfx != null) poisonVfx.stop();
        if (rootSkillVfx != null) rootSkillVfx.clearStun();
        if (stunVfx != null) stunVfx.clearStun();
        if (healthBar != null) healthBar.clearStun();
        if (bow != null) bow.clearStun();

        // Unlike the getters, this line uses info without a null check.
        info.busy = false;
    }

}

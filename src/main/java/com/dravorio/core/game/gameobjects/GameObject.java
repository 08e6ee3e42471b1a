package com.dravorio.core.game.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.Component;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.gdxUnBox2d.PhysicsBody;
import com.dravorio.core.gdxUnBox2d.TransformGizmo;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BaseFixture;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BoxFixture;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.ShapeFixture;
import com.dravorio.core.gdxUnBox2d.behaviours.render.RenderBehaviour;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * base for game objects that wrap an actor and receive its callbacks
 */
public abstract class GameObject {


    /**
     * Scratch vector reused by getCenter, so each call overwrites the vector returned by the
     * previous call.
     */
    private final Vector2 tempCenter;
    /**
     * owning screen
     */
    private GameScreen screen;
    /**
     * actor instance
     */
    private Actor2 actor;


    /**
     * forwards the actor's callbacks to this object
     */
    private Component component;

    /**
     * the server's id of the object
     */
    private int id;
    /**
     * set once {@link #register()} has run
     */
    private boolean registered;
    /**
     * whether the body's fixtures are sensors
     */
    private boolean sensor;


    /**
     * The actor and the component are created here, so the component's hooks start on the world's
     * next update.
     */
    public GameObject(int id, GameScreen screen, EntityType type) {
        tempCenter = new Vector2();
        this.id = id;
        this.screen = screen;
        this.actor = new Actor2(this, screen.getWorld());
        actor.setType(type);
        // Only the callbacks overridden here reach this object: create (onAwake) as onSetup, start
        // (onInit) as onActivate, enable (onEnable) as onEnter and disable (onDisable) as onPause.
        component = new NoOpContactListener(actor) {
            @Override
            public void onBeginContact(Component other, Contact contact, Object prev) {
                GameObject.this.onBeginContact(other, contact, prev);
            }

            @Override
            public void onInit() {
                GameObject.this.onActivate();
            }

            @Override
            public void onReset() {
                GameObject.this.onReset();
            }

            @Override
            public void onEndContact(Component other, Contact contact, Object prev) {
                GameObject.this.onEndContact(other, contact, prev);
            }

            @Override
            public void onTick(float dt) {
                GameObject.this.onTick(dt);
            }

            @Override
            public void onRender(CanvasRenderer canvas) {
                GameObject.this.onDraw(canvas);
            }

            @Override
            public void onDrawOverlay(CanvasRenderer canvas) {
                GameObject.this.onDrawOverlay(canvas);
            }

            @Override
            public void onStep(float dt) {
                GameObject.this.onStep(dt);
            }

            @Override
            public void onUnbind(Component other) {
                GameObject.this.onUnbind(other);
            }

            @Override
            public void onAwake() {
                GameObject.this.onSetup();
            }

            @Override
            public void onDisable() {
                GameObject.this.onPause();
            }


            @Override
            public boolean preSolve(Component other, Contact contact, Manifold oldManifold
                    , Object prev) {
                // The prev argument is dropped, so subclasses see only the old manifold.
                return GameObject.this.preSolve(other, contact, oldManifold);
            }

            @Override
            public boolean postSolve(Component other, Contact contact, ContactImpulse impulse) {
                return GameObject.this.postSolve(other, contact, impulse);
            }

            @Override
            public void onEnable() {
                GameObject.this.onEnter();
            }

            @Override
            public void onDestroy() {
                GameObject.this.onDestroy();
            }
        };
        // Only CAMERA, MAP and PLAYER types get an editor gizmo on the actor, labelled with the type
        // name. Every other type skips it.
        switch (type) {
            case CAMERA:
            case MAP:
            case PLAYER:
                new TransformGizmo(getActor(), type.name());
                break;
            default:
                break;

        }
    }

    protected void onReset() {
    }

    /**
     * Runs once the object has been destroyed, at the end of the world's update after destroy().
     */
    protected void onDestroy() {
    }

    /**
     * Takes the object out of the world: every behaviour of its actor is unbound and the actor
     * leaves the stage.
     */
    public void destroy() {
        for (Component behaviour : actor.getBehaviours(Component.class)) {
            behaviour.unbind();
        }
        actor.remove();
    }

    /**
     * @return true, if the actor is enabled
     */
    public final boolean isActive() {
        return actor.isEnabled();
    }

    public final GameObject setAwake(boolean awake) {
        this.component.setEnabled(awake);
        return this;
    }

    /**
     * @return true, if registered
     */
    public boolean isRegistered() {
        return registered;
    }

    protected abstract void onRegistered();

    protected void onDraw(CanvasRenderer canvas) {

    }

    /**
     * @return true, if the fixtures are sensors
     */
    public boolean isSensor() {
        return sensor;
    }

    protected void onDrawOverlay(CanvasRenderer canvas) {

    }

    protected void onPause() {
    }

    protected void onActivate() {

    }

    /**
     * The default accepts every change, including setting the state it already has.
     */
    protected boolean canChangeState(AnimState previous, AnimState next) {
        return true;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A target with the same x leaves the current direction unchanged. Only the x axis decides
     * left or right.
     */
    public final void faceTowards(Vector2 position) {
        Vector2 myPosition = getPosition();
        float deltaX = position.x - myPosition.x;
        if (deltaX == 0) {
            return;
        }
        setDirection(deltaX > 0 ? Direction.RIGHT : Direction.LEFT);
    }

    public final void setDirection(Direction direction) {
        if (getActor() != null) {
            getActor().setDirection(direction);
        }
    }

    /**
     * Falls back to RIGHT once the actor has been released.
     */
    public final Direction getDirection() {
        if (getActor() != null) {
            return getActor().getDirection();
        }
        return Direction.RIGHT;
    }


    /**
     * Both solve hooks return false unless overridden.
     */
    protected boolean preSolve(Component other, Contact contact, Manifold oldManifold) {
        return false;
    }

    protected boolean postSolve(Component other, Contact contact, ContactImpulse impulse) {
        return false;
    }

    /**
     * sets actor position
     *
     */
    public final GameObject setPosition(float x, float y) {
        actor.getPosition().set(x, y);
        return this;
    }

    /**
     * The default width and height are 0, so without an override getCenter equals the position.
     */
    public final GameObject setPosition(Vector2 position) {
        return setPosition(position.x, position.y);
    }

    /**
     * root actor accessor
     */

    public Actor2 getActor() {
        return actor;
    }

    public final AnimState getState() {
        if (getActor() != null) {
            return getActor().getLink();
        }
        return AnimState.DEFAULT;
    }

    public final float getDepth() {
        return component.getDepth();
    }



    /**
     * @return center vector
     */
    public final Vector2 getCenter() {
        // Centre is the position raised by half the height. For example, position (2, 3) with
        // height 4 gives (2, 5).
        tempCenter.set(getPosition());
        return tempCenter.add(0, getHeight() / 2f);
    }

    protected void onEnter() {

    }

    public float getWidth() {
        return 0f;
    }

    public float getHeight() {
        return 0f;
    }

    public void setSensor(boolean value) {
        if (sensor == value) {
            return;
        }
        // Without a body, the flag stays as it was, so a later call with the same value will try
        // again.
        PhysicsBody comp = getActor().getBody();
        if (comp != null) {
            for (Fixture f : comp.getBody().getFixtureList()) {
                f.setSensor(value);
            }
            sensor = value;
        }
    }

    protected void onStep(float dt) {

    }

    public void onCreate() {
    }

    /**
     * @return actor position
     */
    public final Vector2 getPosition() {
        Actor2 actor = this.actor;
        if (actor == null) {
            // Vector2.Zero is a shared libGDX constant, so callers must not modify the returned
            // vector.
            return Vector2.Zero;
        }
        return actor.getPosition();
    }

    /**
     * @return actor position rounded to two decimals
     */
    public final Vector2 getRoundedPosition() {
        Actor2 actor = this.actor;
        if (actor == null) {
            return Vector2.Zero;
        }
        Vector2 position = actor.getPosition();
        // HALF_UP at two decimals on the float's decimal form. For example, 1.237 becomes 1.24. A
        // new vector is returned on every call.
        BigDecimal decimal = BigDecimal.valueOf(position.x);
        RoundingMode mode = RoundingMode.HALF_UP;
        float x = decimal.setScale(2, mode).floatValue();
        float y = BigDecimal.valueOf(position.y).setScale(2, mode).floatValue();
        return new Vector2(x, y);
    }

    public final Vector2 getVelocity() {
        Actor2 actor = this.actor;
        if (actor == null) {
            return Vector2.Zero;
        }
        return actor.getVelocity();
    }

    /**
     * The draw depth: a greater depth is drawn later, over the rest.
     */
    public final GameObject setDepth(float depth) {
        this.component.setDepth(depth);
        return this;
    }

    /**
     * A hidden object still steps; only its own drawing stops.
     */
    public void setVisible(boolean visible) {
        component.setVisible(visible);
    }

    public boolean isVisible() {
        return component.isVisible();
    }

    public final GameObject setPriority(float value) {
        this.component.setSpeed(value);
        return this;
    }

    /**
     * changes the state
     *
     */
    public final void setState(AnimState value) {
        if (getActor() == null) {
            return;
        }
        // The previous state is read before the change so that onStateChanged receives both values.
        // The hook fires only when the change was accepted.
        AnimState prev = getState();
        if (!canChangeState(prev, value)) {
            return;
        }
        getActor().setLink(value);
        onStateChanged(prev, value);
    }

    public float distanceY(GameObject other) {

        // Both axis distances are absolute, so the argument order does not matter.
        return Math.abs(getPosition().y - other.getPosition().y);
    }




    public float distanceX(GameObject owner) {

        return Math.abs(getPosition().x - owner.getPosition().x);
    }

    public float distanceTo(GameObject another) {
        // A null argument counts as distance 0.
        if (another == null) {
            return 0f;
        }
        return getPosition().dst(another.getPosition());
    }

    /**
     * moves to the point, deriving the velocity from the last frame time
     */
    public void moveTo(float x, float y) {
        if (getActor() == null) {
            return;
        }
        // Velocity is computed before the move because it needs the old position. For example,
        // moving from (1, 1) to (1.5, 1) with a 0.02 s frame gives (25, 0). A frame time of 0
        // gives an infinite velocity.
        PhysicsBody comp = getActor().getBody();
        if (comp != null && comp.getBody() != null) {
            getVelocity().set(x, y).sub(getPosition().x, getPosition().y)
                    .scl(1f / Gdx.graphics.getDeltaTime());
            // Keeps the body's current angle and moves only its position.
            comp.getBody().setTransform(x, y, comp.getBody().getAngle());
        } else {
            getVelocity().set(x, y).sub(getPosition().x, getPosition().y)
                    .scl(1f / Gdx.graphics.getDeltaTime());
            getPosition().set(x, y);
        }
    }

    public void moveTo(Vector2 position) {
        moveTo(position.x, position.y);
    }

    protected void onTick(float elapsed) {
    }

    /**
     * @return true, if any fixture or render behaviour of the actor contains the point
     */
    public boolean contains(Vector2 point) {
        // Checks run in this order, and the first behaviour containing the point wins. The actor
        // must still be set.
        for (BaseFixture area : getActor().getBehaviours(BaseFixture.class)) {
            if (area.contains(point)) {
                return true;
            }
        }
        for (BoxFixture fixture : getActor().getBehaviours(BoxFixture.class)) {
            if (fixture.contains(point)) {
                return true;
            }
        }
        for (ShapeFixture fixture : getActor().getBehaviours(ShapeFixture.class)) {
            if (fixture.contains(point)) {
                return true;
            }
        }
        for (RenderBehaviour render : getActor().getBehaviours(RenderBehaviour.class)) {
            if (render.contains(point)) {
                return true;
            }
        }
        return false;
    }

    public final void register() {
        // The actor joins the stage right away. The rest runs later on the application thread,
        // after the current frame.
        screen.getStage().addActor(actor);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                registered = true;
                // onRegistered runs with registered already true.
                onRegistered();
            }
        });
    }


    protected void onUnbind(Component actor) {
    }

    /**
     * called when the state is changed
     *
     */
    protected void onStateChanged(AnimState from, AnimState to) {

    }

    public EntityType getType() {
        Actor2 actor = this.actor;
        return actor == null ? EntityType.DEFAULT : actor.getType();
    }

    public final GameObject setActive(boolean value) {
        // setEnabled is skipped when the state already matches.
        if (actor.isEnabled() == value) {
            return this;
        }
        actor.setEnabled(value);
        return this;
    }

    /**
     * @return owning screen
     */
    public GameScreen getScreen() {
        return screen;
    }

    protected void onSetup() {

    }

    public void onStart() {
    }

    protected void onBeginContact(Component component, Contact contact, Object oldManifold) {

    }

    protected void onEndContact(Component component, Contact contact, Object oldManifold) {

    }

    /**
     * Defaults are id 0 and EntityType.DEFAULT.
     */
    public GameObject(GameScreen screen) {
        this(screen, EntityType.DEFAULT);
    }

    public GameObject(GameScreen screen, EntityType type) {
        this(0, screen, type);
    }


    public GameObject(int id, GameScreen screen) {
        this(id, screen, EntityType.DEFAULT);
    }
}

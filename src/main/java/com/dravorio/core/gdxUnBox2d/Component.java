package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.dravorio.core.graphics.CanvasRenderer;

/**
 * A behaviour of an actor, run by the physics world: onAwake (create) and onInit (start) on the
 * first update after it registers, onTick each fixed physics step, onStep each frame, the contact
 * hooks while its body touches another, onDestroy at the end of the update after unbind().
 */
public abstract class Component {


    /**
     * Registers with the actor's world info before any subclass constructor body runs, so subclass
     * fields still hold their default values while register sees this instance.
     */
    public Component(Actor2 actor) {
        this.actor = actor;
        actor.getWorldInfo().register(this);
    }

    public float getDepth() {
        return depth;
    }

    public abstract void onAwake();

    public abstract void onStep(float delta);

    public boolean getEnabled() {
        return this.enabled;
    }

    public PhysicsWorld.SystemState getWorld() {
        return this.world;
    }

    public Actor2 getActor() {
        return this.actor;
    }

    public abstract void onRender(CanvasRenderer renderer);

    public abstract void onDisable();


    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void setFlag(boolean flag);


    public abstract boolean preSolve(Component other, Contact contact, Manifold manifold, Object data);

    public abstract void onDestroy();

    public final void unbind() {
        this.getActor().getWorldInfo().unregister(this);
    }

    /**
     * Package-private, so only classes in this package move an animator between system states.
     */
    void setWorld(PhysicsWorld.SystemState state) {
        this.world = state;
    }

    public abstract void onTick(float value);

    public abstract void onDrawOverlay(CanvasRenderer renderer);

    public abstract void onReset();

    public boolean isVisible() {
        return this.visible;
    }

    public abstract boolean getFlag();

    public float getSpeed() {
        return this.speed;
    }

    public abstract boolean postSolve(Component other, Contact contact, ContactImpulse impulse);

    /**
     * While running, a change calls onEnable (enabled) or onDisable (disabled).
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (world == PhysicsWorld.SystemState.RUNNING) {
            if (enabled) onEnable();
            else onDisable();
        }
    }

    public Component setSpeed(float speed) {
        // Exact float compare: an equal value skips updateSpeed, but NaN never equals itself, so
        // setting NaN always triggers it.
        if (this.speed == speed) {
            return this;
        } else {
            this.speed = speed;
            this.getWorldInfo().updateSpeed();
            return this;
        }
    }

    public Component setDepth(float depth) {
        // Unlike setSpeed, there is no equality check, so the actor is refreshed on every call.
        this.depth = depth;
        getActor().refresh();
        return this;
    }

    public abstract void onInit();

    public WorldInfo getWorldInfo() {
        return getActor().getWorldInfo();
    }

    public abstract void onBeginContact(Component other, Contact contact, Object data);

    /**
     * depth and speed both start at 0 until set.
     */
    private float depth;
    private final Actor2 actor;
    private float speed;
    private PhysicsWorld.SystemState world = PhysicsWorld.SystemState.NOT_IN_SYSTEM;
    public abstract void onEndContact(Component other, Contact contact, Object data);

    public abstract void onUnbind(Component other);

    public abstract void onEnable();

    private boolean enabled = true;
    private boolean visible = true;
}

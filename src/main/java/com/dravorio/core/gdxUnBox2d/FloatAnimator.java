package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.dravorio.core.graphics.CanvasRenderer;

public abstract class FloatAnimator {


    /**
     * Registers with the actor's world info before any subclass constructor body runs, so subclass
     * fields still hold their default values while register sees this instance.
     */
    public FloatAnimator(Actor2 actor) {
        this.actor = actor;
        actor.getWorldInfo().register(this);
    }

    public float getTimeScale() {
        return timeScale;
    }

    public abstract void onAttach();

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

    public abstract void onGraphicChanged(CanvasRenderer renderer);

    public abstract void onDispose();


    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void setFlag(boolean flag);


    public abstract boolean shouldCollide(FloatAnimator other, Contact contact, Manifold manifold, Object data);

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

    public abstract void onTimeScaleChanged(float value);

    public abstract void onDraw(CanvasRenderer renderer);

    public abstract void onReset();

    public boolean isVisible() {
        return this.visible;
    }

    public abstract boolean getFlag();

    public float getSpeed() {
        return this.speed;
    }

    public abstract boolean shouldSolve(FloatAnimator other, Contact contact, ContactImpulse impulse);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public FloatAnimator setSpeed(float speed) {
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

    public FloatAnimator setTimeScale(float scale) {
        // Unlike setSpeed, there is no equality check, so the actor is refreshed on every call.
        this.timeScale = scale;
        getActor().refresh();
        return this;
    }

    public abstract void onInit();

    public WorldInfo getWorldInfo() {
        return getActor().getWorldInfo();
    }

    public abstract void onBeginContact(FloatAnimator other, Contact contact, Object data);

    /**
     * timeScale and speed both start at 0 until set.
     */
    private float timeScale;
    private final Actor2 actor;
    private float speed;
    private PhysicsWorld.SystemState world = PhysicsWorld.SystemState.NOT_IN_SYSTEM;
    public abstract void onEndContact(FloatAnimator other, Contact contact, Object data);

    public abstract void onUnbind(FloatAnimator other);

    public abstract void onBind();

    private boolean enabled = true;
    private boolean visible = true;
}

package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.dravorio.core.graphics.CanvasRenderer;

/**
 * Concrete FloatAnimator whose hooks all do nothing; flag is its only state.
 */
public class NoOpContactListener extends FloatAnimator {
    @Override
    public boolean shouldSolve(FloatAnimator other, Contact contact, ContactImpulse impulse) {
        // Returns false for every contact, as shouldCollide does.
        return false;
    }

    @Override
    public boolean getFlag() {
        return this.flag;
    }

    /**
     * Starts false, and only setFlag changes it.
     */
    private boolean flag;

    @Override
    public void onGraphicChanged(CanvasRenderer renderer) {

    }

    @Override
    public void onDraw(CanvasRenderer renderer) {

    }

    @Override
    public void onTimeScaleChanged(float timeScale) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean shouldCollide(FloatAnimator other, Contact contact, Manifold manifold, Object data) {
        return false;
    }

    @Override
    public void onEndContact(FloatAnimator other, Contact contact, Object data) {

    }

    @Override
    public void onDispose() {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onUnbind(FloatAnimator other) {

    }

    @Override
    public void onBind() {

    }

    public NoOpContactListener(Actor2 actor) {
        // The superclass constructor registers this instance with the actor's world info.
        super(actor);
    }

    @Override
    public void onBeginContact(FloatAnimator other, Contact contact, Object data) {

    }

    public void onStep(float f) {
    }

    @Override
    public void onDestroy() {

    }
}

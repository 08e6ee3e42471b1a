/*
 * Lets an actor carry a component with no behaviour: construction hands the actor to Component,
 * which registers this instance with the actor's world info, and every hook the world later calls
 * returns at once.
 */
package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.dravorio.core.graphics.CanvasRenderer;

/**
 * Concrete Component whose hooks all do nothing; flag is its only state.
 */
public class NoOpContactListener extends Component {
    @Override
    public boolean postSolve(Component other, Contact contact, ContactImpulse impulse) {
        // Returns false for every contact, as preSolve does.
        return false;
    }

    @Override
    public boolean getFlag() {
        return this.flag;
    }

    /**
     * Starts false; setFlag stores it unchanged and getFlag reads it back.
     */
    private boolean flag;

    @Override
    public void onRender(CanvasRenderer renderer) {

    }

    @Override
    public void onDrawOverlay(CanvasRenderer renderer) {

    }

    @Override
    public void onTick(float delta) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean preSolve(Component other, Contact contact, Manifold manifold, Object data) {
        return false;
    }

    @Override
    public void onEndContact(Component other, Contact contact, Object data) {

    }

    /**
     * setEnabled(false) reaches this only while the world state is RUNNING.
     */
    @Override
    public void onDisable() {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void onAwake() {

    }

    @Override
    public void onUnbind(Component other) {

    }

    @Override
    public void onEnable() {

    }

    /**
     * Registration happens inside the super call, so the actor's world info must already exist.
     */
    public NoOpContactListener(Actor2 actor) {
        super(actor);
    }

    @Override
    public void onBeginContact(Component other, Contact contact, Object data) {

    }

    public void onStep(float f) {
    }

    @Override
    public void onDestroy() {

    }
}

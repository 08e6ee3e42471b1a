package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.graphics.CanvasRenderer;

/**
 * Runs the behaviours of a screen's actors over a Box2D world. Each update first creates
 * (onAwake) and then starts (onInit) the behaviours registered since the last one, steps the world
 * at a fixed rate with onTick before each step, gives each actor its velocity, calls onStep once,
 * and last destroys (onDestroy) the behaviours unbound meanwhile. Contacts reach the behaviours of
 * both bodies' actors.
 */
public class PhysicsWorld implements ContactListener {
    /**
     * Where a behaviour is in its life: registered, running, or destroyed.
     */
    public enum SystemState {
        NOT_IN_SYSTEM, ATTACHING, RUNNING, DESTROYED
    }

    public static final float STEP = 1 / 60f;

    private final World world;
    private final Array<Component> behaviours = new Array<>();
    private final Array<Component> added = new Array<>();
    private final Array<Component> removed = new Array<>();
    private final Array<Component> drawOrder = new Array<>();
    private final Array<Body> bodies = new Array<>();
    private final DebugView debugView = new DebugView();
    private float accumulator;
    boolean sortUpdates;
    boolean sortDraws;

    public PhysicsWorld(World world) {
        this.world = world;
        world.setContactListener(this);
    }

    void add(Component behaviour) {
        behaviour.setWorld(SystemState.ATTACHING);
        added.add(behaviour);
    }

    void remove(Component behaviour) {
        if (!removed.contains(behaviour, true)) removed.add(behaviour);
    }

    private static boolean runs(Component behaviour) {
        return behaviour.getWorld() == SystemState.RUNNING && behaviour.getEnabled()
                && behaviour.getActor().isEnabled();
    }

    public void update(float delta) {
        if (added.size > 0) {
            Array<Component> fresh = new Array<>(added);
            added.clear();
            for (Component behaviour : fresh) behaviour.onAwake();
            for (Component behaviour : fresh) {
                behaviour.onInit();
                behaviour.setWorld(SystemState.RUNNING);
                behaviours.add(behaviour);
            }
            sortUpdates = sortDraws = true;
        }
        if (sortUpdates) {
            behaviours.sort((a, b) -> Float.compare(a.getSpeed(), b.getSpeed()));
            sortUpdates = false;
        }
        // Frames longer than a quarter second are cut, so a stall does not run hundreds of steps.
        accumulator += Math.min(delta, 0.25f);
        while (accumulator >= STEP) {
            for (Component behaviour : behaviours) {
                if (runs(behaviour)) behaviour.onTick(STEP);
            }
            syncBodies(true);
            world.step(STEP, 6, 2);
            syncBodies(false);
            accumulator -= STEP;
        }
        for (Component behaviour : behaviours) {
            // each actor once, by its first behaviour
            if (behaviour.getActor().behaviours.first() == behaviour) behaviour.getActor().follow(delta);
        }
        for (Component behaviour : behaviours) {
            if (runs(behaviour)) behaviour.onStep(delta);
        }
        while (removed.size > 0) {
            Component behaviour = removed.removeIndex(0);
            behaviours.removeValue(behaviour, true);
            added.removeValue(behaviour, true);
            behaviour.getActor().behaviours.removeValue(behaviour, true);
            behaviour.onDestroy();
            behaviour.setWorld(SystemState.DESTROYED);
            for (Component other : behaviour.getActor().behaviours) other.onUnbind(behaviour);
            sortDraws = true;
        }
    }

    /**
     * Before a step a body takes its actor's position if the actor was moved; after it, the actor
     * takes its body's.
     */
    private void syncBodies(boolean beforeStep) {
        world.getBodies(bodies);
        for (Body body : bodies) {
            if (body.getUserData() instanceof PhysicsBody) {
                ((PhysicsBody) body.getUserData()).sync(beforeStep);
            }
        }
    }

    private Array<Component> drawOrder() {
        if (sortDraws) {
            drawOrder.clear();
            drawOrder.addAll(behaviours);
            drawOrder.sort((a, b) -> Float.compare(a.getDepth(), b.getDepth()));
            sortDraws = false;
        }
        return drawOrder;
    }

    public void drawBodies(CanvasRenderer renderer) {
        for (Component behaviour : drawOrder()) {
            if (runs(behaviour) && behaviour.isVisible()) behaviour.onRender(renderer);
        }
    }

    public void drawOverlays(CanvasRenderer renderer) {
        for (Component behaviour : drawOrder()) {
            if (runs(behaviour) && behaviour.isVisible()) behaviour.onDrawOverlay(renderer);
        }
    }

    /**
     * Ends the frame: every running behaviour gets onReset and the debug view is switched off.
     */
    public void resetState() {
        for (Component behaviour : behaviours) {
            if (runs(behaviour)) behaviour.onReset();
        }
        debugView.enabled = false;
    }

    public DebugView getDebugView() {
        return debugView;
    }

    public World getBox2dWorld() {
        return world;
    }

    public void rayCast(RayCastCallback callback, Vector2 from, Vector2 to) {
        world.rayCast(callback, from, to);
    }

    public void dispose() {
        world.dispose();
    }

    private interface ContactCall {
        void call(Component self, Component other, Object otherData);
    }

    /**
     * Calls the hook on each running behaviour of both actors; other is the body behaviour of the
     * other actor and otherData the user data of the other fixture.
     */
    private void dispatch(Contact contact, ContactCall call) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();
        if (!(a.getBody().getUserData() instanceof PhysicsBody)
                || !(b.getBody().getUserData() instanceof PhysicsBody)) return;
        PhysicsBody bodyA = (PhysicsBody) a.getBody().getUserData();
        PhysicsBody bodyB = (PhysicsBody) b.getBody().getUserData();
        for (Component self : bodyA.getActor().behaviours) {
            if (runs(self)) call.call(self, bodyB, b.getUserData());
        }
        for (Component self : bodyB.getActor().behaviours) {
            if (runs(self)) call.call(self, bodyA, a.getUserData());
        }
    }

    @Override
    public void beginContact(Contact contact) {
        dispatch(contact, (self, other, data) -> self.onBeginContact(other, contact, data));
    }

    @Override
    public void endContact(Contact contact) {
        dispatch(contact, (self, other, data) -> self.onEndContact(other, contact, data));
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        dispatch(contact, (self, other, data) -> self.preSolve(other, contact, oldManifold, data));
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        dispatch(contact, (self, other, data) -> self.postSolve(other, contact, impulse));
    }

    /**
     * The debug view's camera and flags, switched on for a frame by the screen in debug mode.
     */
    public static class DebugView {
        private OrthographicCamera camera;
        private boolean enabled;

        public void setCamera(OrthographicCamera camera) {
            this.camera = camera;
        }

        public void enableDebugFlags() {
            enabled = true;
        }
    }
}

/*
 * Exercises PhysicsWorld on a real Box2D World. It covers the hooks a component receives across
 * updates, contacts reaching behaviours on both actors, actors following their bodies, BoxFixture
 * hit-testing in metres, enabling and disabling, and ordering by speed and depth. A Recorder
 * behaviour appends "name.hook" strings to a shared log, and each test compares that log with an
 * expected sequence. Box2D natives are loaded once for the class, before any World is built.
 */
package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BoxFixture;
import com.dravorio.core.graphics.CanvasRenderer;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class PhysicsWorldTest {
    /**
     * Updates are given multiples of this fixed step to control how much simulated time each one
     * covers.
     */
    private static final float STEP = PhysicsWorld.STEP;
    /**
     * An instance field, so each test starts with an empty log, because JUnit 4 makes a new test
     * object per test method.
     */
    private final List<String> log = new ArrayList<>();

    @BeforeClass
    public static void natives() {
        Box2D.init();
    }

    /** Notes each hook it gets as "name.hook". */
    private class Recorder extends NoOpContactListener {
        final String name;

        Recorder(Actor2 actor, String name) {
            super(actor);
            this.name = name;
        }

        public void onAwake() { log.add(name + ".create"); }
        public void onInit() { log.add(name + ".start"); }
        public void onTick(float delta) { log.add(name + ".tick"); }
        public void onStep(float delta) { log.add(name + ".step"); }
        public void onDestroy() { log.add(name + ".destroy"); }
        public void onEnable() { log.add(name + ".enable"); }
        public void onDisable() { log.add(name + ".disable"); }
        public void onRender(CanvasRenderer renderer) { log.add(name + ".draw"); }

        public void onBeginContact(Component other, Contact contact, Object data) {
            // Logs the other actor's Recorder name and the data passed in. Because of the cast,
            // every actor in a contact test needs a Recorder.
            log.add(name + ".begin " + ((Recorder) other.getActor().find(Recorder.class)).name + " " + data);
        }

        public void onEndContact(Component other, Contact contact, Object data) {
            log.add(name + ".end " + ((Recorder) other.getActor().find(Recorder.class)).name);
        }
    }

    private PhysicsWorld world(float gravity) {
        // The second argument lets Box2D put bodies at rest to sleep.
        return new PhysicsWorld(new World(new Vector2(0, gravity), true));
    }

    @Test
    public void createsAndStartsOnTheNextUpdateTicksEachStepAndDestroysAtTheEnd() {
        PhysicsWorld world = world(0);
        Recorder a = new Recorder(new Actor2(null, world), "a");
        // Building a component runs no hooks; creation waits for the next update.
        assertTrue(log.isEmpty());

        // For 2.5 steps of time, the expected log holds create and start once, then two ticks and
        // a single step.
        world.update(2.5f * STEP);
        assertEquals(Arrays.asList("a.create", "a.start", "a.tick", "a.tick", "a.step"), log);

        log.clear();
        // After unbind the component still ticks and steps in that update and is destroyed at its
        // end; getWorld then reports DESTROYED.
        a.unbind();
        world.update(STEP);
        assertEquals(Arrays.asList("a.tick", "a.step", "a.destroy"), log);
        assertEquals(PhysicsWorld.SystemState.DESTROYED, a.getWorld());

        log.clear();
        world.update(STEP);
        // A destroyed component receives no further hooks.
        assertTrue(log.isEmpty());
    }

    @Test
    public void contactsBetweenTwoFixturesReachTheBehavioursOfBothActors() {
        PhysicsWorld world = world(0);
        Actor2 crate = new Actor2(null, world);
        crate.getPosition().set(0, 5);
        new PhysicsBody(BodyType.DynamicBody, crate);
        new BoxFixture(50, 50, crate);
        new Recorder(crate, "crate");
        Actor2 ground = new Actor2(null, world);
        new PhysicsBody(BodyType.StaticBody, ground);
        new BoxFixture(50, 50, ground);
        new Recorder(ground, "ground");
        // Bodies and fixtures exist only after the first update, so the user data goes on
        // afterwards. "floor" on the ground's fixture appears in the crate's begin entry; the
        // crate's fixture has none, hence "null" in the ground's entry.
        world.update(STEP);
        ground.getBody().getBody().getFixtureList().first().setUserData("floor");
        log.clear();

        // moving the actor moves its body before the next step; Box2D pairs it on that step's end
        crate.getPosition().set(0, 0.5f);
        // Two updates are run before checking, and contains is used instead of equality, since
        // other entries may share the log.
        world.update(STEP);
        world.update(STEP);
        assertTrue(log.toString(), log.contains("crate.begin ground floor"));
        assertTrue(log.toString(), log.contains("ground.begin crate null"));

        log.clear();
        // Moving the crate far away ends the contact on both sides within one update.
        crate.getPosition().set(10, 10);
        world.update(STEP);
        assertTrue(log.toString(), log.containsAll(Arrays.asList("crate.end ground", "ground.end crate")));
        // The crate's 50-pixel box gives an ActorSize width of 1, in metres, matching 50 pixels to
        // a metre.
        assertEquals(1f, crate.find(ActorSize.class).getWidth(), 0.0001f);
    }

    @Test
    public void anActorFollowsItsFallingBody() {
        PhysicsWorld world = world(-10);
        Actor2 ball = new Actor2(null, world);
        ball.getPosition().set(3, 5);
        new PhysicsBody(BodyType.DynamicBody, ball);
        new BoxFixture(10, 10, ball);
        // Thirty steps under a gravity of -10: x stays 3 and y falls from 5 to below 4.
        for (int i = 0; i < 30; i++) world.update(STEP);
        assertEquals(3f, ball.getPosition().x, 0.0001f);
        assertTrue(ball.getPosition().y < 4f);
    }

    @Test
    public void aBoxFixtureHitTestsAtItsOffsetInMetres() {
        PhysicsWorld world = world(0);
        Actor2 sign = new Actor2(null, world);
        new PhysicsBody(BodyType.StaticBody, sign);
        BoxFixture box = new BoxFixture(50, 25, new Vector2(100, 0), sign);
        // Before the first update the fixture does not exist yet, so even its own centre is not
        // contained.
        assertFalse(box.contains(new Vector2(1, 0)));
        world.update(STEP);
        // half extents 0.5 by 0.25 around (1, 0)
        assertTrue(box.contains(new Vector2(1.4f, 0.2f)));
        // 0.4 lies left of the box's left edge at 1 - 0.5 = 0.5.
        assertFalse(box.contains(new Vector2(0.4f, 0)));
    }

    @Test
    public void disabledBehavioursAndActorsSkipTheirHooks() {
        PhysicsWorld world = world(0);
        Actor2 actor = new Actor2(null, world);
        Recorder a = new Recorder(actor, "a");
        world.update(STEP);
        log.clear();

        // While disabled, the behaviour logs no tick, step or draw; only the disable and enable
        // hooks appear.
        a.setEnabled(false);
        world.update(STEP);
        // The renderer is null; Recorder.onRender only logs and never uses it.
        world.drawBodies(null);
        a.setEnabled(true);
        assertEquals(Arrays.asList("a.disable", "a.enable"), log);

        log.clear();
        // Disabling the actor silences every hook of its behaviours, with no disable hook logged
        // for them.
        actor.setEnabled(false);
        world.update(STEP);
        world.drawBodies(null);
        assertTrue(log.isEmpty());
    }

    @Test
    public void updatesBySpeedAndDrawsByDepth() {
        PhysicsWorld world = world(0);
        Actor2 actor = new Actor2(null, world);
        Recorder a = new Recorder(actor, "a");
        Recorder b = new Recorder(actor, "b");
        // Per the expected list, b updates before a, which has speed 2, and a draws before b,
        // which has depth 3.
        a.setSpeed(2);
        b.setDepth(3);
        // The first update runs create and start, so the log is cleared before the order is
        // checked.
        world.update(STEP);
        log.clear();

        world.update(STEP);
        world.drawBodies(null);
        assertEquals(Arrays.asList("b.tick", "a.tick", "b.step", "a.step", "a.draw", "b.draw"), log);
    }
}

/*
 * Checks steering behaviours: an Arrive blend moves a Box2D-backed actor toward a point while its
 * speed stays capped, and Pursue and Evade push in opposite directions along x.
 */
package com.dravorio.quasavik.steering;

import albeNia.EvadeBehavior;
import albeNia.PursueBehavior;
import albeNia.ArriveBehavior;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.PhysicsWorld;
import org.junit.Test;

import static org.junit.Assert.*;

public class SteeringTest {

    @Test
    public void anActorSteeredByArriveHeadsForTheTargetNoFasterThanItsMaxSpeed() {
        // Box2D's native code must be loaded before a World is created.
        Box2D.init();
        PhysicsWorld world = new PhysicsWorld(new World(new Vector2(), true));
        Actor2 actor = new Actor2(null, world);
        actor.getPosition().set(1, 1);
        SteeringBlender blender = new SteeringBlender();
        blender.add(new ArriveBehavior(5, 1), 1f);
        SteeringBehaviour behaviour = SteeringBehaviour.create(actor, blender, 1f, 20f);

        world.update(0.1f);
        assertEquals("the agent starts where the actor is", 1f, actor.getPosition().x, 0.2f);
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < 40; i++) {
            world.update(0.1f);
            // The closest approach is kept, because the test only requires the actor to come
            // within half a unit of (5, 1) at some step.
            nearest = Math.min(nearest, actor.getPosition().dst(5, 1));
            assertTrue(actor.getVelocity().len() <= 3f + 1e-4f);
        }

        assertTrue(nearest < 0.5f);
        // Start and target both have y = 1, so the path stays on that line.
        assertEquals(1f, actor.getPosition().y, 0.01f);
        assertEquals(actor.getPosition(), behaviour.getSteerable().getPosition());
    }

    @Test
    public void pursueHeadsForTheTargetAndEvadeAwayFromIt() {
        SteeringAgent target = new SteeringAgent(4, 0);
        target.setVelocity(0, 1);
        SteeringAgent agent = new SteeringAgent(0, 0);

        // The target sits at x = 4, so pursuing from the origin pushes toward positive x and
        // evading pushes toward negative x.
        assertTrue(new PursueBehavior(target).calculate(agent, 0.1f).x > 0);
        assertTrue(new EvadeBehavior(target).calculate(agent, 0.1f).x < 0);
    }
}

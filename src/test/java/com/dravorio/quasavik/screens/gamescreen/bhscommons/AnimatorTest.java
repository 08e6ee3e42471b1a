/*
 * Builds an Animator on a bare actor in a world without gravity, and asks for an animation before
 * any skeleton exists. It then loads one and steps the world a quarter second. The skeleton must
 * sit at the actor's position plus the offset, mirrored when facing left, and play the earlier
 * request.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.dravorio.HeadlessGdx;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.PhysicsWorld;
import com.dravorio.quasavik.spine2d.SpineLoader;
import org.junit.Test;

import static org.junit.Assert.*;

public class AnimatorTest {

    @Test
    public void drawsItsSkeletonAtTheActorFacingItsWayAndPlaysWhatWasAskedBeforeTheLoad() {
        HeadlessGdx.start();
        // Zero gravity keeps the actor at (3, 1) while the world steps.
        PhysicsWorld world = new PhysicsWorld(new World(new Vector2(), true));
        Actor2 actor = new Actor2(null, world);
        actor.getPosition().set(3, 1);
        actor.setDirection(Direction.LEFT);
        Animator animator = new Animator(actor);
        animator.setOffset(0, 0.5f);
        animator.playAnimation("walk", false, 2f);
        assertEquals("nothing plays before a skeleton", 1f, animator.getProgress(), 0f);

        animator.loadSkeleton("spt/b", 0.01f, new SpineLoader.Options());
        // The 0.25 s step drives the animator, which gives progress 0.25 × 2 / 1 = 0.5 and y = 1 +
        // 0.5 = 1.5.
        world.update(0.25f);

        assertEquals(3f, animator.getSkeleton().getX(), 1e-4f);
        assertEquals(1.5f, animator.getSkeleton().getY(), 1e-4f);
        assertTrue("facing left mirrors it", animator.getSkeleton().getScaleX() < 0);
        assertEquals("0.25 s at double speed of a 1 s animation", 0.5f, animator.getProgress(), 1e-4f);
        assertEquals(1f, animator.getWidth(), 1e-4f);
        assertEquals(2f, animator.getHeight(), 1e-4f);
        assertTrue(animator.contains(new Vector2(3.2f, 2f)));
        assertFalse(animator.contains(new Vector2(3.2f, 4f)));

        animator.playAnimation("none", true, 1f);
        assertEquals("an unknown animation leaves the one playing", 0.5f, animator.getProgress(), 1e-4f);
    }
}

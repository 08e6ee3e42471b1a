/*
 * Loads a Spine skeleton through SpineLoader on a headless libGDX and checks the scale, the
 * default mix and the animation of what it returns. It also checks that an unknown path yields
 * null, and that released parts come back from pools with their animation cleared.
 */
package com.dravorio.quasavik.spine2d;

import com.dravorio.HeadlessGdx;
import com.esotericsoftware.spine.Skeleton;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class SpineLoaderTest {

    @BeforeClass
    public static void gdx() {
        HeadlessGdx.start();
        SpineLoader.init();
    }

    @Test
    public void loadsASkeletonWithItsAnimationState() {
        SpineLoader.Parts parts = SpineLoader.load("spt/a", 2f, new SpineLoader.Options(0.25f));
        assertNotNull(parts);
        // The value passed to Options becomes the animation data's default mix.
        assertEquals(0.25f, parts.state.getData().getDefaultMix(), 0f);
        parts.state.setAnimation(0, "idle", true);
        parts.state.update(0.1f);
        parts.state.apply(parts.skeleton);
        parts.skeleton.updateWorldTransform();
        assertEquals("idle", parts.state.getCurrent(0).getAnimation().getName());
        // the region attachment is read at the given scale
        assertEquals(8f, ((com.esotericsoftware.spine.attachments.RegionAttachment)
                parts.skeleton.findSlot("s").getAttachment()).getWidth(), 0f);

        // An unknown path gives null rather than an exception.
        assertNull(SpineLoader.load("spt/none", 1f, new SpineLoader.Options()));
    }

    @Test
    public void releasedPartsComeBackClearedFromThePools() {
        SpineLoader.Parts first = SpineLoader.load("spt/a", 1f, new SpineLoader.Options());
        first.state.setAnimation(0, "idle", true);
        Skeleton skeleton = first.skeleton;
        skeleton.setX(5);
        SpineLoader.release(first);

        SpineLoader.Parts second = SpineLoader.load("spt/a", 1f, new SpineLoader.Options());
        assertSame(skeleton, second.skeleton);
        // The next load after release returns the same skeleton and state objects, with track 0
        // emptied.
        assertSame(first.state, second.state);
        assertNull(second.state.getCurrent(0));
    }
}

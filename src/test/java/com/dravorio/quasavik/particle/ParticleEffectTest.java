/*
 * Loads a one-emitter particle effect from JSON and steps it frame by frame under the headless
 * backend. It checks how many particles are emitted, how they move, their drawn size and position,
 * attachment to the effect's position, and the end of a one-shot emitter. Every stepped frame
 * advances the mock frame id, because a second update within the same frame leaves particles
 * unchanged.
 */
package com.dravorio.quasavik.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dravorio.HeadlessGdx;
import com.dravorio.core.graphics.CanvasRenderer;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class ParticleEffectTest {
    /** 60 particles a second for 1 s, each living 1 s and moving right at 100 px/s. */
    private static final String SPARK = "{\"id\": 7, \"name\": \"spark\", \"emitters\": [{\"name\": \"e\","
            + " \"images\": [\"tst/a\"], \"highEmission1\": 60, \"highLife1\": 1000, \"highVelocity1\": 100,"
            + " \"highAngle1\": 0, \"continuous\": %s, \"attached\": %s}]}";

    @BeforeClass
    public static void gdx() {
        HeadlessGdx.start();
    }

    private static ParticleEffect effect(boolean continuous, boolean attached) {
        ParticleEffect effect = new ParticleEffect();
        effect.load(String.format(SPARK, continuous, attached));
        // The effect is placed at (2, 3) before it starts, so particles originate there.
        effect.setPosition(2, 3);
        effect.start();
        return effect;
    }

    private static void run(ParticleEffect effect, int frames) {
        for (int i = 0; i < frames; i++) {
            ((MockGraphics) Gdx.graphics).incrementFrameId();
            effect.update(1 / 60f);
        }
    }

    @Test
    public void loadsAJsonEffectThatEmitsMovesAndDrawsItsParticles() {
        ParticleEffect effect = effect(true, false);
        assertEquals(7, effect.id);
        assertEquals("spark", effect.name);
        ParticleEmitter emitter = effect.emitters.first();

        run(effect, 30);
        // 30 frames at 60 particles a second give about 30 particles, within one.
        assertEquals(30, emitter.attachments.size, 1);
        Attachment oldest = emitter.attachments.first();
        // originX stays at the effect's x of 2, and the motion accumulates in offsetX.
        assertEquals(2f, oldest.originX, 0f);
        // about half a second at 100 px/s
        float moved = oldest.offsetX;
        assertEquals(50f, moved, 4f);
        // a second update in the same frame does nothing
        effect.update(1f);
        assertEquals(moved, oldest.offsetX, 0f);

        List<Object[]> calls = new ArrayList<>();
        CanvasRenderer renderer = new CanvasRenderer(new OrthographicCamera(), new OrthographicCamera(),
                new OrthographicCamera(), new ScreenViewport(), new ScreenViewport(), new ScreenViewport());
        renderer.setBatch(HeadlessGdx.recordingBatch(calls));
        effect.draw(renderer, 100f);
        Object[] first = calls.stream().filter(c -> c[0].equals("draw")).findFirst().get();
        // 16 pixels wide at 100 pixels a unit, centred on the particle
        assertEquals(0.16f, (float) first[6], 0.0001f);
        // The drawn x is 2 + offsetX / 100 - 0.08: the particle's position in units, less half of
        // the 0.16 width.
        assertEquals(2f + oldest.offsetX / 100 - 0.08f, (float) first[2], 0.0001f);
    }

    @Test
    public void onlyAttachedParticlesFollowTheEffect() {
        ParticleEffect attached = effect(true, true);
        ParticleEffect loose = effect(true, false);
        run(attached, 10);
        run(loose, 10);
        // After both effects move to x = 5, attached particles take the new origin and loose ones
        // keep 2.
        attached.setPosition(5, 3);
        loose.setPosition(5, 3);
        assertEquals(5f, attached.emitters.first().attachments.first().originX, 0f);
        assertEquals(2f, loose.emitters.first().attachments.first().originX, 0f);
    }

    @Test
    public void aOneShotEmitterStopsAfterItsDurationAndItsParticlesDieAfterTheirLife() {
        ParticleEffect effect = effect(false, false);
        ParticleEmitter emitter = effect.emitters.first();
        // Emission runs for 1 s. At 1.5 s the particles born in the first half second have lived
        // out their 1 s, leaving about 30. By 130 frames, about 2.17 s, even the last particle,
        // born at 1 s, is gone.
        run(effect, 90);
        assertEquals(30, emitter.attachments.size, 1);
        run(effect, 40);
        assertEquals(0, emitter.attachments.size);
    }
}

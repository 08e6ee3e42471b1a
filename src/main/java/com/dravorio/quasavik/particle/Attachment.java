package com.dravorio.quasavik.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

/**
 * One live particle of an emitter. Its origin is in world units; its offset from the origin, like
 * every size and speed an emitter gives, is in pixels.
 */
public class Attachment {
    float originX, originY;
    float offsetX, offsetY;
    float life, elapsed;
    int image;
    final float[] low = new float[ParticleEmitter.PROPERTIES];
    final float[] high = new float[ParticleEmitter.PROPERTIES];
    final Color tint = new Color();
    /**
     * Past offsets, x,y pairs, oldest first, while the emitter draws trails.
     */
    final FloatArray trail = new FloatArray();
    float trailTimer;

    /**
     * Moves the particle with its effect.
     */
    public void translate(Vector2 delta) {
        originX += delta.x;
        originY += delta.y;
    }
}

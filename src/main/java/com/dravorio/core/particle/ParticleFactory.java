package com.dravorio.core.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Loads libGDX particle effects (.p files) once per path and hands out pooled copies.
 */
public final class ParticleFactory {
    private static final ObjectMap<String, ParticleEffectPool> pools = new ObjectMap<>();

    private ParticleFactory() {
    }

    /**
     * The images the effect names are read from imagesDir.
     */
    public static ParticleEmitterHandle load(String effectPath, String imagesDir) {
        ParticleEffectPool pool = pools.get(effectPath);
        if (pool == null) {
            ParticleEffect effect = new ParticleEffect();
            effect.load(Gdx.files.internal(effectPath), Gdx.files.internal(imagesDir));
            pool = new ParticleEffectPool(effect, 1, 16);
            pools.put(effectPath, pool);
        }
        return new ParticleEmitterHandle(pool.obtain());
    }

    /**
     * Returns the handle's effect to its pool; the handle must not be used afterwards.
     */
    public static void dispose(ParticleEmitterHandle handle) {
        handle.effect.free();
    }
}

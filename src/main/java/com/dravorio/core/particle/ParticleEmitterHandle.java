package com.dravorio.core.particle;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

/**
 * One running copy of a pooled particle effect.
 */
public class ParticleEmitterHandle {
    final ParticleEffectPool.PooledEffect effect;
    private float zoom = 1f;

    ParticleEmitterHandle(ParticleEffectPool.PooledEffect effect) {
        this.effect = effect;
    }

    public void update(float delta) {
        effect.update(delta);
    }

    public void start() {
        effect.start();
    }

    public void setPosition(float x, float y) {
        effect.setPosition(x, y);
    }

    /**
     * Scales the effect to the given zoom, relative to its size as loaded.
     */
    public void setZoom(float zoom) {
        if (zoom == this.zoom || zoom <= 0f) return;
        effect.scaleEffect(zoom / this.zoom);
        this.zoom = zoom;
    }
}

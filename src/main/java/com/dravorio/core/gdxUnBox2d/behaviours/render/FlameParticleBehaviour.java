/*
 * Attaches a particle emitter to an actor and keeps it in step with that actor. The constructor
 * loads a default flame effect through loadParticle, which passes the new handle to setEmitter.
 * onStep advances the emitter's simulation by the frame time. onRender moves the emitter to the
 * actor's world position and applies the renderer's zoom; it does not draw the particles itself.
 * Every emitter operation is skipped while no emitter is set.
 */
package com.dravorio.core.gdxUnBox2d.behaviours.render;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.particle.ParticleEmitterHandle;
import com.dravorio.core.particle.ParticleFactory;

public class FlameParticleBehaviour extends NoOpContactListener {
    private ParticleEmitterHandle emitter;

    public ParticleEmitterHandle getEmitter() {
        return emitter;
    }

    @Override
    public void onStep(float dt) {
        if (emitter == null) {
            return;
        }
        emitter.update(dt);
    }

    /**
     * Disposes the handle it already holds before storing the new one, so the behaviour owns one
     * emitter at a time. Passing null disposes the current emitter and turns the other emitter
     * methods into no-ops.
     */
    public FlameParticleBehaviour setEmitter(ParticleEmitterHandle emitter) {
        if (this.emitter != null) {
            ParticleFactory.dispose(this.emitter);
        }
        this.emitter = emitter;

        return this;
    }

    @Override
    public void onRender(CanvasRenderer canvasRenderer) {
        if (emitter == null) {
            return;
        }

        // The position is read again on every render, so the emitter follows the actor as it
        // moves.
        Vector2 position = this.getWorldInfo().getPosition();
        this.emitter.setPosition(position.x, position.y);
        this.emitter.setZoom(canvasRenderer.getWorldZoom());
    }

    public FlameParticleBehaviour loadParticle(String particlePath, String imagesPath) {
        return this.setEmitter(ParticleFactory.load(particlePath, imagesPath));
    }

    public FlameParticleBehaviour restart() {
        if (emitter == null) {
            return this;
        }
        this.emitter.start();
        return this;
    }

    /**
     * Runs the same update as onStep, but when the caller chooses, and returns this so calls can
     * be chained.
     */
    public FlameParticleBehaviour advance(float dt) {
        if (emitter == null) {
            return this;
        }
        this.emitter.update(dt);
        return this;
    }

    public FlameParticleBehaviour(Actor2 bindObject) {
        super(bindObject);
        // A null result from the loader leaves the emitter unset, and the null guards then skip
        // all emitter work.
        loadParticle("particles/flame.p", "particles");
    }
}

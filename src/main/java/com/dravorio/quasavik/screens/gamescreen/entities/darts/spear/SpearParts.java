package com.dravorio.quasavik.screens.gamescreen.entities.darts.spear;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;

/**
 * The thrown spear's behaviours (its skeleton is Spear.collider).
 */
public final class SpearParts {
    private SpearParts() {
    }

    /**
     * The spear's flight: straight at its target, turned towards it, back to its pool on arrival.
     */
    public static class HomingMover extends NoOpContactListener {
        private float speed = 25f;
        private final Spear spear;

        public HomingMover(Spear spear) {
            super(spear.getActor());
            this.spear = spear;
        }

        @Override
        public void onStep(float delta) {
            // With no target the spear stays where it is.
            if (spear.getTarget() == null) {
                return;
            }
            Vector2 step = spear.getTarget().getPosition().cpy().sub(spear.getPosition());
            float distance = step.len();
            if (step.x != 0) {
                spear.collider.setRotation(step.angleDeg() + 180);
            }
            // Arrived when this step would pass the target; the hit itself is the server's message.
            if (step.nor().scl(speed * delta).len() > distance) {
                Spear.release(spear);
            } else {
                spear.getPosition().add(step);
            }
        }
    }
}

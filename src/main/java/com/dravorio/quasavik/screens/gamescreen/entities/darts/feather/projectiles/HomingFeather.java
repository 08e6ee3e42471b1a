package com.dravorio.quasavik.screens.gamescreen.entities.darts.feather.projectiles;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.feather.DartFeather;

/**
 * The feather's flight: straight at its target, turned towards it, back to its pool on arrival.
 */
public class HomingFeather extends NoOpContactListener {
    private float speed = 25f;
    private final DartFeather dart;

    public HomingFeather(DartFeather dart) {
        super(dart.getActor());
        this.dart = dart;
    }

    @Override
    public void onStep(float delta) {
        // With no target the dart stays where it is.
        if (dart.getTarget() == null) {
            return;
        }
        Vector2 step = dart.getTarget().getPosition().cpy().sub(dart.getPosition());
        float distance = step.len();
        if (step.x != 0) {
            dart.projectile.setRotation(step.angleDeg() + 180);
        }
        // Arrived when this step would pass the target; the hit itself is the server's message.
        if (step.nor().scl(speed * delta).len() > distance) {
            DartFeather.free(dart);
        } else {
            dart.getPosition().add(step);
        }
    }
}

package com.dravorio.quasavik.screens.gamescreen.entities.darts.dartmob.explosion;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.dartmob.MobDart;

/**
 * The mob dart's flight: straight at its target, turned towards it, back to its pool on arrival.
 */
public class HomingDart extends NoOpContactListener {
    private float speed = 25f;
    private final MobDart dart;

    public HomingDart(MobDart dart) {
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
            dart.dartExplosion.setRotation(step.angleDeg() + 180);
        }
        // Arrived when this step would pass the target; the hit itself is the server's message.
        if (step.nor().scl(speed * delta).len() > distance) {
            MobDart.release(dart);
        } else {
            dart.getPosition().add(step);
        }
    }
}

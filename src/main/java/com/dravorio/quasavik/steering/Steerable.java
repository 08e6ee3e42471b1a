package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;

/**
 * What a steering behaviour moves: its position and velocity and the limits of its motion.
 */
public interface Steerable {

    void setVelocity(float f, float f2);

    float getMaxRotation();

    /**
     * Both scale factors default to 1.0 unless an implementation overrides them.
     */
    default float getSpeedScale() {
        return 1.0f;
    }

    void setPosition(float f, float f2);

    float getMaxForce();

    float getMaxSpeed();

    float getMaxAngularAcceleration();

    /**
     * A point agent has no extent.
     */
    default float getBoundingRadius() {
        return 0f;
    }

    default float getTurnScale() {
        return 1.0f;
    }

    Vector2 getVelocity();

    Vector2 getPosition();
}

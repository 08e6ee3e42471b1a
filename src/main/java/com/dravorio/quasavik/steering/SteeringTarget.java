package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;

public interface SteeringTarget {

    void setVelocity(float f, float f2);

    float getMaxRotation();

    /**
     * Both scale factors default to 1.0 unless an implementation overrides them.
     */
    default float getSpeedScale() {
        return 1.0f;
    }

    void setPosition(float f, float f2);

    float getMaxAcceleration();

    default float getTurnScale() {
        return 1.0f;
    }

    Vector2 getVelocity();

    Vector2 getPosition();
}

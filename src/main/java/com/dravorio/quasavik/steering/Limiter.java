package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;

/**
 * Computes a vector for a steerable from a scalar parameter.
 */
public interface Limiter {
    /**
     * How a maps to the returned vector is left to each implementation.
     */
    Vector2 limit(Steerable agent, float a);
}

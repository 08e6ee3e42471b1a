package com.dravorio.quasavik.steering;

/**
 * Moves a steerable one step by its steering forces.
 */
public interface SteeringBody {
    void steer(Steerable steerable, float delta);
}

package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;

/**
 * One steering rule: the force it asks of the agent for this step.
 */
public interface SteeringBehavior {
    Vector2 calculate(Steerable agent, float delta);
}

/*
 * Holds mutable steering state for one entity: a position and a velocity vector it owns, plus
 * speed, acceleration, angular acceleration and rotation limits. The Steerable getters return
 * these values directly, and the setters clamp each limit to a lower bound. The copy methods move
 * position and velocity by value between the agent and outside vectors, skipping any null
 * argument.
 */
package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;

/**
 * Lightweight container storing steering state for an entity.
 */
public class SteeringAgent implements Steerable {
    /**
     * Both vectors are created once and returned by reference from the getters, so a caller that
     * mutates a returned vector changes the agent's own state.
     */
    private final Vector2 position;
    private final Vector2 velocity;

    private float maxSpeed;
    private float maxAcceleration;
    private float maxAngularAcceleration;
    private float maxRotation;

    /**
     * Sets the default limits of speed 3, acceleration 2, angular acceleration 1 and rotation 1,
     * with position and velocity at (0, 0).
     */
    public SteeringAgent() {
        this.position = new Vector2();
        this.velocity = new Vector2();
        this.maxSpeed = 3f;
        this.maxAcceleration = 2f;
        this.maxAngularAcceleration = 1f;
        this.maxRotation = 1f;
    }

    /**
     * A null position leaves the origin set by the default constructor.
     */
    public SteeringAgent(Vector2 position) {
        this();
        if (position != null) {
            this.position.set(position);
        }
    }

    public SteeringAgent(float x, float y) {
        this();
        this.position.set(x, y);
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    @Override
    public Vector2 getVelocity() {
        return velocity;
    }

    @Override
    public float getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Max force reads the max acceleration field, so setMaxAcceleration changes both values.
     */
    @Override
    public float getMaxForce() {
        return maxAcceleration;
    }

    @Override
    public float getMaxAngularAcceleration() {
        return maxAngularAcceleration;
    }

    @Override
    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    @Override
    public void setVelocity(float x, float y) {
        velocity.set(x, y);
    }

    /**
     * Turn scale and max rotation share one field and always return the same value.
     */
    @Override
    public float getTurnScale() {
        return maxRotation;
    }

    @Override
    public float getMaxRotation() {
        return maxRotation;
    }

    /**
     * Negative input is stored as 0, for example -1 becomes 0.
     */
    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = Math.max(0f, maxSpeed);
    }

    public void setMaxAcceleration(float maxAcceleration) {
        this.maxAcceleration = Math.max(0f, maxAcceleration);
    }

    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        this.maxAngularAcceleration = Math.max(0f, maxAngularAcceleration);
    }

    /**
     * The floor is 0.01 rather than 0, so rotation stays positive; for example, setMaxRotation(-2)
     * stores 0.01.
     */
    public void setMaxRotation(float maxRotation) {
        this.maxRotation = Math.max(0.01f, maxRotation);
    }

    /**
     * Replace the agent state with external values.
     *
     * @param position position to copy from
     * @param velocity velocity to copy from
     */
    public void copyStateFrom(Vector2 position, Vector2 velocity) {
        // Copies values into the agent's own vectors and keeps no reference to the arguments; a
        // null argument leaves that part of the state unchanged.
        if (position != null) {
            this.position.set(position);
        }
        if (velocity != null) {
            this.velocity.set(velocity);
        }
    }

    /**
     * Copy the internal state to the provided vectors.
     *
     * @param position position receptor
     * @param velocity velocity receptor
     */
    public void copyStateTo(Vector2 position, Vector2 velocity) {
        // Writes into the caller's vectors, so callers keep their own instances; a null receptor
        // is skipped.
        if (position != null) {
            position.set(this.position);
        }
        if (velocity != null) {
            velocity.set(this.velocity);
        }
    }
}

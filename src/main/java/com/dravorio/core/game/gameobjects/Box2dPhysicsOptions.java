/*
 * Holds the tuning values for a Box2D physics step: a fixed time step, a cap on frame time,
 * whether movement is interpolated, and the velocity and position iteration counts. Setters store
 * any value without range checks. equals, hashCode and toString each cover the same five fields,
 * so two instances with equal settings are interchangeable as map keys.
 */
package com.dravorio.core.game.gameobjects;

import java.util.Objects;

public class Box2dPhysicsOptions {
    /**
     * The default 1 / 120f is about 0.00833; the f suffix forces float division, since 1 / 120 in
     * int arithmetic would give 0.
     */
    private float timeStep = 1 / 120f;
    private float maxFixedFrameTime = 0.25f;
    private boolean interpolateMovement = true;
    /**
     * The defaults are 8 velocity and 4 position iterations, and any int is accepted, including
     * zero or negatives.
     */
    private int velocityIterations = 8;
    private int positionIterations = 4;

    public boolean isInterpolateMovement() {
        return interpolateMovement;
    }

    public int getVelocityIterations() {
        return velocityIterations;
    }

    public void setVelocityIterations(int velocityIterations) {
        this.velocityIterations = velocityIterations;
    }

    public void setPositionIterations(int positionIterations) {
        this.positionIterations = positionIterations;
    }

    public void setInterpolateMovement(boolean interpolateMovement) {
        this.interpolateMovement = interpolateMovement;
    }

    public float getTimeStep() {
        return timeStep;
    }

    public float getMaxFixedFrameTime() {
        return maxFixedFrameTime;
    }

    public int getPositionIterations() {
        return positionIterations;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        Box2dPhysicsOptions that = (Box2dPhysicsOptions) object;
        // Float.compare makes NaN equal to NaN and separates 0.0f from -0.0f, which matches how
        // the boxed floats hash in hashCode, so equal objects always get equal hashes.
        return Float.compare(that.timeStep, this.timeStep) == 0 &&
                Float.compare(that.maxFixedFrameTime, this.maxFixedFrameTime) == 0 &&
                interpolateMovement == that.interpolateMovement && velocityIterations == that.velocityIterations &&
                positionIterations == that.positionIterations;
    }

    public void setMaxFixedFrameTime(float maxFixedFrameTime) {
        this.maxFixedFrameTime = maxFixedFrameTime;
    }

    public void setTimeStep(float timeStep) {
        this.timeStep = timeStep;
    }

    @Override
    public int hashCode() {
        // Any field added to equals must also be added here, or equal objects could hash
        // differently.
        return Objects.hash(this.timeStep, this.maxFixedFrameTime, this.interpolateMovement, this.velocityIterations, this.positionIterations);
    }

    @Override
    public String toString() {
        return "Box2dPhysicsOptions{" +
                "timeStep=" + timeStep +
                ", maxFixedFrameTime=" + maxFixedFrameTime +
                ", interpolateMovement=" + interpolateMovement +
                ", velocityIteration=" + velocityIterations +
                ", positionIterations=" + positionIterations +
                '}';
    }
}

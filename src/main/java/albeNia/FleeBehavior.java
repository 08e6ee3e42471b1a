/*
 * Steers an agent directly away from a fixed point, optionally only while it is within a maximum
 * distance. The point lives in one owned vector and hasTarget records whether it is set; with no
 * target, or out of range, calculate returns a zero force.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;
import com.dravorio.quasavik.steering.Steerable;

public class FleeBehavior implements SteeringBehavior {
    /**
     * getTarget returns this same instance, so edits made through it move the flee point.
     */
    private final Vector2 target = new Vector2();
    private float maxDistance;
    private boolean hasTarget;

    public FleeBehavior() {
    }

    public FleeBehavior(float targetX, float targetY) {
        setTarget(targetX, targetY);
    }

    public FleeBehavior(Vector2 target) {
        setTarget(target);
    }

    // A null target clears the current one.
    public void setTarget(Vector2 target) {
        if (target != null) {
            this.target.set(target);
            hasTarget = true;
        } else {
            hasTarget = false;
        }
    }

    public void setTarget(float x, float y) {
        target.set(x, y);
        hasTarget = true;
    }

    /**
     * Negative values clamp to 0, and 0 turns off the range check in calculate.
     */
    public void setMaxDistance(float value) {
        this.maxDistance = Math.max(0f, value);
    }

    public boolean hasTarget() {
        return hasTarget;
    }

    @Override
    public Vector2 calculate(Steerable agent, float deltaTime) {
        if (!hasTarget) return new Vector2(0f, 0f);
        Vector2 position = agent.getPosition();
        float dist = SteeringMath.distance(position, target);
        float max = maxDistance;
        // With max distance 5, an agent 6 away gets zero force, while one exactly 5 away still
        // flees.
        if (max > 0f && dist > max) return new Vector2(0f, 0f);

        Vector2 velocity = agent.getVelocity();
        Vector2 desired = SteeringMath.directionTo(position, target, new Vector2())
                .scl(-1f)
                .scl(agent.getMaxSpeed());
        Vector2 steering = desired.sub(velocity);
        SteeringMath.limit(steering, agent.getMaxForce());
        return steering;
    }

    public Vector2 getTarget() {
        return target;
    }

    public float getMaxDistance() {
        return maxDistance;
    }
}

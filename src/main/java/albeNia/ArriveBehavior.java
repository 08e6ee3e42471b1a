/*
 * Steers an agent toward a point and eases it to a halt. calculate picks a desired speed from the
 * distance, subtracts the current velocity, and passes the result to SteeringMath.limit with the
 * agent's max force. A non-null target enables it; a null target or the no-argument constructor
 * leaves it returning a zero vector.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.quasavik.steering.Steerable;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;

public class ArriveBehavior implements SteeringBehavior {

    private final Vector2 target = new Vector2();
    private boolean enabled;
    private float stopDistance = 0.5f;
    private float slowRadius = 2.0f;

    public ArriveBehavior() {
    }

    public ArriveBehavior(float targetX, float targetY) {
        setTarget(targetX, targetY);
    }

    public ArriveBehavior(Vector2 target) {
        setTarget(target);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Vector2 getTarget() {
        return target;
    }

    public void setTarget(float x, float y) {
        target.set(x, y);
        this.enabled = true;
    }

    public void setStopDistance(float stopDistance) {
        // Floored at 0.01 so a zero or negative value still leaves a stopping band.
        this.stopDistance = Math.max(0.01f, stopDistance);
    }

    @Override
    public Vector2 calculate(Steerable agent, float delta) {
        if (!enabled) return new Vector2(0, 0);

        Vector2 pos = agent.getPosition();
        float dist = SteeringMath.distance(pos, target);
        // Inside the stop band no steering force is applied.
        if (dist <= stopDistance) return new Vector2(0, 0);

        // With max 4 and the default slow radius of 2, a distance of 1 gives a desired speed of 2;
        // beyond 2 the full max is used.
        float max = agent.getMaxSpeed();
        // Slow down linearly once inside the slow radius
        float desiredSpeed = (dist <= slowRadius) ? max * (dist / slowRadius) : max;

        Vector2 desired = SteeringMath.directionTo(pos, target, new Vector2()).scl(desiredSpeed);
        Vector2 steering = desired.sub(agent.getVelocity());
        SteeringMath.limit(steering, agent.getMaxForce());
        return steering;
    }

    public float getSlowRadius() {
        return slowRadius;
    }

    public float getStopDistance() {
        return stopDistance;
    }

    public void setSlowRadius(float slowRadius) {
        // Clamped against the stop distance in effect at call time; a later setStopDistance does
        // not re-clamp it.
        this.slowRadius = Math.max(stopDistance, slowRadius);
    }

    public void setTarget(Vector2 target) {
        if (target != null) {
            this.target.set(target);
            this.enabled = true;
        } else {
            this.enabled = false;
        }
    }
}

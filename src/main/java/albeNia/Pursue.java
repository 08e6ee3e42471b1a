/*
 * Steers an agent along a SteeringPath one waypoint at a time. The path's cursor moves forward
 * whenever the agent comes within threshold of the current waypoint. Because calculate both reads
 * and advances the path, each call can move it by at most one waypoint. A null or empty path, or a
 * null current waypoint, yields a zero vector. With slowDown on, speed ramps down near each
 * waypoint.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.quasavik.steering.Steerable;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;
import com.dravorio.quasavik.steering.SteeringPath;

public class Pursue implements SteeringBehavior {
    private SteeringPath path;
    private float threshold = 0.5f; // khoảng cách chấp nhận tới waypoint
    private boolean slowDown = true; // có áp dụng arrive-style giảm tốc khi tới waypoint

    public Pursue() {
    }

    public Pursue(SteeringPath path) {
        setPath(path);
    }

    public void setPath(SteeringPath path) {
        this.path = path;
    }

    public void setThreshold(float threshold) {
        // The 0.01 floor keeps the threshold positive, so the slowRadius derived from it is never
        // zero and the division by it below stays defined.
        this.threshold = Math.max(0.01f, threshold);
    }

    public boolean isSlowDown() {
        return slowDown;
    }

    public SteeringPath getPath() {
        return path;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setSlowDown(boolean v) {
        slowDown = v;
    }

    @Override
    public Vector2 calculate(Steerable agent, float deltaTime) {
        if (path == null || path.size() == 0) return new Vector2(0f, 0f);
        Vector2 target = path.getCurrent();
        if (target == null) return new Vector2(0f, 0f);
        Vector2 pos = agent.getPosition();
        float dist = SteeringMath.distance(pos, target);
        // Only one advance happens per call, and the new current waypoint becomes the target in
        // this same call.
        if (dist <= threshold) {
            path.advance();
            target = path.getCurrent();
            if (target == null) return new Vector2(0f, 0f);
        }
        if (slowDown) {
            // The slowing zone is three times the threshold: a threshold of 0.5 gives a radius of
            // 1.5, so at dist 0.75 the target speed is half of max.
            float slowRadius = threshold * 3f;
            float maxSpeed = agent.getMaxSpeed();
            float targetSpeed = maxSpeed;
            if (dist <= slowRadius) {
                targetSpeed = maxSpeed * (dist / slowRadius);
            }
            Vector2 desired = SteeringMath.directionTo(pos, target, new Vector2()).scl(targetSpeed);
            Vector2 steering = desired.sub(agent.getVelocity());
            SteeringMath.limit(steering, agent.getMaxForce());
            return steering;
        } else {
            // Without slowing, the agent seeks at full max speed right up to each waypoint, with
            // steering still capped by its max force.
            Vector2 desired = SteeringMath.directionTo(pos, target, new Vector2()).scl(agent.getMaxSpeed());
            Vector2 steering = desired.sub(agent.getVelocity());
            SteeringMath.limit(steering, agent.getMaxForce());
            return steering;
        }
    }
}

/*
 * Steers an agent straight at a target point at full speed, with no easing near it. calculate aims
 * the desired velocity at the target, scales it to max speed, subtracts the current velocity and
 * passes the result to SteeringMath.limit with max force. It returns a zero vector until a
 * non-null target is set.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.quasavik.steering.Steerable;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;

public class Seek implements SteeringBehavior {

    private final Vector2 target = new Vector2();
    private boolean enabled;

    public Seek() {
    }

    public Seek(float targetX, float targetY) {
        setTarget(targetX, targetY);
    }

    public Seek(Vector2 target) {
        setTarget(target);
    }

    public void setTarget(Vector2 target) {
        if (target != null) {
            this.target.set(target);
            this.enabled = true;
        } else {
            this.enabled = false;
        }
    }

    public void setTarget(float x, float y) {
        target.set(x, y);
        this.enabled = true;
    }

    @Override
    public Vector2 calculate(Steerable agent, float delta) {
        if (!enabled) return new Vector2(0, 0);

        Vector2 pos = agent.getPosition();
        Vector2 desired = SteeringMath.directionTo(pos, target, new Vector2())
                .scl(agent.getMaxSpeed());

        Vector2 steering = desired.sub(agent.getVelocity());
        SteeringMath.limit(steering, agent.getMaxForce());
        return steering;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the internal vector, so changing it moves the target without re-enabling the
     * behavior.
     */
    public Vector2 getTarget() {
        return target;
    }
}

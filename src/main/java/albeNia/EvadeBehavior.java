/*
 * Steers an agent away from the point a target is predicted to reach: the target's position is
 * projected along its velocity, the direction toward that point is negated and scaled by max
 * speed, and the agent's velocity is subtracted before limiting by max force.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;
import com.dravorio.quasavik.steering.Steerable;

public class EvadeBehavior implements SteeringBehavior {
    private Steerable target;
    private float predictionFactor = 1f;

    public EvadeBehavior() {
    }

    public EvadeBehavior(Steerable target) {
        setTarget(target);
    }

    public void setTarget(Steerable target) {
        this.target = target;
    }

    public void setPredictionFactor(float predictionFactor) {
        // Negative factors clamp to 0, which makes the predicted point the target's current
        // position.
        this.predictionFactor = Math.max(0f, predictionFactor);
    }

    @Override
    public Vector2 calculate(Steerable agent, float deltaTime) {
        if (target == null) return new Vector2(0f, 0f);
        Vector2 position = agent.getPosition();
        Vector2 targetPos = target.getPosition();
        Vector2 targetVel = target.getVelocity();

        float dist = SteeringMath.distance(position, targetPos);
        // The epsilon keeps a zero max speed from dividing by zero; with distance 10, max speed 5
        // and factor 1 the time is near 2, so a target at (0,0) moving (1,0) projects to about
        // (2,0).
        float time = (dist / (agent.getMaxSpeed() + 1e-6f)) * predictionFactor;
        Vector2 futurePos = new Vector2(targetPos).mulAdd(targetVel, time);

        Vector2 desired = SteeringMath.directionTo(position, futurePos, new Vector2())
                .scl(-1f)
                .scl(agent.getMaxSpeed());
        Vector2 steering = desired.sub(agent.getVelocity());
        SteeringMath.limit(steering, agent.getMaxForce());
        return steering;
    }

    public Steerable getTarget() {
        return target;
    }

    public float getPredictionFactor() {
        return predictionFactor;
    }
}

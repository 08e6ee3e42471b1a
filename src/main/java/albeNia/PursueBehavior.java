/*
 * Steers an agent toward the point a target is predicted to reach, following the evade calculation
 * without negating the direction; a null target yields a zero force.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;
import com.dravorio.quasavik.steering.Steerable;

public class PursueBehavior implements SteeringBehavior {
    private Steerable target;
    private float predictionFactor = 1f;

    public PursueBehavior() {
    }

    public PursueBehavior(Steerable target) {
        setTarget(target);
    }

    public void setTarget(Steerable target) {
        this.target = target;
    }

    public void setPredictionFactor(float predictionFactor) {
        // Negative factors clamp to 0, so pursuit then aims at the target's current position.
        this.predictionFactor = Math.max(0f, predictionFactor);
    }

    @Override
    public Vector2 calculate(Steerable agent, float deltaTime) {
        if (target == null) return new Vector2(0f, 0f);
        Vector2 position = agent.getPosition();
        Vector2 targetPos = target.getPosition();
        Vector2 targetVel = target.getVelocity();

        float dist = SteeringMath.distance(position, targetPos);
        // Lookahead grows with distance: distance 20, max speed 4 and factor 0.5 give a time of
        // about 2.5; the epsilon avoids dividing by a zero max speed.
        float time = (dist / (agent.getMaxSpeed() + 1e-6f)) * predictionFactor;
        Vector2 futurePos = new Vector2(targetPos).mulAdd(targetVel, time);

        Vector2 desired = SteeringMath.directionTo(position, futurePos, new Vector2())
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

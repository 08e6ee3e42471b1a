/*
 * Computes an arrive-style steering force that pulls an agent toward a point on the line between
 * two other agents. The blend fraction picks where on that line the point lies. Until init has set
 * both agents, calculate returns a zero vector.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.quasavik.steering.Steerable;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;

public class Interpose implements SteeringBehavior {
    private Steerable agentA;
    private Steerable agentB;
    /**
     * Fraction of the way from A to B: 0 targets A and 1 targets B. setBlend clamps it to [0, 1].
     */
    private float blend = 0.5f;

    public Interpose() {
    }

    public Interpose(Steerable a, Steerable b) {
        init(a, b);
    }

    public void init(Steerable a, Steerable b) {
        this.agentA = a;
        this.agentB = b;
    }

    @Override
    public Vector2 calculate(Steerable agent, float deltaTime) {
        if (agentA == null || agentB == null) return new Vector2(0f, 0f);
        Vector2 posA = agentA.getPosition();
        Vector2 posB = agentB.getPosition();
        // posA is copied before lerp so agentA's own position vector is left unchanged; with A at
        // (0,0), B at (4,0) and blend 0.5, the target is (2,0).
        Vector2 target = new Vector2(posA).lerp(posB, blend);
        // simple arrive at target with slowing near the point
        float dist = SteeringMath.distance(agent.getPosition(), target);
        float slowRadius = 1.5f;
        float maxSpeed = agent.getMaxSpeed();
        float targetSpeed = maxSpeed;
        if (dist <= slowRadius) {
            // Speed falls linearly inside the radius and reaches zero at the target; dist 0.75
            // gives half of max speed.
            targetSpeed = maxSpeed * (dist / slowRadius);
        }
        Vector2 desired = SteeringMath.directionTo(agent.getPosition(), target, new Vector2()).scl(targetSpeed);
        // Desired velocity minus current velocity is the velocity change needed, and desired is
        // reused as the result vector.
        Vector2 steering = desired.sub(agent.getVelocity());
        SteeringMath.limit(steering, agent.getMaxForce());
        return steering;
    }

    public void setBlend(float blend) {
        this.blend = Math.max(0f, Math.min(1f, blend));
    }

    public float getBlend() {
        return blend;
    }
}

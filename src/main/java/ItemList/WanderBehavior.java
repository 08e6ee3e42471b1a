/*
 * Produces a meandering steering force from a persistent offset, wanderTarget. Each call nudges
 * wanderTarget randomly, limits it by wanderDistance, and adds it to a point wanderRadius ahead
 * along the agent's velocity. The desired velocity aims at that sum at max speed, minus the
 * current velocity, and is limited by the agent's turn scale. Because wanderTarget persists
 * between calls, one instance shared by several agents would mix their random walks.
 */
package ItemList;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.quasavik.steering.Steerable;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;

public class WanderBehavior implements SteeringBehavior {
    private float wanderDistance = 1.5F;
    private float wanderRadius = 2.0F;
    private float wanderJitter = 0.8F;
    /**
     * Offset carried from call to call, starting at (1,0).
     */
    private final Vector2 wanderTarget = new Vector2(1.0F, 0.0F);

    public WanderBehavior() {
    }

    public WanderBehavior(float wanderDistance, float wanderRadius, float wanderJitter) {
        this.wanderDistance = Math.max(0.01F, wanderDistance);
        this.wanderRadius = Math.max(0.0F, wanderRadius);
        this.wanderJitter = MathUtils.clamp(wanderJitter, 0.0F, 2.0F);
    }

    public void setWanderRadius(float wanderRadius) {
        this.wanderRadius = Math.max(0.0F, wanderRadius);
    }

    public void setWanderDistance(float wanderDistance) {
        this.wanderDistance = Math.max(0.01F, wanderDistance);
    }

    public float getWanderDistance() {
        return this.wanderDistance;
    }

    public void setWanderJitter(float wanderJitter) {
        this.wanderJitter = MathUtils.clamp(wanderJitter, 0.0F, 2.0F);
    }

    @Override
    public Vector2 calculate(Steerable steerable, float deltaTime) {
        // Each axis moves by a value in [-jitter, jitter), independent of deltaTime. For example,
        // jitter 0.8 shifts each axis by at most 0.8 per call.
        this.wanderTarget.add((MathUtils.random() * 2.0F - 1.0F) * this.wanderJitter, (MathUtils.random() * 2.0F - 1.0F) * this.wanderJitter);
        SteeringMath.limit(this.wanderTarget, this.wanderDistance);
        Vector2 velocity = steerable.getVelocity();
        // The copy lets the later nor and scl leave the vector from getVelocity unchanged.
        Vector2 circleCenter = velocity.cpy();
        // A standing agent wanders as if heading along +x.
        if (circleCenter.len() < 1.0E-6F) {
            circleCenter.set(1.0F, 0.0F);
        }

        // Example: velocity (0,3) with radius 2 puts the center at (0,2). Adding an offset of
        // (0.5,-0.5) then gives (0.5,1.5).
        circleCenter.nor().scl(this.wanderRadius);
        Vector2 targetWorld = circleCenter.add(this.wanderTarget);
        Vector2 desired = targetWorld.nor().scl(steerable.getMaxSpeed()).sub(velocity);
        // Unlike the flocking behaviors, only the agent's own turn scale bounds this result.
        SteeringMath.limit(desired, steerable.getTurnScale());
        return desired;
    }

    public float getWanderJitter() {
        return this.wanderJitter;
    }

    public float getWanderRadius() {
        return this.wanderRadius;
    }
}

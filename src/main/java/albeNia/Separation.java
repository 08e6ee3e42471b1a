/*
 * Pushes an agent away from others in a supplied neighbor list. calculate sums a weighted
 * repulsion for each other neighbor inside the radius, then averages and normalizes it to max
 * speed. It subtracts the current velocity and passes the result to SteeringMath.limit with max
 * force times strength.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.steering.SteeringAgent;
import com.dravorio.quasavik.steering.Steerable;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;

public class Separation implements SteeringBehavior {

    private Array<SteeringAgent> neighbors = new Array<>(0);
    private float radius = 1.5f;
    private float strength = 1f;

    public Separation() {
    }

    public Separation(float radius, float strength) {
        this.radius = Math.max(0.01f, radius);
        this.strength = Math.max(0f, strength);
    }

    public void setRadius(float radius) {
        this.radius = Math.max(0.01f, radius);
    }

    public void setNeighbors(Array<SteeringAgent> neighbors) {
        // Keeps the caller's array by reference, so later changes show up on the next calculate;
        // null becomes an empty list.
        this.neighbors = neighbors == null ? new Array<SteeringAgent>(0) : neighbors;
    }

    public void setStrength(float strength) {
        this.strength = Math.max(0f, strength);
    }

    @Override
    public Vector2 calculate(Steerable agent, float delta) {
        Vector2 pos = agent.getPosition();
        Vector2 sum = new Vector2(0, 0);
        int count = 0;

        for (int i = 0; i < neighbors.size; i++) {
            SteeringAgent other = neighbors.get(i);
            if (other == agent) continue;

            float dist = SteeringMath.distance(pos, other.getPosition());
            // Skips coincident neighbors, which have no direction and would divide by zero below,
            // and those at or beyond the radius.
            if (dist < 0.000001f || !(dist < radius)) continue;

            // Push away from the neighbour, harder the closer it is
            Vector2 direction = SteeringMath.directionTo(pos, other.getPosition(), new Vector2()).scl(-1f);
            // Weight is radius over distance: with radius 1.5, a neighbor 0.5 away is scaled by 3.
            direction.scl(radius / dist);
            sum.add(direction);
            count++;
        }

        if (count == 0) return new Vector2(0, 0);

        // Normalizing discards the summed magnitude, so the weights only shape the direction.
        sum.scl(1f / count).nor().scl(agent.getMaxSpeed());

        Vector2 steering = sum.sub(agent.getVelocity());
        SteeringMath.limit(steering, agent.getMaxForce() * strength);
        return steering;
    }

    public float getStrength() {
        return strength;
    }

    public float getRadius() {
        return radius;
    }
}

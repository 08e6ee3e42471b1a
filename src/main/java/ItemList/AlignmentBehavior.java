/*
 * Computes a steering correction that turns an agent toward the average heading of nearby agents.
 * calculate averages the velocities of the other agents within neighborRadius, scales that
 * direction to the agent's max speed, and subtracts the current velocity. The result is then
 * limited by the agent's turn scale times this behavior's turnScale. With no neighbors in range it
 * returns a zero vector. setNeighbors keeps the given array itself rather than a copy.
 */
package ItemList;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.steering.Steerable;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;

public class AlignmentBehavior implements SteeringBehavior {
    private Array<Steerable> neighbors = new Array<>(0);
    private float neighborRadius = 3.0F;
    private float turnScale = 1.0F;

    public AlignmentBehavior() {
    }

    public AlignmentBehavior(float neighborRadius, float turnScale) {
        this.neighborRadius = Math.max(0.01F, neighborRadius);
        this.turnScale = Math.max(0.0F, turnScale);
    }

    public void setNeighbors(Array<Steerable> neighbors) {
        this.neighbors = neighbors == null ? new Array<>(0) : neighbors;
    }

    public void setNeighborRadius(float neighborRadius) {
        this.neighborRadius = Math.max(0.01F, neighborRadius);
    }

    public void setTurnScale(float turnScale) {
        this.turnScale = Math.max(0.0F, turnScale);
    }

    @Override
    public Vector2 calculate(Steerable steerable, float deltaTime) {
        Vector2 position = steerable.getPosition();
        Vector2 average = new Vector2(0.0F, 0.0F);
        int count = 0;

        int index;
        for(index = 0; index < this.neighbors.size; ++index) {
            Steerable neighbor = this.neighbors.get(index);
            // The identity test skips the agent if it is in its own list. The radius test is
            // inclusive.
            if (neighbor != steerable && SteeringMath.distance(position, neighbor.getPosition()) <= this.neighborRadius) {
                average.add(neighbor.getVelocity());
                ++count;
            }
        }

        if (count == 0) {
            return new Vector2(0.0F, 0.0F);
        } else {
            // Example: neighbor velocities (2,0) and (0,2) average to (1,1), which normalizes to
            // about (0.707,0.707); at max speed 4 that is about (2.83,2.83).
            average.scl(1.0F / count).nor().scl(steerable.getMaxSpeed());
            // sub changes average in place, so desired is that same newly created vector.
            Vector2 desired = average.sub(steerable.getVelocity());
            SteeringMath.limit(desired, steerable.getTurnScale() * this.turnScale);
            return desired;
        }
    }

    public float getTurnScale() {
        return this.turnScale;
    }

    public float getNeighborRadius() {
        return this.neighborRadius;
    }
}

/*
 * Computes a steering correction that pulls an agent toward the center of nearby agents. calculate
 * averages the positions of the other agents within neighborRadius and takes the direction from
 * the agent to that center. It scales that direction by max speed, subtracts the current velocity,
 * and limits the result by the agent's turn scale times this behavior's turnScale. With no
 * neighbor in range it returns a zero vector. The neighbor array is stored as passed.
 */
package ItemList;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.steering.Steerable;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;

public class CohesionBehavior implements SteeringBehavior {
    private Array<Steerable> neighbors = new Array<>(0);
    private float neighborRadius = 3.0F;
    private float turnScale = 1.0F;

    public CohesionBehavior() {
    }

    public CohesionBehavior(float neighborRadius, float turnScale) {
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
        Vector2 center = new Vector2(0.0F, 0.0F);
        int count = 0;

        int index;
        for(index = 0; index < this.neighbors.size; ++index) {
            Steerable neighbor = this.neighbors.get(index);
            // The identity check excludes the agent itself. A neighbor exactly neighborRadius away
            // still counts.
            if (neighbor != steerable && SteeringMath.distance(position, neighbor.getPosition()) <= this.neighborRadius) {
                center.add(neighbor.getPosition());
                ++count;
            }
        }

        if (count == 0) {
            return new Vector2(0.0F, 0.0F);
        } else {
            // Example: neighbors at (2,0) and (4,2) sum to (6,2), giving a center of (3,1).
            center.scl(1.0F / count);
            // The direction is written into a fresh vector, so neither position nor center is
            // changed.
            Vector2 desired = SteeringMath.directionTo(position, center, new Vector2()).scl(steerable.getMaxSpeed()).sub(steerable.getVelocity());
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

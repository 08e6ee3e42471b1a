/*
 * Steers a vehicle toward a point just outside one obstacle, on the side that faces a leader. For
 * each obstacle, calculate projects from the obstacle's centre toward the leader by the obstacle's
 * radius plus margin. It keeps the projected point nearest the vehicle. It then returns the
 * max-speed velocity toward that point minus the current velocity, passed through
 * SteeringMath.limit with the vehicle's max force.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.steering.Obstacle;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;
import com.dravorio.quasavik.steering.Steerable;

public class ObstacleFollowing implements SteeringBehavior {

    private Array<Obstacle> obstacles = new Array<>(0);
    private Steerable leader;
    private float margin = 0.50f;

    public ObstacleFollowing() {}

    public ObstacleFollowing(Steerable leader, Array<Obstacle> obstacles) {
        this.leader = leader;
        setObstacles(obstacles);
    }
    public void setLeader(Steerable leader) {
        this.leader = leader;
    }
    public void setObstacles(Array<Obstacle> list) {
        this.obstacles = (list != null) ? list : new Array<Obstacle>(0);
    }
    @Override
    public Vector2 calculate(Steerable vehicle, float deltaTime) {
        // With no leader or no obstacles, no force is produced.
        if (leader == null || obstacles.size == 0) {
            return new Vector2(0, 0);
        }
        Vector2 vehiclePos = vehicle.getPosition();
        Vector2 leaderPos = leader.getPosition();

        Vector2 nearestPoint = null;
        float minDist = Float.MAX_VALUE;

        for (int i = 0; i < obstacles.size; i++) {
            Obstacle obs = obstacles.get(i);
            Vector2 center = obs.getPosition();
            float unsafeRadius = obs.getRadius() + margin;
            // If the leader sits exactly on the centre, libGDX nor leaves the zero vector
            // unchanged, so the projected point is the centre itself.
            Vector2 point = new Vector2(leaderPos)
                    .sub(center)
                    .nor();
            // For a centre at (0,0), radius 1, margin 0.5 and a leader at (3,0), the point is
            // (1.5,0).
            Vector2 pointEpsilon = new Vector2(center).mulAdd(point, unsafeRadius);
            float dist = vehiclePos.dst(pointEpsilon);
            // Strict comparison keeps the earlier obstacle on ties.
            if (dist < minDist) {
                minDist = dist;
                nearestPoint = pointEpsilon;
            }
        }

        if (nearestPoint == null) {
            return new Vector2(0, 0);
        }

        Vector2 desired = SteeringMath.directionTo(vehiclePos, nearestPoint, new Vector2())
                .scl(vehicle.getMaxSpeed());

        Vector2 steering = desired.sub(vehicle.getVelocity());
        SteeringMath.limit(steering, vehicle.getMaxForce());
        return steering;
    }
    /**
     * Negative margins are clamped to 0, putting target points on the obstacle's rim.
     */
    public void setMargin(float value) {
        this.margin = Math.max(0f, value);
    }

    public float getMargin() {
        return margin;
    }
}

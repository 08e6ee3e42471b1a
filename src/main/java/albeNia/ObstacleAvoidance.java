/*
 * Produces a steering force that turns a vehicle away from the nearest circular obstacle lying
 * across its path. calculate casts a probe of detectionLength from the vehicle's position along
 * its heading. Each obstacle's radius is widened by the vehicle's bounding radius plus clearance.
 * Among obstacles whose widened circle the probe crosses, the one whose crossing point is closest
 * to the vehicle wins. The force points sideways to that obstacle, fades as the hit moves toward
 * the probe's tip, and is scaled by forceScale and capped at the vehicle's max force.
 */
package albeNia;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.steering.Obstacle;
import com.dravorio.quasavik.steering.SteeringBehavior;
import com.dravorio.quasavik.steering.SteeringMath;
import com.dravorio.quasavik.steering.Steerable;

public class ObstacleAvoidance implements SteeringBehavior {

    private Array<Obstacle> obstacles = new Array<>(0);
    private float detectionLength = 2.0f;
    private float clearance       = 0.30f;

    public float getForceScale() {
        return forceScale;
    }

    private float forceScale      = 1.0f;

    public float getClearance() {
        return clearance;
    }

    public ObstacleAvoidance() {}

    public ObstacleAvoidance(float detectionLength, float clearance) {
        // The 0.1 floor here and in setDetectionLength keeps the division in calculate's fade
        // factor away from zero.
        this.detectionLength = Math.max(0.1f, detectionLength);
        this.clearance       = Math.max(0f, clearance);
    }
    // Closest point to 'point' on the segment from 'start' to 'end'
    private static Vector2 closestPointOnSegment(Vector2 start, Vector2 end, Vector2 point) {
        Vector2 startToPoint = new Vector2(point).sub(start);
        Vector2 segment      = new Vector2(end).sub(start);
        // The tiny epsilon prevents division by zero when start equals end; param then becomes 0
        // and start is returned.
        float lengthSquared  = segment.len2() + 1e-10f;
        // Clamping to [0,1] keeps the result on the segment; for start (0,0), end (2,0), point
        // (3,1), the raw value 6/4=1.5 clamps to 1 and gives (2,0).
        float param          = Math.max(0f, Math.min(1f, startToPoint.dot(segment) / lengthSquared));
        return new Vector2(start).mulAdd(segment, param);
    }
    public void setClearance(float v) {
        clearance = Math.max(0f, v);
    }

    public void setDetectionLength(float v) {
        detectionLength = Math.max(0.1f, v);
    }

    public float getDetectionLength() {
        return detectionLength;
    }

    public void setObstacles(Array<Obstacle> a) {
        obstacles = (a != null) ? a : new Array<>(0);
    }

    public void setForceScale(float v) {
        forceScale = Math.max(0.0f, v);
    }
    @Override
    public Vector2 calculate(Steerable vehicle, float delta) {
        Vector2 pos = vehicle.getPosition();
        Vector2 vel = vehicle.getVelocity();
        Vector2 dir = vel.cpy();
        // A nearly stationary vehicle probes along +x.
        if (dir.len() < 1e-6f) dir.set(1f, 0f);
        else dir.nor();
        Vector2 lookAheadPoint = new Vector2(pos).mulAdd(dir, detectionLength);
        float margin = vehicle.getBoundingRadius() + clearance;
        Vector2 nearestPointOnLine = new Vector2();
        Obstacle nearestObs = null;
        float minDist = Float.MAX_VALUE;
        for (int i = 0; i < obstacles.size; i++) {
            Obstacle obs = obstacles.get(i);
            Vector2 center = obs.getPosition();
            float unsafeDist = obs.getRadius() + margin;
            Vector2 nearestPoint = closestPointOnSegment(pos, lookAheadPoint, center);
            // An obstacle counts only if the probe passes within its widened radius of the
            // obstacle's centre.
            if (nearestPoint.dst(center) < unsafeDist) {
                float vehicleToObsDist = pos.dst(nearestPoint);
                // Strict comparison keeps the earlier obstacle on ties.
                if (vehicleToObsDist < minDist) {
                    nearestPointOnLine.set(nearestPoint);
                    nearestObs = obs;
                    minDist = vehicleToObsDist;
                }
            }
        }
        if (nearestObs == null) {
            return new Vector2(0, 0);
        }
        Vector2 steering = new Vector2(nearestObs.getPosition()).sub(pos);
        // Rotating (x,y) to (-y,x) turns the vehicle-to-obstacle vector 90° counterclockwise,
        // giving a sideways push.
        steering.set(-steering.y, steering.x);
        // tranh vat can
        if (steering.len() < 1e-6f) steering.set(1f, 0f);
        steering.nor().scl(vehicle.getMaxSpeed());
        // Closer hits push harder; minDist 0.5 with detectionLength 2 gives 0.75, and a hit at the
        // probe's tip gives 0.
        float lengthNorm = Math.max(0f, 1f - (minDist / detectionLength));
        // Subtracting the current velocity turns the desired sideways velocity into a correction
        // before scaling.
        steering.sub(vel).scl(lengthNorm * forceScale);
        SteeringMath.limit(steering, vehicle.getMaxForce());
        return steering;
    }
}

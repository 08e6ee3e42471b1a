package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Collection of math helpers used by the steering system.
 */
public final class SteeringMath {
    /**
     * Shared by every limitedCopy call, so its result is overwritten by the next call, including
     * one from another thread.
     */
    private static final Vector2 scratch = new Vector2();

    private SteeringMath() {
    }

    /**
     * Limit the length of the vector to the specified max value.
     *
     * @param vector vector to update in place
     * @param max maximum allowed length
     * @return the same vector instance for fluency
     */
    public static Vector2 limit(Vector2 vector, float max) {
        float len2 = vector.len2();
        // Squared lengths avoid a sqrt when already within the limit; near-zero vectors are left
        // alone. Example: (3,4) with max 2 gives len2 25 > 4, scaled by 2/5 to (1.2,1.6).
        if (len2 > max * max && len2 > 1e-10f) {
            vector.scl(max / (float) Math.sqrt(len2));
        }
        return vector;
    }

    /**
     * Linear interpolation between two vectors.
     *
     * @param from start vector (updated in place)
     * @param to target vector
     * @param alpha interpolation factor in range [0, 1]
     * @return interpolated vector
     */
    public static Vector2 interpolate(Vector2 from, Vector2 to, float alpha) {
        // Alpha outside [0,1] is clamped, so this never extrapolates past either endpoint.
        return from.lerp(to, MathUtils.clamp(alpha, 0f, 1f));
    }

    /**
     * Limit a copy of the vector without mutating the original.
     *
     * @param vector source vector
     * @param max maximum allowed length
     * @return shared scratch vector holding the limited copy
     */
    public static Vector2 limitedCopy(Vector2 vector, float max) {
        // Copy this result out if it must outlive the next call.
        return limit(scratch.set(vector), max);
    }

    /**
     * Angle of the direction from one vector to another (in radians).
     *
     * @param from origin vector
     * @param to destination vector
     * @return angle in radians
     */
    public static float angleTo(Vector2 from, Vector2 to) {
        // Result lies in (-π, π], measured from the +x axis; equal points give 0.
        return (float) Math.atan2(to.y - from.y, to.x - from.x);
    }

    /**
     * Calculate the distance between two vectors.
     */
    public static float distance(Vector2 a, Vector2 b) {
        return a.dst(b);
    }

    /**
     * Normalize the difference between two vectors.
     */
    public static Vector2 directionTo(Vector2 from, Vector2 to, Vector2 out) {
        // Equal points give a zero-length difference, which libGDX nor() leaves as zero.
        return out.set(to).sub(from).nor();
    }

    /**
     * Clamp the length of the vector without exceeding the provided max value.
     *
     * @param vector vector to mutate
     * @param max max allowed length
     * @return vector instance
     */
    public static Vector2 clampLength(Vector2 vector, float max) {
        float len = vector.len();
        if (len > 1e-10f && len > max) {
            vector.scl(max / len);
        }
        return vector;
    }
}

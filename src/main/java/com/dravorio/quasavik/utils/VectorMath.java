/*
 * Interpolates 2D points along quadratic curves and rotates directions by angle; each method
 * returns an input object itself at t ≤ 0 or t ≥ 1.
 */
package com.dravorio.quasavik.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class VectorMath {

    public static Vector2 curveLerp(Vector2 point_a, Vector2 point_b, Vector2 point_c, float t) {
        if (t <= 0f) return point_a;
        if (t >= 1f) return point_c;
        Vector2 v1 = point_a.cpy().lerp(point_b, t);
        Vector2 v2 = point_b.cpy().lerp(point_c, t);
        return v1.lerp(v2, t);
    }

    /**
     * For unit vectors (1,0) and (0,1) at t=0.5: dot 0, angle π/2, v2 = (0,1), result ≈ (0.707,
     * 0.707).
     */
    public static Vector2 slerp(Vector2 v0, Vector2 v1, float t) {
        if (t <= 0f) return v0;
        if (t >= 1f) return v1;
        float dot = MathUtils.clamp(v0.dot(v1), -1f, 1f);
        // Nearly parallel or opposite vectors fall back to a straight lerp.
        if(dot > 0.9995 || dot < -0.9995){
            return v0.cpy().lerp(v1, t);
        }
        float theta_0 = MathUtils.acos(dot);
        float theta = theta_0 * t;
        Vector2 v2 = v1.cpy().sub(v0.cpy().scl(dot)).nor();
        return v0.cpy().scl(MathUtils.cos(theta)).add(v2.scl(MathUtils.sin(theta)));
    }

    /**
     * At t=0.5 the weights are 0.25, 0.5 and 0.25.
     */
    public static Vector2 quadraticBezier(Vector2 p0, Vector2 p1, Vector2 p2, float t) {
        if (t <= 0f) return p0;
        if (t >= 1f) return p2;
        float u = 1 - t;
        float tt = t * t;
        float uu = u * u;
        Vector2 p = p0.cpy().scl(uu);
        p.add(p1.cpy().scl(2 * u * t));
        p.add(p2.cpy().scl(tt));
        return p;
    }
}

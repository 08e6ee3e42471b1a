/*
 * Evaluates particle property curves at a normalized time. interpolate maps an alpha in [0,1]
 * through float keyframes to a value scaled into [minValue, maxValue], and interpolateColor blends
 * between color stops. interpolate scans the keys to find the segment holding alpha, then either
 * samples a cubic Bezier through the keys' handles (sampleCurve with bezierPoint) or falls back to
 * a straight line (linear). Both public methods assume keys sorted ascending by time, and no state
 * is kept between calls.
 */
package com.dravorio.quasavik.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class CurveInterpolator {
    /**
     * Handles closer than this to their own key count as absent, so float noise does not force
     * Bezier sampling.
     */
    private static final float CURVE_EPSILON = 1.0E-5F;
    /**
     * Number of parameter steps sampleCurve walks; each step costs one Bezier evaluation.
     */
    private static final int CURVE_SAMPLES = 64;

    // True when either point has control handles that differ from its own position, i.e. the segment is a Bezier curve.
    private static boolean needsSplit(FloatKey first, FloatKey second) {
        boolean firstCurve = Math.abs(first.outTime - first.time) > CURVE_EPSILON
                || Math.abs(first.outValue - first.value) > CURVE_EPSILON;
        boolean secondCurve = Math.abs(second.inTime - second.time) > CURVE_EPSILON
                || Math.abs(second.inValue - second.value) > CURVE_EPSILON;
        return firstCurve || secondCurve;
    }

    /**
     * Clamps time into [startX, endX] and returns the line's y there; a zero or negative span
     * yields startY instead of dividing by zero. E.g. time 0.75 on (0.5,0.2)-(1,0.6) gives 0.2 +
     * 0.4 * 0.5 = 0.4.
     */
    private static float linear(float time, float startX, float startY, float endX, float endY) {
        float clamped = time;
        if (clamped < startX) {
            clamped = startX;
        }
        if (clamped > endX) {
            clamped = endX;
        }
        float spanX = endX - startX;
        if (spanX <= 0.0F) {
            return startY;
        }
        return startY + (endY - startY) * (clamped - startX) / spanX;
    }

    // Finds the curve's y at the given x by stepping the Bezier parameter and interpolating within the crossing step.
    private static float sampleCurve(float time, FloatKey first, FloatKey second, int samples) {
        float x0 = first.time;
        float y0 = first.value;
        float x1 = first.outTime;
        float y1 = first.outValue;
        float x2 = second.inTime;
        float y2 = second.inValue;
        float x3 = second.time;
        float y3 = second.value;

        if (time <= x0) {
            return y0;
        }
        if (time >= x3) {
            return y3;
        }

        float prevX = x0;
        float[] tmp = new float[2];
        // Within the first step whose x reaches time, t is found by linear interpolation of x,
        // then re-evaluated for y; e.g. with 64 samples, crossing at i=10 with time halfway
        // between prevX and x gives targetT = 9.5/64.
        for (int i = 1; i <= samples; i++) {
            float t = i / (float) samples;
            bezierPoint(t, x0, y0, x1, y1, x2, y2, x3, y3, tmp);
            float x = tmp[0];
            if (x >= time) {
                float segmentX = x - prevX;
                float segmentT = segmentX <= 0.0F ? 0.0F : (time - prevX) / segmentX;
                float targetT = (i - 1) / (float) samples + segmentT * (1.0F / samples);
                bezierPoint(targetT, x0, y0, x1, y1, x2, y2, x3, y3, tmp);
                return tmp[1];
            }
            prevX = x;
        }
        // Reached only if rounding leaves every sampled x below time.
        return y3;
    }

    /**
     * Evaluates the cubic Bernstein form at t, writing x to out[0] and y to out[1]; out needs at
     * least two slots.
     */
    private static void bezierPoint(float t,
                                    float x0, float y0,
                                    float x1, float y1,
                                    float x2, float y2,
                                    float x3, float y3,
                                    float[] out) {
        float oneMinusT = 1.0F - t;
        float oneMinusT2 = oneMinusT * oneMinusT;
        float oneMinusT3 = oneMinusT2 * oneMinusT;
        float t2 = t * t;
        float t3 = t2 * t;
        float factor1 = 3.0F * oneMinusT2 * t;
        float factor2 = 3.0F * oneMinusT * t2;
        out[0] = oneMinusT3 * x0 + factor1 * x1 + factor2 * x2 + t3 * x3;
        out[1] = oneMinusT3 * y0 + factor1 * y1 + factor2 * y2 + t3 * y3;
    }

    public static float interpolate(float alpha, Array<FloatKey> points, float minValue, float maxValue) {
        if (points == null || points.size == 0) {
            return minValue;
        }
        // The result is minValue + (maxValue - minValue) * curveValue, so curve values of 0 and 1
        // map to the two bounds.
        float t = MathUtils.clamp(alpha, 0.0F, 1.0F);

        float curveValue;
        float leftKey = 0.0F;
        float leftValue = 0.0F;
        float rightKey = 1.0F;
        float rightValue = 0.0F;

        // Walking from the last key down stops at the rightmost key with time <= t; e.g. keys at
        // 0, 0.5, 1 and t = 0.7 stop at 0.5 with 1 as its neighbour. If t precedes every key, the
        // defaults form a line from (0,0) to (1,0), giving minValue.
        int idx = points.size - 1;
        while (idx >= 0) {
            FloatKey point = points.get(idx);
            if (t >= point.time) {
                leftKey = point.time;
                leftValue = point.value;
                if (idx < points.size - 1) {
                    FloatKey nextPoint = points.get(idx + 1);
                    rightKey = nextPoint.time;
                    rightValue = nextPoint.value;
                    if (needsSplit(point, nextPoint)) {
                        curveValue = sampleCurve(t, point, nextPoint, CURVE_SAMPLES);
                        return minValue + (maxValue - minValue) * curveValue;
                    }
                } else {
                    // After the last key the value holds flat, since left and right values match.
                    rightValue = leftValue;
                }
                break;
            }
            idx--;
        }

        curveValue = linear(t, leftKey, leftValue, rightKey, rightValue);
        return minValue + (maxValue - minValue) * curveValue;
    }

    public static void interpolateColor(float alpha, Array<ColorKey> stops, Color out) {
        if (out == null) {
            throw new IllegalArgumentException("out Color must not be null");
        }
        if (stops == null || stops.size == 0) {
            out.set(Color.WHITE);
            return;
        }
        // A single stop gives its color whatever alpha is.
        if (stops.size == 1) {
            out.set(stops.first().color);
            return;
        }

        float curveAlpha = MathUtils.clamp(alpha, 0.0F, 1.0F);
        ColorKey firstStop = stops.first();
        ColorKey lastStop = stops.peek();
        if (curveAlpha <= firstStop.time) {
            out.set(firstStop.color);
            return;
        }
        if (curveAlpha >= lastStop.time) {
            out.set(lastStop.color);
            return;
        }

        int lo = 0;
        int hi = stops.size - 1;
        // Invariant: stops[lo].time <= curveAlpha < stops[hi].time. The early returns above make it
        // hold for lo = 0 and hi = size - 1, provided stops are sorted by key.
        while (lo + 1 < hi) {
            // Unsigned shift halves the sum without a negative result even if lo + hi overflows
            // int.
            int mid = (lo + hi) >>> 1;
            ColorKey midStop = stops.get(mid);
            if (curveAlpha < midStop.time) {
                hi = mid;
            } else {
                lo = mid;
            }
        }

        ColorKey loStop = stops.get(lo);
        ColorKey hiStop = stops.get(hi);
        float range = hiStop.time - loStop.time;
        // Equal-time stops give weight 0, taking the lower stop's color; e.g. stops at 0.2 and 0.6
        // with alpha 0.5 give weight 0.75.
        float weight = range == 0.0F ? 0.0F : (curveAlpha - loStop.time) / range;

        Color start = loStop.color;
        Color end = hiStop.color;
        // All four channels, alpha included, are blended linearly.
        out.r = start.r + (end.r - start.r) * weight;
        out.g = start.g + (end.g - start.g) * weight;
        out.b = start.b + (end.b - start.b) * weight;
        out.a = start.a + (end.a - start.a) * weight;
    }

    /**
     * Private constructor stops instantiation, leaving only the static methods.
     */
    private CurveInterpolator() {
    }
}

/*
 * Records a body's recent path and draws it as a tapering white ribbon. Each step, onStep passes
 * the body's world position and the default width to addSegment. addSegment emits about 2.67
 * points per step, interpolated from the previous position, and drops the oldest points. onRender
 * joins neighbouring points into quads whose width grows from the oldest end to the newest.
 */
package com.dravorio.core.gdxUnBox2d.behaviours.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;

public class TrailBehaviour extends NoOpContactListener {


    private boolean activeDialog = true;
    private float lastX = -1, lastY = -1, lastAngle = -1;
    /**
     * Fraction of a point carried over between steps; onRender also uses it to slide the oldest
     * point.
     */
    private float stepRemainder = 0;
    private float lastWidth = 0;

    private float defaultWidth = 0.1f;
    private int maxPoints = 100;

    /**
     * Flat list of x, y, width triples, oldest first.
     */
    private Array<Float> points = new Array<>(maxPoints * 3);


    public TrailBehaviour(Actor2 actor) {
        super(actor);
    }


    public void clearPoints(){
        points.clear();
    }

    @Override
    public void onStep(float delta) {
        addSegment(
                getWorldInfo().getPosition().x,
                getWorldInfo().getPosition().y,
                defaultWidth);
    }

    @Override
    public void onRender(CanvasRenderer canvas) {

        ShapeDrawer sd = canvas.getShapeDrawer();

        int size = points.size;
        if (size < 6) return;
        // i / 3 * segmentLength rises from 0 at the oldest point toward 1 at the newest, so with
        // 100 points segment 49 gets 0.49 of its width.
        float segmentLength = 1f / (size / 3);

        for (int i = 0; i < points.size - 3; i+=3) {

            float x1 = points.get(i);
            float y1 = points.get(i + 1);
            float w1 = points.get(i + 2);

            float x2 = points.get((i + 3));
            float y2 = points.get((i + 3) + 1);
            float w2 = points.get((i + 3) + 2);

            // When the trail is nearly full (297 floats for maxPoints 100), the oldest point is
            // moved toward the next one by stepRemainder, so the tail creeps smoothly between
            // trims.
            if(i==0 && points.size >=((maxPoints-1) * 3)){
                x1 = MathUtils.lerp(x1,x2,stepRemainder);
                y1 = MathUtils.lerp(y1,y2,stepRemainder);
                w1 = MathUtils.lerp(w1,w2,stepRemainder);
            }


            // The negated angle makes the sin and cos pairs below a perpendicular to the segment,
            // used as the half-width offset.
            float angle = -MathUtils.atan2(y2 - y1, x2 - x1);

            // The start edge reuses the angle of the previous drawn segment, so neighbouring quads
            // share an edge direction; skipped segments leave lastAngle unchanged.
            float lastAngleTemp = i == 0 ? angle : lastAngle;

            // Skip segments whose width is (near) zero
            if (w1 <= 0.001f || w2 <= 0.001f) continue;

            float c1 = MathUtils.sin(lastAngleTemp) * i / 3f * segmentLength * w1;
            float s1 = MathUtils.cos(lastAngleTemp) * i / 3f * segmentLength * w1;

            float c2 = MathUtils.sin(angle) * (i / 3f + 1f) * segmentLength * w2;
            float s2 = MathUtils.cos(angle) * (i / 3f + 1f) * segmentLength * w2;


            int entitySize = points.size;
            Color color1 = new Color(1f, 1f, 1f, 1f);


            sd.setColor(color1);
            // Two triangles cover the quad between the start and end cross-edges.
            sd.drawTriangle(x1 - c1, y1 - s1, x1 + c1, y1 + s1, x2 - c2, y2 - s2);
            sd.drawTriangle(
                    x1 + c1,
                    y1 + s1,
                    x2 - c2,
                    y2 - s2,
                    x2 + c2,
                    y2 + s2);

            lastAngle = angle;
        }

    }

    public TrailBehaviour setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
        return this;
    }

    private void addSegment(float x, float y, float width) {
        // Adds 8/3 points per step, so three steps yield 2, 3 and 3 points, leaving remainders of
        // 0.67, 0.33 and about 0.
        stepRemainder += 2.6666667f;
        int segmentCount = (int) stepRemainder;
        stepRemainder -= segmentCount;
        if (segmentCount > 0) {
            int currentCount = points.size;
            // Trims oldest floats so the trail keeps maxPoints + 1 points (removeRange is
            // inclusive): maxPoints 100, 300 floats and 3 new points removes 6.
            int projectedNewSize = currentCount + (segmentCount - 1 - maxPoints) * 3;
            if (projectedNewSize > 0 && currentCount > 0)
                points.removeRange(0, Math.min(projectedNewSize - 1, currentCount - 1));
            // While lastX is still its starting -1, or only one point is due, the current position
            // is added directly.
            if (segmentCount == 1 || lastX == -1) {
                points.add(x);
                points.add(y);
                points.add(width);
            } else {
                // Spaces the points evenly up to the current position; for 3 points, they fall at
                // 1/3, 2/3 and all of the way from the previous sample.
                for (int i = 0; i < segmentCount; i++) {
                    float percentage = (i + 1f) / segmentCount;
                    points.add(MathUtils.lerp(lastX, x, percentage));
                    points.add(MathUtils.lerp(lastY, y, percentage));
                    points.add(MathUtils.lerp(lastWidth, width, percentage));

                }
            }
        }

        // Heading from the previous position to this one, in degrees.
        lastAngle = (MathUtils.atan2(y - lastY, x - lastX)) * MathUtils.radDeg;
        lastX = x;
        lastY = y;
        lastWidth = width;
    }

}

/*
 * Builds every shape from quads sent to a Batch. Each public method ends in line or quad, and quad
 * writes four vertices into the shared buffer, all sampling one point of the region, then draws
 * them at once. The packed current colour is shared by the overloads without a colour. The
 * overloads that take a Color either pass it straight down or swap it in and restore it after.
 * Since every quad is drawn immediately, calls belong between the batch's begin and end.
 */
package com.dravorio.core.shapedrawer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Draws filled and outlined shapes into a Batch by stretching a one-pixel region over quads. Every
 * shape is made of quads of (x, y, colour, u, v) vertices, the layout that Batch.draw(Texture,
 * float[], int, int) takes. Methods without a colour use the one set by setColor (white at first).
 */
public class ShapeDrawer {
    /**
     * Sets how round circles are: each filled slice spans PI2 / 32, about 0.196 radians, and
     * outlines pass through 32 rim points.
     */
    private static final int CIRCLE_SEGMENTS = 32;

    private final Batch batch;
    private final TextureRegion region;
    /**
     * Sized for one quad, 4 vertices of 5 floats each (x, y, packed colour, u, v), and overwritten
     * by every quad call.
     */
    private final float[] vertices = new float[20];
    /**
     * Kept as packed float bits because that is how the vertex layout stores colour.
     */
    private float color = Color.WHITE.toFloatBits();

    public ShapeDrawer(Batch batch, TextureRegion region) {
        this.batch = batch;
        this.region = region;
    }

    public void setColor(Color color) {
        this.color = color.toFloatBits();
    }

    public void setColor(float r, float g, float b, float a) {
        this.color = Color.toFloatBits(r, g, b, a);
    }

    public void fillRect(float x, float y, float width, float height) {
        quad(x, y, color, x + width, y, color, x + width, y + height, color, x, y + height, color);
    }

    public void fillRect(float x, float y, float width, float height, Color color) {
        float c = color.toFloatBits();
        quad(x, y, c, x + width, y, c, x + width, y + height, c, x, y + height, c);
    }

    public void drawRect(float x, float y, float width, float height) {
        drawRect(x, y, width, height, 1f);
    }

    /**
     * The border lies inside the rectangle, so it covers the edges of a fill of the same size.
     */
    public void drawRect(float x, float y, float width, float height, float lineWidth) {
        // Clamps the border to half the shorter side so opposite strips never overlap; for example
        // a 10 by 4 rectangle with lineWidth 3 gets w = min(3, 2) = 2, and its side strips end up
        // 0 high.
        float w = Math.min(lineWidth, Math.min(width, height) / 2f);
        fillRect(x, y, width, w);
        fillRect(x, y + height - w, width, w);
        // Side strips run only between the top and bottom strips (height - 2w), so no corner is
        // covered twice, which would show with translucent colours.
        fillRect(x, y + w, w, height - 2 * w);
        fillRect(x + width - w, y + w, w, height - 2 * w);
    }

    public void drawRect(float x, float y, float width, float height, Color color) {
        drawRect(x, y, width, height, color, 1f);
    }

    public void drawRect(float x, float y, float width, float height, Color color, float lineWidth) {
        float previous = this.color;
        setColor(color);
        drawRect(x, y, width, height, lineWidth);
        // Restores the previous colour so later colourless calls still use what setColor chose.
        this.color = previous;
    }

    public void drawLine(float x1, float y1, float x2, float y2, float lineWidth) {
        line(x1, y1, x2, y2, lineWidth, color, color);
    }

    public void drawLine(float x1, float y1, float x2, float y2, Color color) {
        float c = color.toFloatBits();
        line(x1, y1, x2, y2, 1f, c, c);
    }

    /**
     * The colour runs from color1 at the start to color2 at the end.
     */
    public void drawLine(float x1, float y1, float x2, float y2, float lineWidth, Color color1, Color color2) {
        line(x1, y1, x2, y2, lineWidth, color1.toFloatBits(), color2.toFloatBits());
    }

    public void drawLine(Vector2 start, Vector2 end, float lineWidth) {
        line(start.x, start.y, end.x, end.y, lineWidth, color, color);
    }

    public void drawTriangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        // A triangle is a quad whose last corner repeats the third, so it goes through the same
        // four-vertex draw.
        quad(x1, y1, color, x2, y2, color, x3, y3, color, x3, y3, color);
    }

    public void drawTriangle(Vector2 a, Vector2 b, Vector2 c, Color color) {
        float packed = color.toFloatBits();
        quad(a.x, a.y, packed, b.x, b.y, packed, c.x, c.y, packed, c.x, c.y, packed);
    }

    public void fillCircle(float centerX, float centerY, float radius) {
        float step = MathUtils.PI2 / CIRCLE_SEGMENTS;
        for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
            float x1 = centerX + MathUtils.cos(i * step) * radius;
            float y1 = centerY + MathUtils.sin(i * step) * radius;
            float x2 = centerX + MathUtils.cos((i + 1) * step) * radius;
            float y2 = centerY + MathUtils.sin((i + 1) * step) * radius;
            // Each slice joins the centre to two neighbouring rim points; at i = 31 the second
            // angle is 32 * step = 2π, which closes the circle.
            drawTriangle(centerX, centerY, x1, y1, x2, y2);
        }
    }

    public void fillCircle(float centerX, float centerY, float radius, Color color) {
        float previous = this.color;
        setColor(color);
        fillCircle(centerX, centerY, radius);
        this.color = previous;
    }

    public void drawCircle(float centerX, float centerY, float radius, float lineWidth) {
        // Holds x,y pairs, 64 floats for 32 points, and is allocated on each call.
        float[] points = new float[CIRCLE_SEGMENTS * 2];
        float step = MathUtils.PI2 / CIRCLE_SEGMENTS;
        for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
            points[i * 2] = centerX + MathUtils.cos(i * step) * radius;
            points[i * 2 + 1] = centerY + MathUtils.sin(i * step) * radius;
        }
        polygon(points, lineWidth, ShapeKind.POINTY);
    }

    /**
     * Outlines the closed polygon given as x,y pairs.
     */
    public void polygon(float[] points, float lineWidth, ShapeKind joinType) {
        int count = points.length / 2;
        float extend = joinType == ShapeKind.POINTY ? lineWidth / 2f : 0f;
        for (int i = 0; i < count; i++) {
            // Wraps the last point back to the first, so the outline is closed.
            int j = (i + 1) % count;
            float x1 = points[i * 2], y1 = points[i * 2 + 1];
            float x2 = points[j * 2], y2 = points[j * 2 + 1];
            float length = Vector2.len(x2 - x1, y2 - y1);
            // Skips repeated points, whose zero length would divide to NaN below.
            if (length == 0f) continue;
            // Pushes each end out along the edge; edge (0,0) to (10,0) with width 4 gives extend
            // 2, so the line runs from (-2,0) to (12,0) and neighbouring edges overlap at the
            // corner.
            float dx = (x2 - x1) / length * extend;
            float dy = (y2 - y1) / length * extend;
            line(x1 - dx, y1 - dy, x2 + dx, y2 + dy, lineWidth, color, color);
        }
    }

    private void line(float x1, float y1, float x2, float y2, float lineWidth, float color1, float color2) {
        float length = Vector2.len(x2 - x1, y2 - y1);
        // A zero-length line has no normal and would give NaN corners, so nothing is drawn.
        if (length == 0f) return;
        // half the width along the normal of the line, on each side
        float nx = -(y2 - y1) / length * lineWidth / 2f;
        float ny = (x2 - x1) / length * lineWidth / 2f;
        // Corners go round the quad in order; the start pair takes color1 and the end pair color2,
        // which gives the gradient. For (0,0) to (10,0) at width 2, nx = 0 and ny = 1, giving
        // (0,1), (0,-1), (10,-1), (10,1).
        quad(x1 + nx, y1 + ny, color1, x1 - nx, y1 - ny, color1, x2 - nx, y2 - ny, color2, x2 + nx, y2 + ny, color2);
    }

    private void quad(float x1, float y1, float c1, float x2, float y2, float c2,
                      float x3, float y3, float c3, float x4, float y4, float c4) {
        // Every vertex samples the region's centre, so the texture does not vary across the quad
        // and the vertex colour sets the shade.
        float u = (region.getU() + region.getU2()) / 2f;
        float v = (region.getV() + region.getV2()) / 2f;
        float[] xs = {x1, x2, x3, x4};
        float[] ys = {y1, y2, y3, y4};
        float[] cs = {c1, c2, c3, c4};
        for (int i = 0; i < 4; i++) {
            vertices[i * 5] = xs[i];
            vertices[i * 5 + 1] = ys[i];
            vertices[i * 5 + 2] = cs[i];
            vertices[i * 5 + 3] = u;
            vertices[i * 5 + 4] = v;
        }
        // Draws all 20 floats, one quad per call.
        batch.draw(region.getTexture(), vertices, 0, vertices.length);
    }
}

/*
 * Renders a texture region as up to three groups of four vertices held in one 60-float array,
 * covering the part of the rectangle swept from its bottom-center around to where a ray from the
 * center meets the edge. The ray's angle is the draw rotation plus 270 degrees. draw turns the
 * flip and angle settings into mirror signs and a final rotation, then calls the protected
 * setRegion, which rebuilds positions and texture coordinates only when dirty is set or an input
 * has changed. Colour is written straight into the array and is kept across rebuilds; layoutMode,
 * chosen during a build, tells draw how many groups to submit.
 */
package com.dravorio.core.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Draws a texture region as triangles whose layout depends on the rotation angle.
 */
public final class PolygonSprite implements RenderableItem {
    // Every 5 elements: x, y, color, u, v
    private final float[] vertices;

    /**
     * Added to every rotation before the ray is built, so rotation 0 gives cos 0 and sin -1,
     * pointing from the center toward the bottom edge where vertex 1 sits.
     */
    private final float angleOffset;
    private float rotation;
    private float regionX;
    private float regionY;
    /**
     * Vertical offset from regionY of the mirror line, set by the second argument of setScale;
     * scaleX is the matching horizontal offset.
     */
    private float buildLayout;
    private float scaleX;
    /**
     * 1 or -1 per axis; -1 mirrors each vertex position about the pivot line in setVertex.
     */
    private float signX;
    private float signY;
    private float regionWidth;
    private float regionHeight;
    private float u;
    private float v;
    private float u2;
    private float v2;
    private boolean reverseAngle;
    private boolean flipX;
    private boolean flipY;
    /**
     * Number of four-vertex groups to draw (1 to 3); it stays 0 until the first build.
     */
    private int layoutMode;
    private float uWidth, vHeight;

    private Texture texture;
    /**
     * Forces the next setRegion build even when its arguments match the cached ones.
     */
    private boolean dirty;

    /**
     * Start index in vertices of each of the 12 vertices, 5 floats apart.
     */
    private static final int VERTEX_OFFSET_0 = 0;
    private static final int VERTEX_OFFSET_1 = VERTEX_OFFSET_0 + 5;
    private static final int VERTEX_OFFSET_2 = VERTEX_OFFSET_1 + 5;
    private static final int VERTEX_OFFSET_3 = VERTEX_OFFSET_2 + 5;
    private static final int VERTEX_OFFSET_4 = VERTEX_OFFSET_3 + 5;
    private static final int VERTEX_OFFSET_5 = VERTEX_OFFSET_4 + 5;
    private static final int OFFSET_BOTTOM_CENTER = VERTEX_OFFSET_5 + 5;
    private static final int VERTEX_OFFSET_7 = OFFSET_BOTTOM_CENTER + 5;
    private static final int VERTEX_OFFSET_8 = VERTEX_OFFSET_7 + 5;
    private static final int VERTEX_OFFSET_9 = VERTEX_OFFSET_8 + 5;
    private static final int OFFSET_TOP_LEFT = VERTEX_OFFSET_9 + 5;
    private static final int VERTEX_OFFSET_11 = OFFSET_TOP_LEFT + 5;

    public PolygonSprite (TextureRegion region) {
        vertices = new float[60];
        dirty = true;
        layoutMode = 0;
        // Degrees added to the rotation when laying out the vertices
        angleOffset = 270.0f;
        signX = 1.0f;
        signY = 1.0f;
        reverseAngle = true;

        // missing art (a null region) leaves the sprite without a texture: it draws nothing
        if (region == null) return;
        texture = region.getTexture();

        u = region.getU();
        v = region.getV();
        u2 = region.getU2();
        v2 = region.getV2();
        uWidth = u2 - u;
        vHeight = v2 - v;
        regionWidth = region.getRegionWidth();
        regionHeight = region.getRegionHeight();

        setColor(Color.WHITE);
    }

    /**
     * Derives texture coordinates from the unmirrored position, so mirroring later moves only the
     * geometry and the image appears flipped.
     */
    private void setVertexPosition(float[] vertices, int vertexOffset, float x, float y) {
        // Example: region x 10, width 40, point x 30 gives u + uWidth * 0.5; y is inverted, so the
        // bottom edge maps to v2 and the top edge to v.
        float cu = u + uWidth * ((x - regionX) / regionWidth);
        float cv = v + vHeight * (1.0f - ((y - regionY) / regionHeight));
        setVertex(vertices, vertexOffset, x, y, cu, cv);
    }

    private void setVertex(float[] vertices, int vertexOffset, float x, float y, float cu, float cv) {
        // Mirrors about regionX + scaleX when signX is -1: pivot 50, x 70 becomes 30; with a sign
        // of 1 the position is unchanged.
        x = regionX + scaleX + (x - regionX - scaleX) * signX;
        y = regionY + buildLayout + (y - regionY - buildLayout) * signY;

        // Index 2, the colour, is never written here, so a rebuild keeps whatever setPackedColor
        // stored.
        vertices[vertexOffset] = x;
        vertices[vertexOffset+1] = y;
        vertices[vertexOffset+3] = cu;
        vertices[vertexOffset+4] = cv;
    }

    /** Sets the polygon's rotation in degrees. */
    public void setRotation (float degrees) {
        if (this.rotation == degrees) return;
        this.rotation = degrees;
        dirty = true;
    }

    public Texture getTexture () {
        return texture;
    }

    /** Sets the offsets from the region origin about which the vertices are mirrored. */
    public void setScale (float scaleX, float scaleY) {
        if (this.scaleX == scaleX && this.buildLayout == scaleY) return;
        this.scaleX = scaleX;
        this.buildLayout = scaleY;
        dirty = true;
    }

    public void setFlip (boolean x, boolean y) {
        flipX = x;
        flipY = y;
    }

    /** Sets color for each vertex */
    public void setPackedColor (float c) {
        // Writes index 2 of all 12 vertices without setting dirty, because no rebuild is needed
        // for colour.
        for (int i = 0; i < 12; i++)
            vertices[i*5 + 2] = c;
    }

    /** Gets the polygon's rotation in degrees. */
    public float getRotation () {
        return rotation;
    }

    protected void setRegion (float x, float y, float width, float height, float rotation, float u, float v,
            float u2, float v2) {
        // Reuses the existing vertices when nothing compared here has changed since the last
        // build.
        if (!dirty
                && this.regionX == x && this.regionY == y
                && this.rotation == rotation
                && this.regionWidth == width && this.regionHeight == height
                && this.u == u && this.u2 == u2 && this.v2 == v2) return;

        regionX = x;
        regionY = y;
        regionWidth = width;
        regionHeight = height;
        this.rotation = rotation;
        this.u = u;
        this.v = v;
        this.u2 = u2;
        this.v2 = v2;

        float halfWidth = width * 0.5f;
        float halfHeight = height * 0.5f;
        float x2 = x + width;
        float y2 = y + height;
        float cx = x + halfWidth;
        float cy = y + halfHeight;

        float xFactor = halfWidth;
        float yFactor = halfHeight;
        // When cos or sin is 0 the ray never meets that pair of edges, so the factor keeps this
        // large value and the min below picks the other axis.
        float tanFactorX = 100000000;
        float tanFactorY = 100000000;

        float adjustedRotation = rotation + (float) (angleOffset);
        float cos = MathUtils.cosDeg(adjustedRotation);
        float sin = MathUtils.sinDeg(adjustedRotation);
        if (cos != 0) {
            // Distance from the center along the ray to a vertical edge; tanFactorY is the
            // distance to a horizontal edge.
            tanFactorX = Math.abs(xFactor / cos);
        }
        if (sin != 0) {
            tanFactorY = Math.abs(yFactor / sin);
        }

        // The nearer hit is where the ray leaves the rectangle. Example: width 40, height 20,
        // angle 45 degrees gives factors about 28.3 and 14.1, so the vector is about (10, 10), a
        // point on the top edge.
        float vectorCenterToRotationX = Math.min(tanFactorX, tanFactorY) * cos;
        float vectorCenterToRotationY = Math.min(tanFactorX, tanFactorY) * sin;

        setVertexPosition(vertices, VERTEX_OFFSET_1, cx, y);

        // Ray in the right half: the first group covers the whole left half, and the later groups
        // run from the top center clockwise to the edge point.
        if (cos >= 0) {
            setVertexPosition(vertices, VERTEX_OFFSET_3, x, y2);
            setVertexPosition(vertices, VERTEX_OFFSET_0, cx, y2);
            setVertexPosition(vertices, VERTEX_OFFSET_2, x, y);

            setVertexPosition(vertices, OFFSET_BOTTOM_CENTER, cx, cy);

            setVertexPosition(vertices, VERTEX_OFFSET_7, cx, y2);

            // Ray meets the right edge: the second group ends at the hit on that edge.
            if (tanFactorX < tanFactorY) {
                setVertexPosition(vertices, VERTEX_OFFSET_4, x2, y2);
                setVertexPosition(vertices, VERTEX_OFFSET_5, x2, cy + vectorCenterToRotationY);
                layoutMode = 2;
            } else if (sin > 0) {
                setVertexPosition(vertices, VERTEX_OFFSET_5, cx + vectorCenterToRotationX, y2);
                setVertexPosition(vertices, VERTEX_OFFSET_4, cx + vectorCenterToRotationX * 0.5f, y2);
                layoutMode = 2;
            } else {
                setVertexPosition(vertices, VERTEX_OFFSET_4, x2, y2);
                setVertexPosition(vertices, VERTEX_OFFSET_5, x2, y);
                setVertexPosition(vertices, VERTEX_OFFSET_11, cx, cy);
                setVertexPosition(vertices, VERTEX_OFFSET_8, x2, y);
                setVertexPosition(vertices, OFFSET_TOP_LEFT, cx + vectorCenterToRotationX, y);
                setVertexPosition(vertices, VERTEX_OFFSET_9, cx + vectorCenterToRotationX * 0.5f, y);
                layoutMode = 3;
            }
        } else {
            // Ray in the left half: the first group fans from the center over part of the left
            // side.
            setVertexPosition(vertices, VERTEX_OFFSET_0, cx, cy);

            if (tanFactorX < tanFactorY) {
                setVertexPosition(vertices, VERTEX_OFFSET_2, x, y);
                setVertexPosition(vertices, VERTEX_OFFSET_3, x, cy + vectorCenterToRotationY);
                layoutMode = 1;
            } else if (sin < 0) {
                setVertexPosition(vertices, VERTEX_OFFSET_3, cx + vectorCenterToRotationX, y);
                setVertexPosition(vertices, VERTEX_OFFSET_2, cx + vectorCenterToRotationX * 0.5f, y);
                layoutMode = 1;
            } else {
                setVertexPosition(vertices, VERTEX_OFFSET_3, x, y2);
                setVertexPosition(vertices, VERTEX_OFFSET_2, x, y);
                setVertexPosition(vertices, VERTEX_OFFSET_5, cx, cy);
                setVertexPosition(vertices, OFFSET_BOTTOM_CENTER, x, y2);
                setVertexPosition(vertices, VERTEX_OFFSET_7, 0.5f * vectorCenterToRotationX + cx, y2);
                setVertexPosition(vertices, VERTEX_OFFSET_4, cx + vectorCenterToRotationX, y2);
                layoutMode = 2;
            }
        }

        // Cleared only after a full build, so the next draw with equal arguments skips the work.
        dirty = false;
    }

    public void draw(Batch batch, float x, float y, float width, float height, float rotation) {
        if (texture == null) return;
        if (reverseAngle) {
            // With the default true, the angle runs the other way, so 90 becomes 270.
            rotation = 360f - rotation;
        }

        // Without a flip each axis is mirrored: x 10 and width 40 become x 50, width -40, then
        // sign -1 and width 40, and mirroring about 50 maps the drawn span back onto 10 to 50.
        if (!flipX) {
            width *= -1;
            x -= width;
        }
        if (!flipY) {
            height *= -1;
            y -= height;
        }

        float newSignX = 1.0f;
        float newSignY = 1.0f;
        if (width < 0) {
            newSignX = -1;
            width = -width;
        }
        if (height < 0) {
            newSignY = -1;
            height = -height;
        }
        setSign(newSignX, newSignY);

        // Passes the draw rotation, which replaces any value stored through setRotation.
        setRegion(x, y, width, height, rotation, u, v, u2, v2);

        // Submits layoutMode groups of 4 vertices, 20 floats each.
        batch.draw(texture, vertices, 0, layoutMode * 20);
    }

    /**
     * Updates this sprite to use the specified region.
     */
    public void setRegion (TextureRegion region) {
        // Changes only texture and texture coordinates; the rectangle size comes from the next
        // draw call.
        texture = region.getTexture();
        u = region.getU();
        v = region.getV();
        u2 = region.getU2();
        v2 = region.getV2();
        uWidth = u2 - u;
        vHeight = v2 - v;
        dirty = true;
    }

    public void setSign(float signX, float signY) {
        if (this.signX == signX && this.signY == signY) return;
        this.signX = signX;
        this.signY = signY;
        dirty = true;
    }

    /** Sets the color used to tint this polygon sprite. Default is {@link Color#WHITE}. */
    public void setColor (Color tint) {
        setPackedColor(tint.toFloatBits());
    }

    public void setReverseAngle(boolean reverseAngle) {
        // Takes effect on the next draw, where the rotation passed in is turned into 360 minus
        // itself.
        this.reverseAngle = reverseAngle;
    }
}

/*
 * Draws an actor's texture at the actor position plus an offset, with scale, rotation, flip and
 * alignment, either as one texture or, when active, as a region and anchor pair drawn through the
 * renderer's mask calls. An optional shader gets its stored uniforms pushed before each draw.
 * onDrawOverlay outlines the rotated box of the texture, and contains tests a point against the
 * same box; both build it from the scaled size divided by 100 and an alignment origin. Setters
 * return this for chaining; setShader must come before setUniform, and both region and anchor must
 * be set before active rendering draws anything.
 */
package com.dravorio.core.gdxUnBox2d.behaviours.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.shapedrawer.ShapeDrawer;

public class RenderBehaviour extends NoOpContactListener {

    protected CachedTexture texture;
    protected boolean flipY;
    protected boolean flipX;
    protected float rotation;
    /**
     * Default alignment; setAlignment(int) keeps it when the value does not resolve.
     */
    protected Alignment alignment = Alignment.A_5;
    protected Vector2 scale = new Vector2(1, 1);
    protected Vector2 offset = new Vector2(0, 0);
    /**
     * setColor stores the given instance itself, so later changes to that Color show at the next
     * render.
     */
    protected Color color = Color.WHITE;
    /**
     * Filled only while a shader is set and pushed on every onRender; only Float, Vector2, Color
     * and Integer values are applied, anything else is skipped.
     */
    private final ObjectMap<String,Object> uniforms = new ObjectMap<>();

    /**
     * Selects the mode: true draws region and anchor, false draws texture; overlay and contains
     * always use texture.
     */
    private boolean active;
    private CachedTexture region;
    private CachedTexture anchor;
    private ShaderProgram shader;

    public RenderBehaviour(Actor2 gameObject) {
        super(gameObject);
    }

    /**
     * Rotates each corner of the box at (renderX, renderY) about (renderX+originX,
     * renderY+originY) by rotation in radians, giving bottom-left, bottom-right, top-right,
     * top-left. Example: box 0,0 size 2x1, origin 1,0.5, rotation pi/2: corner (0,0) has dx -1, dy
     * -0.5 and lands at (1.5, -0.5).
     */
    private float[] buildLayout(float renderX, float renderY, float renderWidth, float renderHeight, float rotation, float originX, float originY) {
        float[] vertices = new float[8];
        float width = renderWidth + renderX;
        float height = renderHeight + renderY;
        float[] points = new float[]{
            renderX, renderY,
                width, renderY,
                width, height,
                renderX, height
        };
        float cos = (float) Math.cos(rotation);
        float sin = (float) Math.sin(rotation);
        float cx = renderX + originX;
        float cy = renderY + originY;
        for (int i = 0; i < points.length; i += 2) {
            float x = points[i];
            float y = points[i + 1];
            float dx = x - cx;
            float dy = y - cy;
            vertices[i] = cx + (dx * cos - dy * sin);
            vertices[i + 1] = cy + (dx * sin + dy * cos);
        }
        return vertices;
    }

    private Vector2 getBasePosition() {
        return getActor().getPosition();
    }

    public RenderBehaviour setFlipY(boolean flipY) {
        this.flipY = flipY;
        return this;
    }

    public CachedTexture getTexture() {
        return texture;
    }

    public RenderBehaviour setShader(ShaderProgram shader) {
        this.shader = shader;
        return this;
    }

    @Override
    public void onRender(CanvasRenderer batch) {
        // Active mode needs both region and anchor, inactive mode needs texture; otherwise nothing
        // is drawn and no shader state is touched.
        if (active  && (region == null || anchor == null))
            return;
        else if(!active && this.texture == null)
            return;

        batch.setColor(color);
        if (shader != null) {
            batch.setFontShader(shader);
            // Uniforms are set after the shader is handed to the batch, and again every frame, so
            // values changed via setUniform take effect on the next render.
            for (ObjectMap.Entry<String, Object> entry : uniforms.entries()) {
                String name = entry.key;
                Object value = entry.value;

                if (value instanceof Float) {
                    shader.setUniformf(name, (Float) value);
                } else if (value instanceof Vector2) {
                    shader.setUniformf(name, (Vector2) value);
                } else if (value instanceof Color) {
                    Color c = (Color) value;
                    shader.setUniformf(name, c.r, c.g, c.b, c.a);
                } else if (value instanceof Integer) {
                    shader.setUniformi(name, (Integer) value);
                }
            }

        }
        if(active) {
            // region is drawn first, the anchor is then drawn with the region's size
            batch.beginMask();
            // The x offset is mirrored when flipX is set, e.g. offset.x 3 becomes -3, so flipping
            // mirrors the sprite around the actor position.
            batch.drawAssetSized(region, getBasePosition().x + (offset.x * (flipX ? -1 : 1)), getBasePosition().y + offset.y, region.getRegionWidth() * scale.x, region.getRegionHeight() * scale.y, rotation, flipX, flipY, alignment);
            batch.applyMask();
            // The anchor is sized by the region's width and height, not its own, so it covers
            // exactly the masked area.
            batch.drawAssetSized(anchor, getBasePosition().x + (offset.x * (flipX ? -1 : 1)), getBasePosition().y + offset.y, region.getRegionWidth() * scale.x, region.getRegionHeight() * scale.y, rotation, flipX, flipY, alignment);
            batch.endMask();
        }
        else {
            // Position is the actor position plus offset; width and height are the texture's
            // region size times scale.
            batch.drawAssetSized(this.texture, getBasePosition().x + (offset.x * (flipX ? -1 : 1)), getBasePosition().y + offset.y, this.texture.getRegionWidth() * scale.x, this.texture.getRegionHeight() * scale.y, rotation, flipX, flipY, alignment);
            batch.flush();
        }

        if (shader != null) {
            // Cleared only when set, then the final flush sends what remains.
            batch.clearShader();
        }
        batch.flush();
    }

    public RenderBehaviour setBatch(CachedTexture batch) {
        this.texture = batch;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public RenderBehaviour setOffsetX(float i) {
        this.offset.x = i;
        return this;
    }

    /**
     * Unknown values leave the current alignment unchanged.
     */
    public RenderBehaviour setAlignment(int value) {
        Alignment resolved = Alignment.fromValue(value);
        if (resolved != null) {
            this.alignment = resolved;
        }
        return this;
    }

    public RenderBehaviour setOffsetY(float i) {
        this.offset.y = i;
        return this;
    }

    public RenderBehaviour setScale(float scale) {
        this.scale.set(scale, scale);
        return this;
    }

    public RenderBehaviour setScale(float x, float y) {
        this.scale.set(x, y);
        return this;
    }

    /**
     * Returns the live vector, so changing it moves the drawing, outline and hit box; getScale
     * behaves the same.
     */
    public Vector2 getOffset() {
        return offset;
    }

    public RenderBehaviour setFlipX(boolean flipX) {
        this.flipX = flipX;
        return this;
    }

    public RenderBehaviour setOffset(float x, float y) {
        this.offset.set(x, y);
        return this;
    }

    public RenderBehaviour setColor(Color color) {
        this.color = color;
        return this;
    }

    public RenderBehaviour setOffset(Vector2 offset) {
        this.offset.set(offset);
        return this;
    }

    @Override
    public void onDrawOverlay(CanvasRenderer batch) {
        if (this.texture == null) return;

        // The HUD viewport is used when sprites are scaled, otherwise the world viewport; it only
        // supplies units per pixel for the line width.
        ScreenViewport viewport = (ScreenViewport) (batch.isScaleSprites() ? batch.getHudViewport() : batch.getWorldViewport());
        float width = this.texture.getRegionWidth();
        float height = this.texture.getRegionHeight();
        float scaledWidth = width * this.scale.x;
        float scaledHeight = height * this.scale.y;

        // A 64-pixel texture at scale 2 gives a box 1.28 wide.
        float width1 = scaledWidth / 100f;
        float height1 = scaledHeight / 100f;

        float oX, oY;

        // Picks the pivot inside the box; OFFSET_CENTER on a 1.28 x 0.64 box gives oX 0.64, oY
        // 0.32, and any alignment not listed pivots at the bottom-left.
        switch (alignment) {
            case OFFSET_TOP_LEFT -> {
                oX = 0;
                oY = height1;
            }
            case OFFSET_TOP_CENTER -> {
                oX = width1 / 2;
                oY = height1;
            }
            case OFFSET_TOP_RIGHT -> {
                oX = width1;
                oY = height1;
            }
            case OFFSET_CENTER_LEFT -> {
                oX = 0;
                oY = height1 / 2;
            }
            case OFFSET_CENTER -> {
                oX = width1 / 2;
                oY = height1 / 2;
            }
            case OFFSET_CENTER_RIGHT -> {
                oX = width1;
                oY = height1 / 2;
            }
            case OFFSET_BOTTOM_CENTER -> {
                oX = width1 / 2;
                oY = 0;
            }
            case OFFSET_BOTTOM_RIGHT -> {
                oX = width1;
                oY = 0;
            }
            default -> {
                oX = 0;
                oY = 0;
            }
        }

        float renderX = getBasePosition().x + (offset.x * (flipX ? -1 : 1));
        float renderY = getBasePosition().y + offset.y;

        // Flushes the batch before the outline lines are issued.
        batch.flush();

        // outline blinks between orange and yellow every 1.5 seconds
        boolean editingColor = ((TimeUtils.millis() / 1500L) % 2) == 0;

        ShapeDrawer shepdrawer = batch.getShapeDrawer();

        // Shifting the corner by the pivot and passing the pivot as origin puts the rotation
        // centre back at (renderX, renderY); rotation is stored in degrees.
        float[] vertices = buildLayout(
            renderX - oX, renderY - oY,
            Math.abs(width1), Math.abs(height1),
            rotation * MathUtils.degreesToRadians,
            oX, oY
        );
        shepdrawer.setColor(editingColor ? Color.ORANGE : Color.YELLOW);
        for (int i = 0; i < vertices.length; i += 2) {
            float x1 = vertices[i];
            float y1 = vertices[i + 1];

            // The modulo closes the outline: at i 6 the next index is 0, linking the last corner
            // to the first.
            int nextIndex = (i + 2) % vertices.length;
            float x2 = vertices[nextIndex];
            float y2 = vertices[nextIndex + 1];

            // Multiplying by units per pixel keeps the line width constant in screen pixels
            // whatever the zoom.
            shepdrawer.drawLine(x1, y1, x2, y2, batch.getLineWidth() * viewport.getUnitsPerPixel());
        }
    }

    public RenderBehaviour setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Both are needed for active rendering; if either is null onRender draws nothing.
     */
    public RenderBehaviour setRegionAndAnchor(CachedTexture region, CachedTexture anchor) {
        this.region = region;
        this.anchor = anchor;
        return this;
    }

    /**
     * Returns false without a texture and checks texture's box even in active mode, using the same
     * coordinates as the actor position.
     */
    public boolean contains(Vector2 point) {
        if (texture == null) return false;

        float width = texture.getRegionWidth();
        float height = texture.getRegionHeight();
        float scaledWidth = width * scale.x;
        float scaledHeight = height * scale.y;

        // Obtener desplazamiento según la alineación
        float width1 = scaledWidth / 100f;
        float height1 = scaledHeight / 100f;
        // Starting at 0 makes unlisted alignments anchor at the bottom-left, as in
        // onRender.
        float oX = 0, oY = 0;

        switch (alignment) {
            case OFFSET_TOP_LEFT -> { oX = 0; oY = height1; }
            case OFFSET_TOP_CENTER -> { oX = width1 / 2; oY = height1; }
            case OFFSET_TOP_RIGHT -> { oX = width1; oY = height1; }
            case OFFSET_CENTER_LEFT -> { oX = 0; oY = height1 / 2; }
            case OFFSET_CENTER -> { oX = width1 / 2; oY = height1 / 2; }
            case OFFSET_CENTER_RIGHT -> { oX = width1; oY = height1 / 2; }
            case OFFSET_BOTTOM_CENTER -> { oX = width1 / 2; oY = 0; }
            case OFFSET_BOTTOM_RIGHT -> { oX = width1; oY = 0; }
        }

        float renderX = getBasePosition().x + (offset.x * (flipX ? -1 : 1));
        float renderY = getBasePosition().y + offset.y;

        // Rotación
        float angle = rotation * MathUtils.degreesToRadians;
        float cos = MathUtils.cos(angle);
        float sin = MathUtils.sin(angle);

        // Corners are relative to the pivot, so rotating them about zero and adding renderX,
        // renderY gives the same quad as buildLayout in onDrawOverlay.
        float[] corners = {
            -oX, -oY,
            width1 - oX, -oY,
            width1 - oX, height1 - oY,
            -oX, height1 - oY
        };

        float[] rotatedCorners = new float[8];
        for (int i = 0; i < 4; i++) {
            float cx = corners[i * 2];
            float cy = corners[i * 2 + 1];
            rotatedCorners[i * 2]     = renderX + (cx * cos - cy * sin);
            rotatedCorners[i * 2 + 1] = renderY + (cx * sin + cy * cos);
        }

        // Tests all 8 floats from offset 0 as one four-corner polygon.
        return Intersector.isPointInPolygon(rotatedCorners, 0, rotatedCorners.length, point.x, point.y);
    }

    public Vector2 getScale() {
        return scale;
    }

    public RenderBehaviour setAlignment(Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * Ignored when no shader is set, so call setShader first; stored values remain if the shader
     * is replaced later.
     */
    public RenderBehaviour setUniform(String name, Object value) {
        if (this.shader != null) {
            uniforms.put(name, value);
        }

        return this;
    }

    public RenderBehaviour setActive(boolean active) {
        this.active = active;
        return this;
    }
}

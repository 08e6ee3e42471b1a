/*
 * Turns drawing requests into calls on one lazily created Batch, switching it between a HUD, a
 * world and a stage camera with their viewports. Asset, region, patch, border and text helpers
 * turn an Alignment anchor into a bottom-left corner; the sprite helpers end in drawRegion, which
 * culls quads outside the view before batch.draw. updateCamera owns the shared camera state, and
 * drawRegion draws nothing until a use*Camera or reset*Batch call has set an active camera.
 * Masking runs beginMask, mask drawing, applyMask, content, endMask; beginClip pairs with endClip.
 * Other helpers parse colours, convert points between cameras and build shape and skeleton
 * renderers on demand.
 */
package com.dravorio.core.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import font.FontHelper;
import com.dravorio.quasavik.utils.GameUtils;

public final class CanvasRenderer {
    /**
     * Shared by every instance and keyed by the upper-case hex without '#'. It holds parsed
     * colours and Color.WHITE for strings that failed to parse, so each bad string is tried only
     * once. Entries are only ever added, never removed.
     */
    private static final ObjectMap<String, Color> colorCache = new ObjectMap<>();
    private static String vertexShaderSource;
    private static String fragmentShaderSource;
    /**
     * Filled by calculateScissors in beginClipRect and then handed to pushScissors.
     */
    private final Rectangle scissorBounds;
    private final float unitScale;
    private final OrthographicCamera hudCamera;
    private final Viewport hudViewport;
    private final OrthographicCamera worldCamera;
    private final OrthographicCamera stageCamera;
    private final Viewport worldViewport;
    private final Viewport stageViewport;
    /**
     * Scratch rectangle that lets beginClip forward plain coordinates without allocating.
     */
    private final Rectangle tempBounds;
    private Batch batch;
    /**
     * Camera whose combined matrix is on the batch; null until the first non-null updateCamera.
     */
    private OrthographicCamera activeCamera;
    /**
     * Camera that was active before the latest updateCamera run. The first run of a new frame with
     * the same camera makes it equal to activeCamera.
     */
    private OrthographicCamera previousCamera;
    private ShapeDrawer shapeDrawer;
    private ShaderProgram maskShader;
    private SkeletonRenderer skeletonRenderer;
    /**
     * Axis-aligned rectangle covering the active camera's view, rewritten in place by
     * updateCamera; getCameraBounds hands out this same instance.
     */
    private Rectangle cameraBounds;
    /**
     * Frame id of the last camera refresh. A newer frame makes updateCamera reapply the viewport
     * and projection even when the camera has not changed.
     */
    private long lastFrameId;
    /**
     * When set, unprojectScreen maps through the HUD camera instead of the world camera.
     */
    private boolean scaleSprites;
    private boolean debugEnabled;
    /**
     * True while the stage camera is active; drawRegion then keeps sizes in pixels, and otherwise
     * divides them by 100.
     */
    private boolean isDefaultCamera;

    static {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        pixmap.fill();
        pixmap.dispose();
        // GLSL sources for the mask shader that beginMask compiles on first use. The vertex stage
        // passes texture coordinates through. The fragment stage writes black with the texel's
        // alpha and discards fully transparent texels, so only visible pixels of a mask reach the
        // stencil.
        vertexShaderSource = "attribute vec4 a_position;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec2 v_texCoords;\n\nvoid main() {\n    v_texCoords = a_texCoord0;\n    gl_Position = u_projTrans * a_position;\n}";
        fragmentShaderSource = "#ifdef GL_ES\nprecision mediump float;\n#endif\n\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\n\nvoid main() {\n    vec4 texColor = texture2D(u_texture, v_texCoords);\n    if (texColor.a > 0.0) {\n        gl_FragColor = vec4(0.0, 0.0, 0.0, texColor.a);\n    } else {\n        discard;\n    }\n}";
    }

    /**
     * Each camera is paired with the viewport of the same role. updateCamera chooses the viewport
     * to apply by comparing the new camera against these three.
     */
    public CanvasRenderer(OrthographicCamera hudCamera, OrthographicCamera worldCamera, OrthographicCamera stageCamera, Viewport hudViewport, Viewport worldViewport, Viewport stageViewport) {
        tempBounds = new Rectangle();
        scissorBounds = new Rectangle();
        this.hudCamera = hudCamera;
        this.hudViewport = hudViewport;
        this.worldCamera = worldCamera;
        this.stageCamera = stageCamera;
        this.worldViewport = worldViewport;
        this.stageViewport = stageViewport;
        cameraBounds = new Rectangle();
        unitScale = 0.01f;
    }

    /**
     * Builds a 1x1 texture of the given colour. The pixmap is released at once, while the texture
     * belongs to the caller, who must dispose it.
     */
    private Texture createColorTexture(Color color) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.drawPixel(0, 0);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    /**
     * Returns the four corners as x,y pairs in the order bottom-left, bottom-right, top-right,
     * top-left, rotated counter-clockwise by rotation degrees about (x + originX, y + originY).
     * Example: a 2x2 square at the origin turned 90 degrees about (1,1) has dx = dy = -1 at corner
     * (0,0), which gives x = 0 + 1 + 1 and y = -1 + 0 + 1, so that corner moves to about (2,0).
     */
    private float[] computeRotatedQuad(float x, float y, float width, float height, float rotation, float originX, float originY) {
        float[] rotated = new float[8];
        float right = width + x;
        float top = height + y;
        float[] corners = new float[]{x, y, right, y, right, top, x, top};
        double radians = (float) Math.toRadians(rotation);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float pivotX = x + originX;
        float pivotY = y + originY;

        for (int i = 0; i < 8; i += 2) {
            float dx = corners[i] - pivotX;
            float dy = corners[i + 1] - pivotY;
            rotated[i] = dx * cos - dy * sin + pivotX;
            rotated[i + 1] = dx * sin + dy * cos + pivotY;
        }

        return rotated;
    }

    /**
     * Draws a TextureSet stacked from bottom to top: bottom cap, stretched middle, top cap, each
     * as wide as the box. The alignment switch first moves (x, y) from the anchor to the
     * bottom-left corner. OFFSET_BOTTOM_LEFT has no case because it needs no shift.
     */
    private void drawVerticalBorder(TextureSet textureSet, float x, float y, float width, float height, Alignment alignment) {
        switch (alignment) {
            case OFFSET_TOP_LEFT: {
                y -= height;
                break;
            }
            case OFFSET_TOP_CENTER: {
                x -= width / 2.0f;
                y -= height;
                break;
            }
            case OFFSET_TOP_RIGHT: {
                x -= width;
                y -= height;
                break;
            }
            case OFFSET_CENTER_LEFT: {
                y -= height / 2.0f;
                break;
            }
            case OFFSET_CENTER: {
                x -= width / 2.0f;
                y -= height / 2.0f;
                break;
            }
            case OFFSET_CENTER_RIGHT: {
                x -= width;
                y -= height / 2.0f;
                break;
            }
            case OFFSET_BOTTOM_CENTER: {
                x -= width / 2.0f;
                break;
            }
            case OFFSET_BOTTOM_RIGHT: {
                x -= width;
            }
        }

        // Each cap keeps its aspect ratio at the box width, and a region of zero width is used at
        // its own height. Example: 16x8 caps in a 32-wide box become 16 high each, so a 100-high
        // box leaves 68 for the middle. A 20-high box gives middleSize -12; the caps then shrink
        // by 20/32 to 10 each and the middle is dropped.
        float topWidth = textureSet.top.getRegionWidth();
        float topHeight = textureSet.top.getRegionHeight();
        float bottomWidth = textureSet.bottom.getRegionWidth();
        float bottomHeight = textureSet.bottom.getRegionHeight();
        float topSize = topHeight * (topWidth == 0.0f ? 1.0f : width / topWidth);
        float bottomSize = bottomHeight * (bottomWidth != 0.0f ? width / bottomWidth : 1.0f);
        float middleSize = height - topSize - bottomSize;
        if (middleSize < 0.0f) {
            // not enough room: shrink the end caps proportionally and drop the middle part
            float capsSize = topSize + bottomSize;
            if (capsSize > 0.0f) {
                float shrink = height / capsSize;
                topSize *= shrink;
                bottomSize *= shrink;
            } else {
                topSize = 0.0f;
                bottomSize = 0.0f;
            }

            middleSize = 0.0f;
        }

        // The top cap sits flush with the box's upper edge and the middle starts above the bottom
        // cap. Parts of zero size are skipped, so no empty quads are queued.
        Batch batch = this.getBatch();
        if (topSize > 0.0f) {
            batch.draw(textureSet.top.loadRegion(), x, height + y - topSize, width, topSize);
        }

        if (middleSize > 0.0f) {
            batch.draw(textureSet.normal.loadRegion(), x, y + bottomSize, width, middleSize);
        }

        if (bottomSize > 0.0f) {
            batch.draw(textureSet.bottom.loadRegion(), x, y, width, bottomSize);
        }

    }

    /**
     * One half of a separating-axis test for convex polygons given as flat x,y arrays. For each
     * edge of first, it projects both polygons onto that edge's normal and returns true as soon as
     * their ranges do not meet. Only first's edges are tried, which is why overlaps calls it in
     * both directions. Ranges that merely touch count as meeting, because the comparison is
     * strict.
     */
    private boolean hasSeparatingAxis(float[] first, float[] second) {
        int vertexCount = first.length / 2;
        for (int i = 0; i < vertexCount; ++i) {
            // Index of the next vertex's x, wrapping so the last vertex pairs with the first and
            // the polygon is closed.
            int nextIndex = (i + 1) % vertexCount * 2;
            int index = i * 2;
            // project both polygons onto the normal (-dy, dx) of this edge
            float edgeX = first[nextIndex] - first[index];
            float normalX = -(first[nextIndex + 1] - first[index + 1]);
            float secondMax = -Float.MAX_VALUE;
            float secondMin = Float.MAX_VALUE;
            float firstMax = -Float.MAX_VALUE;
            float firstMin = Float.MAX_VALUE;

            for (int j = 0; j < first.length; j += 2) {
                // Dot product with the normal (-dy, dx): edgeX holds dx and normalX holds -dy.
                float projection = first[j] * normalX + first[j + 1] * edgeX;
                firstMin = Math.min(firstMin, projection);
                firstMax = Math.max(firstMax, projection);
            }

            for (int j = 0; j < second.length; j += 2) {
                float projection = second[j] * normalX + second[j + 1] * edgeX;
                secondMin = Math.min(secondMin, projection);
                secondMax = Math.max(secondMax, projection);
            }

            if (firstMax < secondMin || secondMax < firstMin) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when neither polygon's edges give a separating axis, meaning the convex shapes
     * intersect or touch.
     */
    private boolean overlaps(float[] first, float[] second) {
        return !this.hasSeparatingAxis(first, second) && !this.hasSeparatingAxis(second, first);
    }

    /**
     * Returns a cached Color for a hex string with or without a leading '#', matching
     * case-insensitively because the key is upper-cased. Null, empty or unparseable input gives
     * Color.WHITE. The returned object is shared through the cache and may be Color.WHITE itself,
     * so callers must copy it before changing it. Example: "#ff8800" and "FF8800" both use the key
     * "FF8800" and get the same instance.
     */
    public static Color parseColor(String hex) {
        if (hex != null && !hex.isEmpty()) {
            if (hex.startsWith("#")) {
                hex = hex.substring(1);
            }

            hex = hex.toUpperCase();
            Color cached = colorCache.get(hex);
            if (cached != null) {
                return cached;
            } else {
                Color color = new Color();

                try {
                    Color.valueOf(hex);
                    color = Color.valueOf(hex);
                } catch (Exception e) {
                    color = Color.WHITE;
                }

                colorCache.put(hex, color);
                return color;
            }
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Horizontal counterpart of drawVerticalBorder. top is drawn as the left cap, normal is
     * stretched between, and bottom is the right cap, all at the box height. The same anchor shift
     * to the bottom-left corner runs first.
     */
    private void drawHorizontalBorder(TextureSet textureSet, float x, float y, float width, float height, Alignment alignment) {
        switch (alignment) {
            case OFFSET_TOP_LEFT: {
                y -= height;
                break;
            }
            case OFFSET_TOP_CENTER: {
                x -= width / 2.0f;
                y -= height;
                break;
            }
            case OFFSET_TOP_RIGHT: {
                x -= width;
                y -= height;
                break;
            }
            case OFFSET_CENTER_LEFT: {
                y -= height / 2.0f;
                break;
            }
            case OFFSET_CENTER: {
                x -= width / 2.0f;
                y -= height / 2.0f;
                break;
            }
            case OFFSET_CENTER_RIGHT: {
                x -= width;
                y -= height / 2.0f;
                break;
            }
            case OFFSET_BOTTOM_CENTER: {
                x -= width / 2.0f;
                break;
            }
            case OFFSET_BOTTOM_RIGHT: {
                x -= width;
            }
        }

        float topWidth = textureSet.top.getRegionWidth();
        float topHeight = textureSet.top.getRegionHeight();
        float bottomWidth = textureSet.bottom.getRegionWidth();
        float bottomHeight = textureSet.bottom.getRegionHeight();
        // Caps keep their aspect ratio at the box height. Example: 8x16 caps in a 32-high box are
        // 16 wide each, so a 100-wide box leaves 68 for the middle. A 20-wide box shrinks the caps
        // by 20/32 to 10 each and leaves no middle.
        float startSize = topWidth * (topHeight == 0.0f ? 1.0f : height / topHeight);
        float endSize = bottomWidth * (bottomHeight != 0.0f ? height / bottomHeight : 1.0f);
        float middleSize = width - startSize - endSize;
        if (middleSize < 0.0f) {
            // not enough room: shrink the end caps proportionally and drop the middle part
            float capsSize = startSize + endSize;
            if (capsSize > 0.0f) {
                float shrink = width / capsSize;
                startSize *= shrink;
                endSize *= shrink;
            } else {
                startSize = 0.0f;
                endSize = 0.0f;
            }

            middleSize = 0.0f;
        }

        Batch batch = this.getBatch();
        if (startSize > 0.0f) {
            batch.draw(textureSet.top.loadRegion(), x, y, startSize, height);
        }

        if (middleSize > 0.0f) {
            batch.draw(textureSet.normal.loadRegion(), x + startSize, y, middleSize, height);
        }

        if (endSize > 0.0f) {
            batch.draw(textureSet.bottom.loadRegion(), x + startSize + middleSize, y, endSize, height);
        }

    }

    /**
     * Tests the quad against an axis-aligned box by building the box as a polygon in the same
     * corner order and running the full overlap test.
     */
    private boolean overlapsRect(float[] quad, float left, float right, float bottom, float top) {
        return this.overlaps(quad, new float[]{left, bottom, right, bottom, right, top, left, top});
    }

    /**
     * Switches the batch to camera, or refreshes it once per frame. The work runs when the camera
     * differs from the active one or when the frame id has moved on since the last run. It records
     * the old camera as previous, applies the matching viewport, loads the camera's combined
     * matrix into the batch and rebuilds cameraBounds. A null camera is ignored, so
     * usePreviousCamera does nothing until two runs have happened.
     */
    private void updateCamera(OrthographicCamera camera) {
        if (camera != null) {
            if (activeCamera != camera || lastFrameId != Gdx.graphics.getFrameId()) {
                previousCamera = activeCamera;
                activeCamera = camera;
                isDefaultCamera = camera.equals(stageCamera);
                lastFrameId = Gdx.graphics.getFrameId();
                // The matched camera gets its viewport applied. A camera that matches none of the
                // three roles gets no viewport but still sets the projection.
                OrthographicCamera current = activeCamera;
                if (current != null) {
                    if (current.equals(worldCamera)) {
                        worldViewport.apply();
                    } else if (activeCamera.equals(stageCamera)) {
                        stageViewport.apply();
                    } else if (current.equals(hudCamera)) {
                        hudViewport.apply();
                    }
                }

                this.getBatch().setProjectionMatrix(camera.combined);
                float visibleWidth = camera.viewportWidth * camera.zoom;
                float visibleHeight = camera.viewportHeight * camera.zoom;
                // extent of the view after rotating it by the camera's up vector
                float boundsWidth = Math.abs(camera.up.y) * visibleWidth + Math.abs(camera.up.x) * visibleHeight;
                float boundsHeight = visibleHeight * Math.abs(camera.up.y) + visibleWidth * Math.abs(camera.up.x);
                Vector3 position = camera.position;
                // Worked example: an 800x600 view at zoom 1 with up (0,1) gives 800x600 bounds,
                // while up (1,0), a quarter turn, gives 600x800. An unrotated view centred at
                // (400,300) yields the rectangle from (0,0) to (800,600).
                cameraBounds.set(position.x - boundsWidth / 2.0f, position.y - boundsHeight / 2.0f, boundsWidth, boundsHeight);
            }
        }
    }

    /**
     * Builds the 1x1 opaque white texture that getShapeDrawer wraps in a region for drawing
     * shapes.
     */
    private Texture createWhiteTexture() {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        pixmap.drawPixel(0, 0);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    /**
     * First step of a stencil mask. It flushes so earlier draws are not affected by the new GL
     * state, builds the mask shader on first use, then routes the batch through that shader.
     * Anything drawn between this call and applyMask only marks the stencil where its texels are
     * not fully transparent.
     */
    public void beginMask() {
        this.flush();
        if (maskShader == null) {
            maskShader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
        }

        // enable the stencil test and write 1 wherever the mask is drawn, without touching the colour buffer
        Gdx.gl.glEnable(2960);
        Gdx.gl.glStencilFunc(519, 1, 255);
        Gdx.gl.glStencilOp(7680, 7680, 7681);
        Gdx.gl.glStencilMask(255);
        Gdx.gl.glColorMask(false, false, false, false);
        this.getBatch().setShader(maskShader);
    }

    /**
     * Second step. The flush sends the mask geometry out while the mask settings still hold; then
     * the default shader returns and colour writes are re-enabled. Content drawn until endMask is
     * limited by the stencil.
     */
    public void applyMask() {
        this.flush();
        this.clearShader();
        // from now on only draw where the stencil value was written by the mask
        Gdx.gl.glStencilFunc(515, 1, 255);
        Gdx.gl.glColorMask(true, true, true, true);
    }

    /**
     * Last step. It flushes before the test is switched off, so the masked content is still
     * limited by the stencil when it is drawn.
     */
    public void endMask() {
        this.flush();
        Gdx.gl.glDisable(2960);
        Gdx.gl.glClear(1024);
    }

    /**
     * Pops the scissor rectangle pushed by beginClip or beginClipRect. It flushes first, so
     * clipped geometry is drawn while the scissor still applies. Call it only when the matching
     * push returned true.
     */
    public void endClip() {
        this.flush();
        ScissorStack.popScissors();
    }

    /**
     * Lets a RenderableItem draw itself with the anchor already turned into a bottom-left corner;
     * drawParameter is passed through unchanged. Left and bottom anchors have no case and keep an
     * offset of zero. Example: OFFSET_CENTER with a 40x20 box at (100,100) calls item.draw at
     * (80,90).
     */
    public void drawAligned(RenderableItem item, float x, float y, float width, float height, Alignment alignment, float drawParameter) {
        float offsetX = 0.0f;
        switch (alignment) {
            case OFFSET_TOP_CENTER:
            case OFFSET_CENTER:
            case OFFSET_BOTTOM_CENTER: {
                offsetX = -width / 2.0f;
                break;
            }
            case OFFSET_TOP_RIGHT:
            case OFFSET_CENTER_RIGHT:
            case OFFSET_BOTTOM_RIGHT: {
                offsetX = -width;
            }
        }

        switch (alignment) {
            case OFFSET_TOP_LEFT:
            case OFFSET_TOP_CENTER:
            case OFFSET_TOP_RIGHT: {
                y -= height;
                break;
            }
            case OFFSET_CENTER_LEFT:
            case OFFSET_CENTER:
            case OFFSET_CENTER_RIGHT: {
                y -= height / 2.0f;
            }
        }

        item.draw(this.getBatch(), x + offsetX, y, width, height, drawParameter);
    }

    /**
     * Only a batch between begin and end can hold queued vertices, so nothing is flushed
     * otherwise.
     */
    public void flush() {
        if (this.getBatch().isDrawing()) {
            this.getBatch().flush();
        }
    }

    /**
     * Switches to the world camera and restarts the batch, so drawing resumes from a fresh begin
     * under the world projection.
     */
    public void resetBatch() {
        this.useWorldCamera();
        this.restartBatch();
    }

    public void resetHudBatch() {
        this.useHudCamera();
        this.restartBatch();
    }

    public void useWorldCamera() {
        this.updateCamera(worldCamera);
    }

    public void useHudCamera() {
        this.updateCamera(hudCamera);
    }

    /**
     * Returns to the camera used before the last switch. Because updateCamera stores the camera it
     * leaves, calling this repeatedly toggles between two cameras. Example: world, then HUD, then
     * this call makes world active and HUD previous.
     */
    public void usePreviousCamera() {
        this.updateCamera(previousCamera);
    }

    /**
     * Draws a texture along a polyline, one segment for each pair of neighbouring points; fewer
     * than two points draw nothing. Each quad is rotated about its start point at mid-height to
     * face the next point, and rotationStep is passed as the vertical scale. A scale of -1
     * stretches one copy of the region over each segment; any other scale tiles it.
     */
    public void drawPath(CachedTexture asset, Array<Vector2> pathPoints, float rotationStep, float scale) {
        if (asset == null || pathPoints == null) return;
        Batch batch = this.getBatch();

        TextureRegion region = asset.loadRegion();
        if (region == null) return;

        if (scale == -1) {
            for (int i = 0; i < pathPoints.size - 1; i++) {
                Vector2 start = pathPoints.get(i);
                Vector2 end = pathPoints.get(i + 1);

                float segmentLength = start.dst(end);
                float angle = (float) Math.toDegrees(Math.atan2(end.y - start.y, end.x - start.x));

                float regionHeight = region.getRegionHeight();

                batch.draw(region,
                    start.x, start.y - regionHeight / 2,
                    0, regionHeight / 2,
                    segmentLength, regionHeight,
                    1, rotationStep,
                    angle);
            }
        } else {
            // Tiles are squeezed so that a whole number of them covers each segment. Example: a
            // 100-long segment with a 32-wide region at scale 1 needs ceil(3.125) = 4 tiles, each
            // drawn 25 wide.
            float segmentWidth = region.getRegionWidth() * scale;

            for (int i = 0; i < pathPoints.size - 1; i++) {
                Vector2 start = pathPoints.get(i);
                Vector2 end = pathPoints.get(i + 1);

                float segmentLength = start.dst(end);
                float angle = (float) Math.toDegrees(Math.atan2(end.y - start.y, end.x - start.x));

                float regionHeight = region.getRegionHeight();

                int numSegments = (int) Math.ceil(segmentLength / segmentWidth);
                float actualSegmentWidth = segmentLength / numSegments;

                // currentPos steps along the unit direction by one tile width after each draw. A
                // zero-length segment gives zero tiles.
                Vector2 direction = new Vector2(end).sub(start).nor();
                Vector2 currentPos = new Vector2(start);

                for (int j = 0; j < numSegments; j++) {
                    // When GameUtils.chanceRoll(1, 100) succeeds, the region is flipped on axes
                    // chosen by further rolls. The flip stays on the shared region, so later tiles
                    // and later users of that region see the changed orientation.
                    if (GameUtils.chanceRoll(1, 100)) region.flip(GameUtils.chanceRoll(1, 2), GameUtils.chanceRoll(1, 2));

                    batch.draw(region,
                        currentPos.x, currentPos.y - regionHeight / 2,
                        0, regionHeight / 2,
                        actualSegmentWidth, regionHeight,
                        1, rotationStep,
                        angle);

                    currentPos.add(direction.x * actualSegmentWidth, direction.y * actualSegmentWidth);
                }
            }
        }
    }

    /**
     * Central draw path that the asset and region helpers end in. The size is scaled, then
     * converted from pixels to world units unless the stage camera is active. The anchor then
     * becomes the rotation origin, so the sprite turns about the anchored point. Nothing is drawn
     * for a null region, before any camera is active, or when the rotated quad lies outside the
     * view.
     */
    public void drawRegion(TextureRegion region, float positionX, float positionY, float width, float height, float rotation, float scaleX, float scaleY, boolean isFlippedX, boolean isFlippedY, Alignment alignment) {
        if (region == null) {
            return;
        }

        OrthographicCamera camera = this.activeCamera;
        if (camera == null) {
            return;
        }

        width *= scaleX;
        height *= scaleY;

        // Example: a 64x32 region under the world or HUD camera is drawn 0.64 by 0.32 units.
        if (!isDefaultCamera) {
            width /= 100.0f;
            height /= 100.0f;
        }

        float originX = width / 2.0f;
        float originY = height / 2.0f;
        // Anchors without a case keep the centre, so OFFSET_CENTER pivots about the middle.
        // OFFSET_BOTTOM_RIGHT falls through to set originX as well, giving the origin (width, 0).
        // Example: OFFSET_TOP_LEFT at (10,10) with size 4x2 gives the origin (0,2) and the
        // bottom-left corner (10,8).
        switch (alignment) {
            case OFFSET_TOP_LEFT:
                originX = 0.0f;
                originY = height;
                break;
            case OFFSET_TOP_CENTER:
                originY = height;
                break;
            case OFFSET_TOP_RIGHT:
                originX = width;
                originY = height;
                break;
            case OFFSET_CENTER_LEFT:
                originX = 0.0f;
                break;
            case OFFSET_BOTTOM_RIGHT:
                originY = 0.0f;
            case OFFSET_CENTER_RIGHT:
                originX = width;
                break;
            case OFFSET_BOTTOM_LEFT:
                originX = 0.0f;
                originY = 0.0f;
                break;
            case OFFSET_BOTTOM_CENTER:
                originY = 0.0f;
                break;
        }

        positionX -= originX;
        positionY -= originY;

        float[] quad = this.computeRotatedQuad(positionX, positionY, width, height, rotation, originX, originY);
        // The view rectangle is built from position, viewport size and zoom without the camera's
        // rotation, unlike cameraBounds.
        float cameraX = camera.position.x;
        float visibleWidth = camera.viewportWidth * camera.zoom;
        float cameraY = camera.position.y;
        float viewportHeight = camera.viewportHeight;
        float zoom = camera.zoom;
        // skip regions that lie completely outside the camera view
        if (this.overlapsRect(quad, cameraX - visibleWidth / 2.0f, visibleWidth / 2.0f + cameraX, cameraY - viewportHeight * zoom / 2.0f, cameraY + viewportHeight * zoom / 2.0f)) {
            // Flips the region object itself to match the request. It stays flipped afterwards, so
            // a later draw that asks for no flip flips it back.
            if (region.isFlipX() != isFlippedX || region.isFlipY() != isFlippedY) {
                region.flip(isFlippedX != region.isFlipX(), isFlippedY != region.isFlipY());
            }

            this.getBatch().draw(region, positionX, positionY, originX, originY, width, height, 1.0f, 1.0f, rotation);
        }
    }

    /**
     * Uses the text alignment stored in the Alignment value.
     */
    public void drawText(BitmapFont font, String s, float x, float y, Alignment alignment, float scale, float r, float g, float b, float a) {
        drawTextAligned(font, s, x, y, alignment, scale, r, g, b, a, alignment.horizontalAlign);
    }

    /**
     * Lays out s on one line and moves (x, y) so the text box sits at the anchor; a null string
     * draws nothing. With a target width of 0, GlyphLayout centres centre-aligned text on x and
     * ends right-aligned text at x, so each align case shifts x from that reference. BitmapFont
     * draws downward from y, so centre anchors add half the height and bottom anchors add all of
     * it. Other align values leave x and y unchanged.
     */
    public void drawTextAligned(BitmapFont font, String s, float x, float y, Alignment alignment, float scale, float r, float g, float b, float a, int align) {
        if (s == null) {
            return;
        }

        FontHelper.applyStyle(font, scale, r, g, b, a);
        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(font, s, new Color(r, g, b, a), 0,
            align, false);

        switch (align) {
            case 1: {
                // Center alignment
                switch (alignment) {
                    case OFFSET_TOP_LEFT:
                        x = x + glyphLayout.width / 2.0f;
                        break;
                    case OFFSET_TOP_CENTER:
                        break;
                    case OFFSET_TOP_RIGHT:
                        x = x - glyphLayout.width / 2.0f;
                        break;
                    case OFFSET_CENTER_LEFT:
                        x = x + glyphLayout.width / 2.0f;
                        y += glyphLayout.height / 2.0f;
                        break;
                    case OFFSET_CENTER:
                        y += glyphLayout.height / 2.0f;
                        break;
                    case OFFSET_CENTER_RIGHT:
                        x = x - glyphLayout.width / 2.0f;
                        y += glyphLayout.height / 2.0f;
                        break;
                    case OFFSET_BOTTOM_LEFT:
                        x = x + glyphLayout.width / 2.0f;
                        y += glyphLayout.height;
                        break;
                    case OFFSET_BOTTOM_CENTER:
                        y += glyphLayout.height;
                        break;
                    case OFFSET_BOTTOM_RIGHT:
                        x = x - glyphLayout.width / 2.0f;
                        y += glyphLayout.height;
                        break;
                }
                break;
            }
            // Example: left-aligned text 60 wide and 20 high with OFFSET_CENTER at (100,100)
            // starts at x 70 with its top at y 110.
            case 8: {
                // Left alignment
                switch (alignment) {
                    case OFFSET_TOP_LEFT:
                        break;
                    case OFFSET_TOP_CENTER:
                        x -= glyphLayout.width / 2.0f;
                        break;
                    case OFFSET_TOP_RIGHT:
                        x -= glyphLayout.width;
                        break;
                    case OFFSET_CENTER_LEFT:
                        y += glyphLayout.height / 2.0f;
                        break;
                    case OFFSET_CENTER:
                        x -= glyphLayout.width / 2.0f;
                        y += glyphLayout.height / 2.0f;
                        break;
                    case OFFSET_CENTER_RIGHT:
                        x -= glyphLayout.width;
                        y += glyphLayout.height / 2.0f;
                        break;
                    case OFFSET_BOTTOM_LEFT:
                        y += glyphLayout.height;
                        break;
                    case OFFSET_BOTTOM_CENTER:
                        x -= glyphLayout.width / 2.0f;
                        y += glyphLayout.height;
                        break;
                    case OFFSET_BOTTOM_RIGHT:
                        x -= glyphLayout.width;
                        y += glyphLayout.height;
                        break;
                }
                break;
            }
            case 16: {
                // Right alignment
                switch (alignment) {
                    case OFFSET_TOP_LEFT:
                        x += glyphLayout.width;
                        break;
                    case OFFSET_TOP_CENTER:
                        x += glyphLayout.width / 2.0f;
                        break;
                    case OFFSET_TOP_RIGHT:
                        break;
                    case OFFSET_CENTER_LEFT:
                        x += glyphLayout.width;
                        y += glyphLayout.height / 2.0f;
                        break;
                    case OFFSET_CENTER:
                        x += glyphLayout.width / 2.0f;
                        y += glyphLayout.height / 2.0f;
                        break;
                    case OFFSET_CENTER_RIGHT:
                        y += glyphLayout.height / 2.0f;
                        break;
                    case OFFSET_BOTTOM_LEFT:
                        x += glyphLayout.width;
                        y += glyphLayout.height;
                        break;
                    case OFFSET_BOTTOM_CENTER:
                        x += glyphLayout.width / 2.0f;
                        y += glyphLayout.height;
                        break;
                    case OFFSET_BOTTOM_RIGHT:
                        y += glyphLayout.height;
                        break;
                }
                break;
            }
        }
        font.draw(getBatch(), glyphLayout, x, y);
    }

    /**
     * Colour overload that reads the four components of color, which must not be null.
     */
    public void drawText(BitmapFont font, String s, float x, float y, Alignment alignment, float scale, Color color) {
        drawText(font, s, x, y, alignment, scale, color.r, color.g, color.b, color.a);
    }

    /**
     * Null until updateCamera has run twice with a non-null camera.
     */
    public OrthographicCamera getPreviousCameraHolder() {
        return this.previousCamera;
    }

    public void endBatch() {
        this.getBatch().end();
    }

    /**
     * Binds the shader before handing it to the batch; null returns the batch to its default
     * shader.
     */
    public void setFontShader(ShaderProgram shader) {
        if (shader != null) {
            shader.bind();
        }

        this.getBatch().setShader(shader);
    }

    public OrthographicCamera getHudCamera() {
        return this.hudCamera;
    }

    public OrthographicCamera getWorldCamera() {
        return this.worldCamera;
    }

    public OrthographicCamera getStageCamera() {
        return this.stageCamera;
    }

    /**
     * Null until the first use*Camera or reset*Batch call.
     */
    public OrthographicCamera getActiveCamera() {
        return this.activeCamera;
    }

    /**
     * Draws the asset at its region size in pixels, with no rotation or flip.
     */
    public void drawAssetAt(CachedTexture asset, float x, float y, Alignment alignment) {
        this.drawAssetSizedAt(asset, x, y, asset.getRegionWidth(), asset.getRegionHeight(), alignment);
    }

    public void drawAsset(CachedTexture asset, float x, float y, Alignment alignment, float scaleX, float scaleY) {
        this.drawAssetScaled(asset, x, y, asset.getRegionWidth(), asset.getRegionHeight(), 0.0f, scaleX, scaleY, false, false, alignment);
    }

    public void drawAssetSized(CachedTexture asset, float x, float y, float width, float height, float rotation, boolean isFlippedX, boolean isFlippedY, Alignment alignment) {
        this.drawAssetScaled(asset, x, y, width, height, rotation, 1.0f, 1.0f, isFlippedX, isFlippedY, alignment);
    }

    public void drawAssetFlipped(CachedTexture asset, float x, float y, boolean isFlippedX, boolean isFlippedY, Alignment alignment) {
        this.drawAssetScaled(asset, x, y, asset.getRegionWidth(), asset.getRegionHeight(), 0.0f, 1.0f, 1.0f, isFlippedX, isFlippedY, alignment);
    }

    public void drawAssetUniform(CachedTexture asset, float x, float y, Alignment alignment, float scale) {
        this.drawAsset(asset, x, y, alignment, scale, scale);
    }

    /**
     * Fits the asset into a box while keeping its aspect ratio, and a non-positive side is derived
     * from the other. When both sides are non-positive, or the region has no size, the -1 sizes
     * make drawAssetScaled use the region's own size. Example: a 200x100 region in a 50x50 box has
     * ratio 2 > 1, so it is drawn 50x25.
     */
    public void drawAssetFit(CachedTexture asset, float x, float y, float width, float height, Alignment alignment) {
        if (asset == null) {
            return;
        }

        float regionWidth = asset.getRegionWidth();
        float regionHeight = asset.getRegionHeight();
        if (regionWidth <= 0.0f || regionHeight <= 0.0f) {
            this.drawAssetSizedAt(asset, x, y, -1.0f, -1.0f, alignment);
            return;
        }

        if (width <= 0.0f && height <= 0.0f) {
            this.drawAssetSizedAt(asset, x, y, -1.0f, -1.0f, alignment);
            return;
        }

        if (width > 0.0f && height <= 0.0f) {
            this.drawAssetSizedAt(asset, x, y, width, width * (regionHeight / regionWidth), alignment);
            return;
        }

        if (height > 0.0f && width <= 0.0f) {
            this.drawAssetSizedAt(asset, x, y, height * (regionWidth / regionHeight), height, alignment);
            return;
        }

        // keep the aspect ratio and fit inside the given box
        float aspectRatio = regionWidth / regionHeight;
        if (aspectRatio > width / height) {
            this.drawAssetSizedAt(asset, x, y, width, width / aspectRatio, alignment);
        } else {
            this.drawAssetSizedAt(asset, x, y, height * aspectRatio, height, alignment);
        }
    }

    /**
     * A width or height of -1 stands for the region's own size; other values, including 0, are
     * used as given. Sizes are read from the asset before its region is loaded.
     */
    public void drawAssetScaled(CachedTexture asset, float x, float y, float width, float height, float rotation, float scaleX, float scaleY, boolean isFlippedX, boolean isFlippedY, Alignment alignment) {
        if (asset == null) {
            return;
        }

        float drawWidth = width == -1.0f ? asset.getRegionWidth() : width;
        float drawHeight = height == -1.0f ? asset.getRegionHeight() : height;

        TextureRegion region = asset.loadRegion();
        if (region == null) {
            return;
        }

        this.drawRegion(region, x, y, drawWidth, drawHeight, rotation, scaleX, scaleY, isFlippedX, isFlippedY, alignment);
    }

    /**
     * All three parts must be present or nothing is drawn; the vertical flag picks the stacking
     * direction.
     */
    public void drawTextureSet(TextureSet textureSet, float x, float y, float width, float height, Alignment alignment) {
        if (textureSet == null || textureSet.top == null || textureSet.normal == null || textureSet.bottom == null) {
            return;
        }

        if (textureSet.vertical) {
            drawVerticalBorder(textureSet, x, y, width, height, alignment);
        } else {
            drawHorizontalBorder(textureSet, x, y, width, height, alignment);
        }
    }

    public Viewport getWorldViewport() {
        return worldViewport;
    }

    public Viewport getHudViewport() {
        return hudViewport;
    }

    public Viewport getStageViewport() {
        return stageViewport;
    }

    /**
     * Maps a point in place from the active camera's world space into the stage camera's world
     * space. project gives screen pixels with y counted from the bottom, while unproject expects y
     * counted from the top, hence the flip in between. Does nothing when either camera is missing.
     */
    public void convertActiveToStage(Vector3 vector) {
        Camera camera = this.activeCamera;
        if (camera != null && stageCamera != null) {
            camera.project(vector, 0.0f, 0.0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            vector.y = Gdx.graphics.getHeight() - vector.y;
            stageCamera.unproject(vector, 0.0f, 0.0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }


    /**
     * Converts screen coordinates to world coordinates in place through the world camera.
     * Camera.unproject without arguments assumes the whole screen is the viewport.
     */
    public void unprojectWorld(Vector3 vector) {
        Camera camera = worldCamera;
        if (camera == null) {
            return;
        }

        camera.unproject(vector);
    }

    public void projectStage(Vector3 vector) {
        Camera camera = this.stageCamera;
        if (camera == null) {
            return;
        }

        camera.project(vector, 0.0f, 0.0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Converts a horizontal length in stage units to screen pixels by projecting both ends;
     * returns 0 when there is no stage camera. Example: at zoom 1, with a stage viewport the size
     * of the screen, a width of 50 stays 50.
     */
    public float stageToScreenWidth(float width) {
        if (stageCamera == null) {
            return 0.0f;
        }

        Vector3 origin = new Vector3(0.0f, 0.0f, 0.0f);
        Vector3 end = new Vector3(width, 0.0f, 0.0f);
        projectStage(origin);
        projectStage(end);
        return end.x - origin.x;
    }

    public void resetColor() {
        this.getBatch().setColor(Color.WHITE);
    }

    public void setColor(Color color) {
        this.getBatch().setColor(color);
    }

    /**
     * Created on first request and then kept; drawSkeleton uses the same instance.
     */
    public SkeletonRenderer getSkeletonRenderer() {
        if (this.skeletonRenderer == null) {
            this.skeletonRenderer = new SkeletonRenderer();
        }

        return this.skeletonRenderer;
    }

    public void drawPatch(Patch holder, Rectangle bounds, Alignment alignment) {
        this.drawPatchAt(holder, bounds.x, bounds.y, bounds.width, bounds.height, alignment);
    }

    /**
     * Moves the anchor to the bottom-left corner as drawAligned does, then lets the NinePatch
     * stretch to the box. A null holder or patch draws nothing.
     */
    public void drawPatchAt(Patch holder, float x, float y, float width, float height, Alignment alignment) {
        if (holder == null) {
            return;
        }

        NinePatch patch = holder.getPatch();
        if (patch == null) {
            return;
        }

        float offsetX;
        switch (alignment) {
            case OFFSET_TOP_CENTER:
            case OFFSET_CENTER:
            case OFFSET_BOTTOM_CENTER:
                offsetX = -width / 2.0f;
                break;
            case OFFSET_TOP_RIGHT:
            case OFFSET_CENTER_RIGHT:
            case OFFSET_BOTTOM_RIGHT:
                offsetX = -width;
                break;
            default:
                offsetX = 0.0f;
                break;
        }

        float offsetY = 0.0f;
        switch (alignment) {
            case OFFSET_TOP_LEFT:
            case OFFSET_TOP_CENTER:
            case OFFSET_TOP_RIGHT:
                offsetY = -height;
                break;
            case OFFSET_CENTER_LEFT:
            case OFFSET_CENTER:
            case OFFSET_CENTER_RIGHT:
                offsetY = -height / 2.0f;
                break;
            default:
                break;
        }

        patch.draw(this.getBatch(), x + offsetX, offsetY + y, width, height);
    }

    /**
     * Reads activeCamera, which is null until a camera has been selected, so an earlier call
     * throws NullPointerException. getPreviousZoom likewise needs two camera switches.
     */
    public float getActiveZoom() {
        return this.activeCamera.zoom;
    }

    public float getWorldZoom() {
        return this.worldCamera.zoom;
    }

    public float getPreviousZoom() {
        return this.previousCamera.zoom;
    }

    public void drawAssetSizedAt(CachedTexture asset, float x, float y, float width, float height, Alignment alignment) {
        this.drawAssetWithRotation(asset, x, y, width, height, 0.0f, alignment);
    }

    /**
     * Unknown or empty hex strings draw in white, following parseColor.
     */
    public void drawTextLine(BitmapFont font, String s, float x, float y, Alignment alignment, float scale, String hexColor) {
        Color color = parseColor(hexColor);
        this.drawText(font, s, x, y, alignment, scale, color.r, color.g, color.b, color.a);
    }

    public void setBatchColor(float r, float g, float b, float a) {
        this.getBatch().setColor(r, g, b, a);
    }

    /**
     * Reads 0xAARRGGBB, taking an alpha byte of 0 as fully opaque so plain 0xRRGGBB values work.
     * Example: 0xFF8000 gives (1, 0.502, 0, 1), while 0x80FF8000 gives an alpha of 128/255, about
     * 0.502.
     */
    public void setBatchColorArgb(int argb) {
        float alpha = (float) (argb >> 24 & 255);
        this.setBatchColor((float) (argb >> 16 & 255) / 255.0F, (float) (argb >> 8 & 255) / 255.0F, (float) (argb & 255) / 255.0F, (alpha == 0.0F ? 255.0F : alpha) / 255.0F);
    }

    public void drawAssetWithRotation(CachedTexture asset, float x, float y, float width, float height, float rotation, Alignment alignment) {
        this.drawAssetScaled(asset, x, y, width, height, rotation, 1.0F, 1.0F, false, false, alignment);
    }

    /**
     * Same mapping as convertActiveToStage, but it always starts from the world camera, whichever
     * camera is active.
     */
    public void convertWorldToStage(Vector3 vector) {
        Camera camera = worldCamera;
        if (camera != null && stageCamera != null) {
            camera.project(vector, 0.0F, 0.0F, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            vector.y = Gdx.graphics.getHeight() - vector.y;
            stageCamera.unproject(vector, 0.0F, 0.0F, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    /**
     * Converts screen to world in place, through the HUD camera when scaleSprites is set and
     * through the world camera otherwise.
     */
    public void unprojectScreen(Vector3 vector) {
        if (scaleSprites) {
            hudCamera.unproject(vector);
        } else {
            this.worldCamera.unproject(vector);
        }
    }


    /**
     * Built on first use around the batch current at that moment and a 1x1 white texture. A batch
     * passed to setBatch later is not picked up, so set a custom batch before the first shape is
     * drawn.
     */
    public ShapeDrawer getShapeDrawer() {
        if (this.shapeDrawer == null) {
            Batch batch = this.getBatch();
            Texture texture = this.createWhiteTexture();
            this.shapeDrawer = new ShapeDrawer(batch, new TextureRegion(texture));
        }

        return shapeDrawer;
    }

    public void fillRect(float x, float y, float width, float height, Color color) {
        this.getShapeDrawer().fillRect(x, y, width, height, color);
    }

    /**
     * new Color(int) reads the value as 0xRRGGBBAA, unlike toColor and setBatchColorArgb, which
     * read 0xAARRGGBB.
     */
    public void fillRectRgba(float x, float y, float width, float height, int rgba) {
        this.fillRect(x, y, width, height, new Color(rgba));
    }

    public void fillRectangle(Rectangle rectangle, Color color) {
        this.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height, color);
    }

    public void fillRectHex(float x, float y, float width, float height, String hexColor) {
        this.fillRect(x, y, width, height, parseColor(hexColor));
    }

    public void drawAssetFlippedSized(CachedTexture asset, float x, float y, float width, float height, boolean isFlippedX, boolean isFlippedY, Alignment alignment) {
        this.drawAssetScaled(asset, x, y, width, height, 0.0F, 1.0F, 1.0F, isFlippedX, isFlippedY, alignment);
    }

    /**
     * Draws at the region's pixel size, with no rotation or flip.
     */
    public void drawRegionAt(TextureRegion region, float x, float y, Alignment alignment) {
        if (region == null) {
            return;
        }

        this.drawRegionSized(region, x, y, region.getRegionWidth(), region.getRegionHeight(), alignment);
    }

    public void drawRegionSized(TextureRegion region, float x, float y, float width, float height, Alignment alignment) {
        this.drawRegionRotated(region, x, y, width, height, 0.0F, alignment);
    }

    public void drawRegionRotated(TextureRegion region, float x, float y, float width, float height, float rotation, Alignment alignment) {
        this.drawRegion(region, x, y, width, height, rotation, 1.0F, 1.0F, false, false, alignment);
    }

    /**
     * Advances the effect by the frame's delta time on every call, so drawing the same effect
     * twice in a frame runs it at double speed. The position is set after the update.
     */
    public void drawParticleEffect(ParticleEffect effect, float x, float y) {
        effect.update(Gdx.graphics.getDeltaTime());
        effect.setPosition(x, y);
        effect.draw(this.getBatch());
    }

    /**
     * Same decoding as setBatchColorArgb, but returns a new Color instead of tinting the batch.
     */
    public Color toColor(int argb) {
        float alpha = (float) (argb >> 24 & 255);
        if (alpha == 0.0F) {
            alpha = 255.0F;
        }

        return new Color((float) (argb >> 16 & 255) / 255.0F, (float) (argb >> 8 & 255) / 255.0F, (float) (argb & 255) / 255.0F, alpha / 255.0F);
    }

    /**
     * Draws a rectangle cut from the asset's region, starting offsetX and offsetY pixels inside it
     * and clipped to the region's size. Nothing is drawn when the cut is empty. Example: a 64-wide
     * region with offsetX 48 and width 32 keeps min(32, 16) = 16 columns.
     */
    public void drawAssetSubset(CachedTexture asset, float x, float y, Alignment alignment, int offsetX, int offsetY, int width, int height) {
        if (asset == null) {
            return;
        }

        TextureRegion sourceRegion = asset.loadRegion();
        if (sourceRegion == null) {
            return;
        }

        int clippedWidth = Math.min(width, Math.max(0, sourceRegion.getRegionWidth() - offsetX));
        int clippedHeight = Math.min(height, Math.max(0, sourceRegion.getRegionHeight() - offsetY));
        if (clippedWidth > 0 && clippedHeight > 0) {
            int subRegionX = sourceRegion.getRegionX() + offsetX;
            int subRegionY = sourceRegion.getRegionY() + offsetY;
            this.drawRegionAt(new TextureRegion(sourceRegion.getTexture(), subRegionX, subRegionY, clippedWidth, clippedHeight), x, y, alignment);
        }
    }

    /**
     * Same clipping as drawAssetSubset, for a region passed in directly; each call builds a new
     * TextureRegion.
     */
    public void drawRegionSubset(TextureRegion sourceRegion, float x, float y, Alignment alignment, int offsetX, int offsetY, int width, int height) {
        if (sourceRegion == null) {
            return;
        }

        int clippedWidth = Math.min(width, Math.max(0, sourceRegion.getRegionWidth() - offsetX));
        int clippedHeight = Math.min(height, Math.max(0, sourceRegion.getRegionHeight() - offsetY));
        if (clippedWidth > 0 && clippedHeight > 0) {
            int subRegionX = sourceRegion.getRegionX() + offsetX;
            int subRegionY = sourceRegion.getRegionY() + offsetY;
            TextureRegion subRegion = new TextureRegion(sourceRegion.getTexture(), subRegionX, subRegionY, clippedWidth, clippedHeight);
            this.drawRegionAt(subRegion, x, y, alignment);
        }
    }


    public void useStageCamera() {
        this.updateCamera(this.stageCamera);
    }

    /**
     * Stage counterpart of resetBatch; under the stage camera, drawRegion keeps sizes in pixels.
     */
    public void resetStageBatch() {
        this.useStageCamera();
        this.restartBatch();
    }

    /**
     * this.batch is non-null on the next line, because getBatch created it if it was missing.
     */
    public void drawSkeleton(Skeleton skeleton) {
        this.getSkeletonRenderer().draw(this.getBatch(), skeleton);
        // restore regular alpha blending (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
        this.batch.setBlendFunction(770, 771);
    }

    /**
     * Ends the batch if it is drawing, then begins again, which flushes pending draws and starts a
     * new span. begin needs end to have run first, hence the check.
     */
    public void restartBatch() {
        if (this.getBatch().isDrawing()) {
            this.getBatch().end();
        }

        this.getBatch().begin();
    }

    /**
     * Same effect as clearShader: the batch returns to its default shader.
     */
    public void resetShader() {
        this.getBatch().setShader(null);
    }

    public void clearShader() {
        this.getBatch().setShader(null);
    }

    /**
     * Returns whatever beginClipRect returns; only a true result leaves a scissor for endClip to
     * pop.
     */
    public boolean beginClip(float x, float y, float width, float height) {
        tempBounds.set(x, y, width, height);
        return this.beginClipRect(tempBounds);
    }

    /**
     * Flushes first so earlier draws are not clipped. It then turns area from active-camera
     * coordinates into screen scissor coordinates, using the batch transform, and pushes the
     * result. pushScissors returns false, and pushes nothing, when the result has no area. An
     * active camera must already be set.
     */
    public boolean beginClipRect(Rectangle area) {
        this.flush();
        ScissorStack.calculateScissors(this.getActiveCamera(), this.getBatch().getTransformMatrix(), area, scissorBounds);
        return ScissorStack.pushScissors(scissorBounds);
    }

    public void setScaleSprites(boolean scaleSprites) {
        this.scaleSprites = scaleSprites;
    }

    public boolean isScaleSprites() {
        return this.scaleSprites;
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    /**
     * Created lazily as a PolygonSpriteBatch on first access, unless setBatch supplied one
     * earlier; every drawing method goes through here.
     */
    public Batch getBatch() {
        if (this.batch == null) {
            this.batch = new PolygonSpriteBatch();
        }

        return this.batch;
    }

    /**
     * Returns the live rectangle that updateCamera rewrites, not a copy.
     */
    public Rectangle getCameraBounds() {
        return this.cameraBounds;
    }

    /**
     * The width, in screen pixels, of debug outlines; callers scale it by units per pixel.
     */
    public float getLineWidth() {
        return 2f;
    }

    /** Whether the screen shows its editor view (GameScreen.setDebugEnabled): the gizmos draw only then. */
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /** The size factor of the editor's handles over their sizes in screen pixels. */
    public float getUiScale() {
        return 1f;
    }
}

/*
 * Draws a world-space reference grid clipped to the camera's visible rectangle: a line every 1
 * unit, a heavier line every fifth unit, and the X and Y axes in their own colors when in view. An
 * anonymous NoOpContactListener attached to the same actor adds a yellow outline of the camera
 * area. Both drawing paths do nothing until the screen reports ready.
 */
package com.dravorio.core.game.gameobjects.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.CanvasRenderer;

public class GridObject extends GameObject {
    private final Color minorColor = new Color(0.7f, 0.7f, 0.7f, 0.10f);

    private final Color majorColor = new Color(0.7f, 0.7f, 0.7f, 0.25f);

    private final Color yAxisColor = Color.RED;

    private final Color xAxisColor = Color.GREEN;

    private final Color highlightColor = Color.YELLOW;

    public GridObject(GameScreen screen) {
        super(screen);
        setAwake(true);

        // Render hook created in the constructor; only its onRender is overridden, and it is given
        // Float.MAX_VALUE as its depth.
        new NoOpContactListener(getActor()) {
            @Override
            public void onRender(CanvasRenderer renderer) {
                if (!GridObject.this.getScreen().isReady()) return;
                var shapeDrawer = renderer.getShapeDrawer();
                var camera = renderer.getWorldCamera();
                var viewport = (ScreenViewport) renderer.getWorldViewport();

                // -----------------------------
                // HIGHLIGHT KHOANH VUNG CAMERA
                // -----------------------------
                float camW = camera.viewportWidth * camera.zoom;
                float camH = camera.viewportHeight * camera.zoom;
                float camX = camera.position.x - camW / 2f;
                float camY = camera.position.y - camH / 2f;


                // The renderer line width is multiplied by the viewport's world units per screen
                // pixel, so the shape drawer gets the thickness in world units.
                float lineWidth = renderer.getLineWidth() * viewport.getUnitsPerPixel();

                shapeDrawer.drawRect(camX, camY, camW, camH, GridObject.this.highlightColor, lineWidth);


            }
        }.setDepth(Float.MAX_VALUE);
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onDraw(CanvasRenderer renderer) {
        if (!getScreen().isReady()) return;
        var shapeDrawer = renderer.getShapeDrawer();
        var camera = renderer.getWorldCamera();
        var viewport = (ScreenViewport) renderer.getWorldViewport();

        // --- Khung tầm nhìn camera ---
        float camWWidth = camera.viewportWidth * camera.zoom;
        float camHeight = camera.viewportHeight * camera.zoom;
        // Visible bounds come from the zoomed viewport size around the camera center; e.g. width
        // 40 at zoom 0.5 centered at x 3 gives -7 to 13.
        float camXLeft = camera.position.x - camWWidth / 2f;
        float camYBottom = camera.position.y - camHeight / 2f;
        float camXRight = camXLeft + camWWidth;
        float camYTop = camYBottom + camHeight;

        // Kết quả: ~1 → ëm Tần số (ô vuông) cố định đúng 1 đơn vị.

        // --- Đường dọc (X không đổi) ---
        for (float x = (float) (Math.floor(camXLeft / 1f) * 1f); x <= camXRight; x += 1f) {
            // The loop starts at the floor of the left edge, e.g. -7.3 gives -8. Java's % keeps
            // the sign, so -5, 0 and 5 are major lines while -3 stays minor.
            Color color = ((int)(x / 1f) % 5 == 0) ? majorColor : minorColor; // cứ mỗi 5 đơn vị là một đường đậm
            shapeDrawer.drawLine(x, camYBottom, x, camYTop,
                renderer.getLineWidth() * viewport.getUnitsPerPixel(),
                color, color);
        }

        // --- Đường ngang (Y không đổi) ---
        for (float y = (float) (Math.floor(camYBottom / 1f) * 1f); y <= camYTop; y += 1f) {
            Color color = ((int)(y / 1f) % 5 == 0) ? majorColor : minorColor;
            shapeDrawer.drawLine(camXLeft, y, camXRight, y,
                renderer.getLineWidth() * viewport.getUnitsPerPixel(),
                color, color);
        }

        // --- Trục X (Y=0) ---
        if (camYBottom <= 0 && camYTop >= 0) {
            // The axis line is drawn over the grid only when 0 falls inside the visible bounds,
            // edges included.
            shapeDrawer.drawLine(camXLeft, 0, camXRight, 0,
                renderer.getLineWidth() * viewport.getUnitsPerPixel(),
                xAxisColor, xAxisColor);
        }

        // --- Trục Y (X=0) ---
        if (camXLeft <= 0 && camXRight >= 0) {
            // The same inclusive check applies to the vertical axis at X=0.
            shapeDrawer.drawLine(0, camYBottom, 0, camYTop,
                renderer.getLineWidth() * viewport.getUnitsPerPixel(),
                yAxisColor, yAxisColor);
        }
    }
}

/*
 * Base widget for text drawn around a point and sized by barSize; update and render do nothing
 * here, so subclasses override them, and dispose drops barSize, so the widget must not be rendered
 * afterwards.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.CanvasRenderer;

/**
 * ProgressDisplay - widget cơ sở, vẽ thông tin theo kích thước {@code barSize}.
 */
public abstract class ProgressDisplay {

    private boolean isRunning = true;
    public Vector2 barSize;
    public float offsetX, offsetY;

    public ProgressDisplay(Vector2 barSize) {
        this.barSize = barSize;
    }

    public void update(float dt) {

    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    public void dispose() {
        barSize = null;
    }

    public void render(CanvasRenderer canvas, float baseX, float baseY) {

    }

    public boolean isRunning() {
        return isRunning;
    }
}

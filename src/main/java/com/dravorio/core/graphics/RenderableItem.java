package com.dravorio.core.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Something that draws itself into a box; CanvasRenderer.drawAligned anchors the box first.
 */
public interface RenderableItem {
    void draw(Batch batch, float x, float y, float width, float height, float drawParameter);
}

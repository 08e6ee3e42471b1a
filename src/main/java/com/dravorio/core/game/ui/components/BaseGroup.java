package com.dravorio.core.game.ui.components;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;

/**
 * The base of screen groups, popups and the fade: a table that holds the renderer, with the
 * renderer's shape drawer and the refresh hook that a show runs over the shown tree.
 */
public class BaseGroup extends CanvasTable {
    protected final ShapeDrawer shapeDrawer;

    public BaseGroup(CanvasRenderer renderer) {
        super(renderer);
        shapeDrawer = renderer.getShapeDrawer();
    }

    public void refresh() {
    }
}

/*
 * A tree that draws each expand/collapse toggle from shape primitives. It draws a 15-pixel square
 * with a light gray fill, a white outline and a black minus sign, and adds a vertical bar for
 * collapsed nodes to make a plus.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dravorio.core.graphics.CanvasRenderer;

public class ToggleDrawer<N extends CanvasTree.Node, V> extends CanvasTree<N, V> {

    public ToggleDrawer(CanvasRenderer renderer) {
        super(renderer);
    }

    protected void drawToggle(N node, Drawable drawable, Batch batch, float x, float y) {
        com.dravorio.core.shapedrawer.ShapeDrawer shapes =
                renderer.getShapeDrawer();

        float toggleSize = 15.0F;

        shapes.setColor(Color.LIGHT_GRAY);
        shapes.fillRect(x - 5, y, toggleSize, toggleSize);

        shapes.setColor(Color.WHITE);
        shapes.drawRect(x - 5, y, toggleSize, toggleSize);

        shapes.setColor(Color.BLACK);

        // Centers an 8 by 2 bar in the box. The box's left edge is x-5 and its center is x+2.5, so
        // the bar starts at x-1.5, y+6.5.
        shapes.fillRect((x - 5) + (toggleSize / 2) - 4, y + (toggleSize / 2) - 1, 8, 2);

        // Vertical bar turns the minus into a plus while collapsed.
        if (!node.isExpanded()) {
            shapes.fillRect((x - 5) + (toggleSize / 2) - 1, y + (toggleSize / 2) - 4, 2, 8);
        }
    }
}

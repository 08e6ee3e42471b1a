/*
 * A table that paints its full bounds as one solid rectangle through the renderer's shape drawer,
 * without calling the base draw, so its children are not drawn; the fill color can be swapped
 * later with chaining.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.graphics.CanvasRenderer;

public class ColorTable extends CanvasTable {

    private Color color;

    public ColorTable(Color color, CanvasRenderer renderer) {
        super(renderer);

        this.color = color;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        renderer.getShapeDrawer().
                fillRect(
                getX(), getY(), getWidth(), getHeight(), color
        );
    }

    public ColorTable setFillColor(Color color) {
        this.color = color;

        return this;
    }
}

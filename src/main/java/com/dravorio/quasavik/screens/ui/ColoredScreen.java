/*
 * A screen group filled by one solid-color table. It has no per-frame update, and refresh only
 * prints a line tagged with this instance's hash code.
 */
package com.dravorio.quasavik.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.dravorio.core.game.ui.components.ColorTable;
import com.dravorio.core.graphics.CanvasRenderer;

public class ColoredScreen extends ScreenGroup {
    public ColoredScreen(CanvasRenderer renderer, Color color) {
        super(renderer);
        // grow makes the color table expand to fill all the group's space.
        add(new ColorTable(color, renderer)).grow();
    }

    @Override
    public void update(float dt) {

    }

    @Override
    public void refresh() {
        System.out.println("force " + hashCode());
    }
}

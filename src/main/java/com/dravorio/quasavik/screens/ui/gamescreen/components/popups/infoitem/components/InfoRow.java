package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;

/**
 * The heading of a section of the item popup (the charms, the stones set in the item).
 */
public class InfoRow extends BaseWidget {
    private final String title;

    public InfoRow(CanvasRenderer renderer, String title) {
        super(renderer);
        this.title = title;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        renderer.drawTextLine(FontConfig.baseFont, title, getX(), getY() + getHeight() / 2, Alignment.A_4, 24, "#8B4E23");
    }
}

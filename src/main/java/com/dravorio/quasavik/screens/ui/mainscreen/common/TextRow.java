/*
 * A single-font text field with a fixed frame that lowers its text 5 px and draws no visible
 * background.
 */
package com.dravorio.quasavik.screens.ui.mainscreen.common;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dravorio.core.game.ui.components.BaseTextField;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.managers.FontConfig;
import font.FontHelper;

/**
 * Same fixed 606x53 frame at (17, 15) as StyledTextField, but built on BaseTextField with a single font.
 */
public class TextRow extends BaseTextField {

    private Patch icon = Patch.load("ui/21", 20);

    public TextRow(String text, CanvasRenderer renderer) {
        super(text, renderer, FontHelper.applyScale(FontConfig.critFont, 22f));
        setSize(606, 53);
        setPosition(17, 15);
    }

    @Override
    protected void drawBackground(float x, float y, float w,
            float h, boolean focus, boolean error,
            float parentAlpha) {
        // The batch color is set and then reset at once, with no draw in between.
        renderer.setBatchColor(1, 1, 1, 0.5f);
        renderer.resetColor();
    }

    @Override
    protected void drawText(Batch batcher, BitmapFont font, float x, float y) {
        // The 5 px offset is one less than StyledTextField uses, so text sits slightly higher
        // here.
        super.drawText(batcher, font, x, y - 5);
    }

}

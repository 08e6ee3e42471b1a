/*
 * A BaseTextField with a fixed 606x53 size at (17, 15), built from two fonts at scale 22, one of
 * them red. It draws no background of its own and lowers its text by 6 px.
 */
package com.dravorio.quasavik.screens.ui.mainscreen.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dravorio.core.game.ui.components.BaseTextField;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.managers.FontConfig;
import font.FontHelper;

public class StyledTextField extends BaseTextField {

    private Patch icon = Patch.load("ui/21", 20);

    public StyledTextField(String hint, CanvasRenderer renderer) {
        super(hint, renderer,
                FontHelper.applyScale(FontConfig.critFont, 22f),
                FontHelper.applyColor(FontConfig.missFont, 22f, Color.RED));
        setSize(606, 53);
        setPosition(17, 15);
    }

    @Override
    protected void drawBackground(float x, float y, float w,
            float h, boolean focus, boolean error,
            float parentAlpha) {

    }

    @Override
    protected void drawText(Batch batcher, BitmapFont font, float x, float y) {
        // Lowering y by 6 drops the text 6 px from where BaseTextField would place it.
        super.drawText(batcher, font, x, y - 6);
    }

}

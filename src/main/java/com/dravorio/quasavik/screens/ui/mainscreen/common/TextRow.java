package com.dravorio.quasavik.screens.ui.mainscreen.common;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dravorio.core.game.ui.components.BarBase;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureRef;
import com.dravorio.quasavik.managers.Assets;
import registry.Textures;

/**
 * Same fixed 606x53 frame at (17, 15) as StyledTextField, but built on BarBase with a single font.
 */
public class TextRow extends BarBase {

    private TextureRef icon = TextureRef.create("ui/21", 20);

    public TextRow(String text, CanvasRenderer renderer) {
        super(text, renderer, Textures.fontOf(Assets.critFont, 22f));
        setSize(606, 53);
        setPosition(17, 15);
    }

    @Override
    protected void drawBackground(float x, float y, float w,
            float h, boolean focus, boolean error,
            float parentAlpha) {
        ImageRenderer.setTint(1, 1, 1, 0.5f);
        ImageRenderer.clearTint();
    }

    @Override
    protected void drawText(Batch batcher, BitmapFont font, float x, float y) {
        // Text sits 5 units below the base position, one less than StyledTextField's 6.
        super.drawText(batcher, font, x, y - 5);
    }

}

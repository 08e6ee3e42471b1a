/*
 * Draws a check-box style toggle with a square box as wide as the button is tall, an inset mark
 * inside it when checked, and the label text to its right. Pressing tints the box gray until the
 * colour is reset.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.Color;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;

public class ToggleButton extends TextButton {
    private CachedTexture uncheckedAtlas;
    private CachedTexture checkedAtlas;
    private Color background;

    public ToggleButton(String text, CanvasRenderer canvasRenderer) {
        super(text, canvasRenderer);
        this.uncheckedAtlas = CachedTexture.get("ui/63");
        this.checkedAtlas = CachedTexture.get("ui/64");
        this.background = new Color(0.54509807f, 0.30588236f, 0.13725491f, 1.0f);
    }

    @Override
    protected void drawLabel() {
        // Text starts 8 past the box's right edge and is centred vertically; with height 40 it
        // sits at x + 48, y + 20.
        renderer.drawText(FontConfig.baseFont, text, this.getX() + this.getHeight() + 8.0f, this.getY() + this.getHeight() / 2.0f, Alignment.A_4, 24.0f, this.background);
    }

    @Override
    protected void drawBackground() {
        // The gray tint applies to both the box and the mark, and resetColor below keeps it from
        // leaking into later draws.
        if (this.isPressed()) {
            this.renderer.setColor(Color.GRAY);
        }
        this.renderer.drawAssetSizedAt(this.uncheckedAtlas, this.getX(), this.getY(), this.getHeight(), this.getHeight(), Alignment.A_7);
        if (this.isChecked()) {
            // The mark is centred on the box and 16 smaller, leaving an 8 margin per side; height
            // 40 gives a 24 square mark.
            this.renderer.drawAssetSizedAt(this.checkedAtlas, this.getX() + this.getHeight() / 2.0f, this.getY() + this.getHeight() / 2.0f, this.getHeight() - 16.0f, this.getHeight() - 16.0f, Alignment.A_5);
        }
        this.renderer.resetColor();
    }
}

/*
 * Button that draws a text label over the HoverButton body through the shared CanvasRenderer. The
 * label colour is either set explicitly or chosen each frame for contrast with a grey tied to the
 * button state. Setters return the button for chaining.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.quasavik.managers.FontConfig;

public class TextButton extends HoverButton {
    protected String text;
    protected Color textColor;
    protected float wrapWidth;

    public TextButton(String text, CanvasRenderer renderer) {
        // Defaults the wrap width to 24.
        this(text, 24, renderer);
    }

    public TextButton(String text, float wrapWidth, CanvasRenderer renderer) {
        super(renderer);
        this.text = text;
        this.wrapWidth = wrapWidth;
    }

    public TextButton setText(String text) {
        this.text = text;
        return this;
    }

    protected void drawLabel() {
        // Without an explicit color, pick black or white for contrast with the current button state
        Color textColor = this.textColor;
        if (textColor == null) {
            Color color = Color.LIGHT_GRAY;
            if (isDisabled()) {
                color = Color.DARK_GRAY;
            } else if (isPressed()) {
                color = Color.DARK_GRAY;
            } else if (isOver()) {
                color = Color.GRAY;
            }
            // The weights sum to 1, so a grey's luminance equals its channel value: LIGHT_GRAY
            // (about 0.75) gives black text, while DARK_GRAY (about 0.25) and GRAY (just under
            // 0.5) give white.
            float luminance = color.r * 0.299f + color.g * 0.587f + color.b * 0.114f;
            if (luminance < 0.5f) {
                textColor = Color.WHITE;
            } else {
                textColor = Color.BLACK;
            }
        }
        BitmapFont font = FontConfig.critFont;
        // Centred horizontally; the y anchor sits at height / 1.8, e.g. about 22 pixels above the
        // bottom of a 40-pixel button.
        this.renderer.drawText(font, text, getX() + getWidth() / 2, getY() + getHeight() / 1.8f, Alignment.A_5, wrapWidth, textColor);
    }

    public TextButton setTextColor(Color textColor) {
        // Passing null returns the label to automatic contrast colouring.
        this.textColor = textColor;
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The button body is drawn first so the label lands on top of it.
        super.draw(batch, parentAlpha);
        drawLabel();
    }

    public String getText() {
        return text;
    }
}

/*
 * Thin subclass of BaseFontLabel that passes text, renderer and font, optionally with a separate
 * shadow font, straight to the matching parent constructor.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dravorio.core.graphics.CanvasRenderer;

public class FontLabel extends BaseFontLabel {
    public FontLabel(String text, CanvasRenderer renderer, BitmapFont font) {
        super(text, renderer, font);
    }

    public FontLabel(String text, CanvasRenderer renderer, BitmapFont font, BitmapFont shadowFont) {
        super(text, renderer, font, shadowFont);
    }
}

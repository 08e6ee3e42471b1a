/*
 * ScaledLabel subclass that adds nothing, passing text, scale and renderer unchanged to its
 * parent.
 */
package com.dravorio.core.game.ui.components;

import com.dravorio.core.graphics.CanvasRenderer;

public class TextLabel extends ScaledLabel {
    public TextLabel(String text, float scale, CanvasRenderer renderer) {
        super(text, scale, renderer);
    }
}

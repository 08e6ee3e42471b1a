/*
 * Wraps a scene2d Label so every instance shares one style whose font is FontConfig.baseFont,
 * starts centred, and offers chainable colour and alignment setters.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;

public class AlignedLabel extends Label {
    /**
     * Shared by all instances; its font is copied from FontConfig.baseFont once at class load, so
     * a later reassignment of that field is not picked up.
     */
    private static final LabelStyle STYLE = new LabelStyle();

    static {
        STYLE.font = FontConfig.baseFont;
    }

    protected CanvasRenderer renderer;

    public AlignedLabel(String text, CanvasRenderer renderer) {
        super(text, STYLE);
        this.renderer = renderer;
        setAlignment(Align.center);
    }

    public AlignedLabel withColor(Color methodColor) {
        this.setColor(methodColor);
        return this;
    }

    public AlignedLabel withAlignment(int align) {
        this.setAlignment(align);
        return this;
    }
}

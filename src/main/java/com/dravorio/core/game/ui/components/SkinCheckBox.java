/*
 * Provides a checkbox that takes its look from one style, built once at class load. The style
 * holds textures for the on and off states and their disabled forms, the base font and white text.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;

public class SkinCheckBox extends CheckBox
{
    /**
     * Every instance uses this one object, so changing any of its fields changes every checkbox.
     */
    static private final CheckBoxStyle checkBoxStyle = new CheckBoxStyle();

    /**
     * FontConfig.baseFont is read only at this moment, so assigning that field later does not
     * reach the style.
     */
    static
    {
        checkBoxStyle.checkboxOff = new TextureRegionDrawable( CachedTexture.get("skin/checkbox-off").loadRegion());
        checkBoxStyle.checkboxOffDisabled = new TextureRegionDrawable( CachedTexture.get("skin/checkbox-offDisabled").loadRegion());
        checkBoxStyle.checkboxOn  = new TextureRegionDrawable( CachedTexture.get("skin/checkbox-on").loadRegion());
        checkBoxStyle.checkboxOnDisabled  = new TextureRegionDrawable( CachedTexture.get("skin/checkbox-onDisabled").loadRegion());
        checkBoxStyle.font = FontConfig.baseFont;
        checkBoxStyle.fontColor = Color.WHITE;
    }

    protected CanvasRenderer renderer;

    /**
     * The text becomes the label shown beside the box.
     */
    public SkinCheckBox(String text, CanvasRenderer renderer)
    {
        super(text, checkBoxStyle);
        this.renderer = renderer;
    }
}

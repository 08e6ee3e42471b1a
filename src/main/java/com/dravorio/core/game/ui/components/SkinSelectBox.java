/*
 * Builds a generic drop-down whose look comes from one static style, created once at class load
 * and used by every instance. It sets nine-patch backgrounds for the closed, open and hover
 * states, the base font in white, a default scroll-pane style, and a list style with its own
 * background and selection patch. T only sets the item type.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;

public class SkinSelectBox<T> extends SelectBox<T>
{
    /**
     * Every instance uses this one object, so a change to it alters every select box.
     */
    private static final SelectBoxStyle selectBoxStyle = new SelectBoxStyle();

    static
    {
        // Background
        selectBoxStyle.background = new NinePatchDrawable( Patch.load( "skin/selectBox-closed", 6, 14, 5, 13 ).getPatch() );
        selectBoxStyle.backgroundOpen = new NinePatchDrawable( Patch.load("skin/selectBox-open", 6, 14, 5, 13).getPatch() );
        selectBoxStyle.backgroundOver = new NinePatchDrawable( Patch.load("skin/selectBox-over", 6, 14, 5, 13).getPatch() );

        // Font
        BitmapFont font = FontConfig.baseFont;
        // The same font object is reused for the list below, so the box and its entries share one
        // font.
        selectBoxStyle.font = font;

        // Color
        Color color = Color.WHITE;
        // One color is used for the box text and for both selected and unselected list entries, so
        // only the selection patch marks the chosen entry.
        selectBoxStyle.fontColor = color;

        // ScrollPane
        selectBoxStyle.scrollStyle = new ScrollPane.ScrollPaneStyle();

        // List
        selectBoxStyle.listStyle = new List.ListStyle();
        // The open list has its own patch, separate from the box backgrounds above.
        selectBoxStyle.listStyle.background = new NinePatchDrawable(Patch.load("skin/selectBox-list", 5, 12, 5, 13).getPatch() );
        selectBoxStyle.listStyle.selection = new NinePatchDrawable( Patch.load("skin/list-selection", 1 ).getPatch() );
        selectBoxStyle.listStyle.font = font;
        selectBoxStyle.listStyle.fontColorUnselected = color;
        selectBoxStyle.listStyle.fontColorSelected = color;
    }


    protected CanvasRenderer renderer;

    public SkinSelectBox(CanvasRenderer renderer)
    {
        super(selectBoxStyle);
        this.renderer = renderer;
    }
}

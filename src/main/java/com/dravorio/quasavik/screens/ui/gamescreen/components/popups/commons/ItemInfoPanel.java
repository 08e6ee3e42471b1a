/*
 * Draws an info panel for one item: images anchored at the centre of the top and bottom edges, the
 * item's name, title and kind/level text, and a progress bar whose fill is clipped to the item's
 * progress. Nothing appears until setItem supplies an item, and setItem returns the panel so calls
 * can be chained. Every element sits at a fixed offset from the panel's bottom-left corner, so
 * resizing moves only the centred parts.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;

public class ItemInfoPanel  extends ScreenGroup {
    private ItemCatalog.Item item;
    /**
     * Fill texture for the progress bar, looked up once; its full region width is the width of a
     * complete fill.
     */
    private CachedTexture barTexture = CachedTexture.get("ui/88");

    public ItemInfoPanel(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    public void draw(Batch batch, float d) {
        // Without an item even the frame images are skipped, so the panel is fully invisible.
        if (item == null)
            return;
        renderer.drawAssetAt(
                CachedTexture.get("ui/47"),
                getX() + getWidth() / 2,
                getY() + getHeight(),
                Alignment.A_2
        );
        renderer.drawAssetAt(
                CachedTexture.get("ui/4"),
                getX() + getWidth() / 2,
                getY(),
                Alignment.A_8
        );

        BitmapFont font = FontConfig.critFont;
        renderer.drawText(
                font,
                "" + item.name,
                getX() + getWidth() / 2,
                getY() + 25,
                Alignment.A_5,
                18,
                Color.WHITE
        );
        // Text rows from the bottom up: name at 25, kind/level at 75, title at 98, with the bar
        // between at 58–68.
        renderer.drawTextLine(
                font,
                item.title,
                getX() + getWidth() / 2,
                getY() + 98,
                Alignment.A_5,
                24,
                "#8B4E23"
        );
        renderer.drawTextLine(
                font,
                item.kind + "/" + item.level,
                getX() + getWidth() / 2,
                getY() + 75,
                Alignment.A_5,
                14,
                "#8B4E23"
        );
        // The track is 236x10 and the fill starts 2 px further in on each axis. The fill width is
        // region width times getProgress(), truncated by the int cast, so a 200 px region at
        // progress 0.5 draws 100 px.
        renderer.drawAssetSizedAt(
                CachedTexture.get("ui/87"),
                getX() + 21,
                getY() + 58,
                236,
                10,
                Alignment.A_7
        );
        // bar fill, cut to the item's progress
        renderer.drawAssetSubset(
                barTexture,
                getX() + 23,
                getY() + 60,
                Alignment.A_7,
                0,
                0,
                (int) (barTexture.getRegionWidth() * item.getProgress()),
                barTexture.getRegionHeight()
        );
    }

    /**
     * Passing null hides the panel on the next draw.
     */
    public ItemInfoPanel setItem(ItemCatalog.Item item) {
        this.item = item;
        return this;
    }
}

/*
 * Shows one item as a row: setItem builds one label text from the item's name and options, and
 * draw paints the item's icon before the label. The icon appears only once setItem has stored an
 * item with a template.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.components;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.github.tommyettinger.textra.TextraLabel;
import font.FontHelper;
import item.ItemOption;

/**
 * A row of the item popup for an item set into the shown one (a charm or a stone): its icon, its
 * name and its options.
 */
public class InfoItemSinglePanel extends CanvasTable {
    private final TextraLabel label = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 22, 2.5f));
    private Item item;

    public InfoItemSinglePanel(CanvasRenderer renderer) {
        super(renderer);
        label.setWrap(true);
        label.setAlignment(Align.topLeft);
        // The 60-pixel left pad leaves the 50-pixel icon a 10-pixel gap. The minimum height of 50
        // keeps a one-line row as tall as the icon.
        add(label).growX().minHeight(50).padLeft(60);
    }

    public InfoItemSinglePanel setItem(Item item) {
        this.item = item;
        // One leading color tag colors every line. A missing template leaves the first line empty,
        // and each option adds one line.
        StringBuilder text = new StringBuilder("[#8B4E23]").append(item.template != null ? item.template.name : "");
        if (item.options != null) {
            for (ItemOption option : item.options) text.append("\n").append(option.getText());
        }
        label.setText(text.toString());
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (item != null && item.template != null) {
            // The y value is the row's top minus the icon's 50-pixel height, so the icon fills the
            // top-left space that the label's padding leaves free.
            renderer.drawAssetSizedAt(CachedTexture.get(item.template.icon), getX(), getY() + getHeight() - 50, 50, 50, Alignment.A_7);
        }
        super.draw(batch, parentAlpha);
    }
}

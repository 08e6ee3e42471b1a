/*
 * Draws an item's icon centred on the widget's position, with its amount as "x" plus the number 40
 * pixels lower; setItem stores both values for later draw calls, and draw shows nothing while the
 * item or its template is null.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;

/**
 * What the level-up costs, centred on its position: the item's icon and the amount under it;
 * nothing without an item.
 */
public class ItemDisplay extends BaseWidget {
    private Item item;
    private int amount;

    public ItemDisplay(CanvasRenderer renderer) {
        super(renderer);
    }

    public void setItem(Item item, int amount) {
        this.item = item;
        this.amount = amount;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The template check matters because the icon path is read from the template.
        if (item == null || item.template == null) return;
        renderer.drawAssetAt(CachedTexture.get(item.template.icon), getX(), getY(), Alignment.A_5);
        // Amount 3 draws as "x3"; zero or negative amounts are drawn unchanged.
        renderer.drawText(FontConfig.fontShadow, "x" + amount, getX(), getY() - 40, Alignment.A_5, 22, Color.WHITE);
    }
}

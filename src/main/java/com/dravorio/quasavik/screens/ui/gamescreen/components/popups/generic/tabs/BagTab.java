/*
 * Builds a tab whose constructor adds an upgrade popup and then an item-bag inventory panel as
 * children, and exposes both through public fields.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs;

import com.badlogic.gdx.utils.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.UpgradePopup;

public class BagTab extends ScreenGroup {
    public InventoryPanel bagPanel;
    public UpgradePopup bagHeader;

    public BagTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        addActor(bagHeader = new UpgradePopup(renderer));
        addActor(bagPanel = new InventoryPanel(renderer, InventoryPanel.Category.ITEMS_BAG));
        // With Align.bottomRight, the point (1247, 0) is the panel's bottom-right corner, so the
        // panel extends left and up from there.
        bagPanel.setPosition(1247f, 0f, Align.bottomRight);
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameData;
import com.dravorio.quasavik.models.shop.ShopItem;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ShopContent;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.tabs.ShopTab;

public class ShopPopup extends TabbedPopup {

    private Pool<ShopTab> tabPool = new Pool<ShopTab>() {
        @Override
        protected ShopTab newObject() {
            return new ShopTab(assets);
        }
    };

    private int selectedIndex = -1;

    public ShopPopup(CanvasRenderer canvas) {
        super(canvas, PopupType.SHOP_POPUP);
        buildLayout();
    }

    private void buildLayout() {
        addActor(new ShopContent(assets));
    }

    @Override
    protected void refreshItems() {
        // Rebuilds only while shopOpen is set. Clearing it at the end means later refreshes keep
        // the existing tabs until the flag is set again.
        if (!GameData.ShopData.shopOpen) return;
        // Return the current tabs to the pool before rebuilding them
        for (ScreenGroup child : getTabContents()) {
            if (child instanceof ShopTab) {
                tabPool.free((ShopTab) child);
            }
        }
        clearEntries();

        for (ShopItem item : GameData.ShopData.items) {
            // Tabs follow the order of items, one pooled ShopTab each. An empty list leaves the
            // popup with no tabs.
            addTab(item.name, item.icon, tabPool.obtain().setItem(item));
        }
        GameData.ShopData.shopOpen = false;
    }
}

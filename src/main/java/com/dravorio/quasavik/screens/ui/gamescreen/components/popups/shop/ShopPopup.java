/*
 * Builds a tabbed shop popup whose tabs mirror the entries of GameWorld.shopRegistry. The
 * constructor adds an item panel once. A refresh does work only while the registry's enabled flag
 * is set: it pools the old tabs, adds one tab per entry, then clears the flag.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.shop.ShopDealEntry;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.tabs.ShopTab;

public class ShopPopup extends TabbedPopup {

    /**
     * Lets tabs be reused across rebuilds; newObject runs only when no freed ShopTab is waiting,
     * and builds one with the popup's renderer.
     */
    private Pool<ShopTab> tabPool = new Pool<ShopTab>() {
        @Override
        protected ShopTab newObject() {
            return new ShopTab(renderer);
        }
    };

    private int selectedIndex = -1;

    public ShopPopup(CanvasRenderer canvas) {
        super(canvas, PopupType.SHOP_POPUP);
        buildLayout();
    }

    private void buildLayout() {
        addActor(new ItemPanel(renderer));
    }

    @Override
    protected void onRefresh() {
        if (!GameWorld.shopRegistry.enabled) return;
        // Return the current tabs to the pool before rebuilding them
        for (ScreenGroup child : getScreenGroups()) {
            if (child instanceof ShopTab) {
                tabPool.free((ShopTab) child);
            }
        }
        clearTabs();

        for (ShopDealEntry item : GameWorld.shopRegistry.entries) {
            // Each entry's label and code name its tab, and a pooled tab is reconfigured for that
            // entry through setCategory.
            addTab(item.label, item.code, tabPool.obtain().setCategory(item));
        }
        // Clearing the flag makes later refreshes return early until the registry sets it again.
        GameWorld.shopRegistry.enabled = false;
    }
}

/*
 * Lists handbook categories as tabs of a tabbed popup and recycles HandbookTab instances through a
 * pool. onRefresh rebuilds the tabs only when HandbookCategory.loaded is set, then clears that
 * flag, so one load triggers one rebuild.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.handbook;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.models.handbook.HandbookCategory;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.handbook.tabs.HandbookTab;

public class HandbookPopup extends TabbedPopup {
    /**
     * Creates a new HandbookTab only when no freed one is available.
     */
    private Pool<HandbookTab> entryPool = new Pool<HandbookTab>() {
        @Override
        protected HandbookTab newObject() {
            return new HandbookTab(renderer);
        }
    };

    public HandbookPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.HANDBOOK_POPUP);

        addActor(new ItemPanel(renderer));
    }

    @Override
    protected void onRefresh() {
        if (!HandbookCategory.loaded) {
            return;
        }

        // return the current entries to the pool before rebuilding the rows
        for (ScreenGroup child : getScreenGroups()) {
            if (child instanceof HandbookTab) {
                entryPool.free((HandbookTab) child);
            }
        }

        clearTabs();

        for (HandbookCategory entry : HandbookCategory.getAll()) {
            // Each category gets a pooled tab filled by setHandbook, in the order that getAll
            // returns them.
            addTab(entry.name, entry.description, entryPool.obtain().setHandbook(entry));
        }

        // With the flag reset, later refreshes return early until the categories are loaded again.
        HandbookCategory.loaded = false;
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.handbook;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.models.handbook.HandbookData;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.HandbookItem;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.handbook.tabs.HandbookEntry;

public class HandbookPopup extends TabbedPopup {
    /**
     * Entries are created only when the pool is empty; freed rows are reused on the next rebuild.
     */
    private Pool<HandbookEntry> entryPool = new Pool<HandbookEntry>() {
        @Override
        protected HandbookEntry newObject() {
            return new HandbookEntry(renderer);
        }
    };

    public HandbookPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.HANDBOOK_POPUP);

        addActor(new HandbookItem(renderer));
    }

    @Override
    protected void refresh() {
        // Rows are rebuilt only after the handbook data is marked changed; otherwise the existing
        // rows stay.
        if (!HandbookData.dirty) {
            return;
        }

        // return the current entries to the pool before rebuilding the rows
        for (ScreenGroup child : getItems()) {
            if (child instanceof HandbookEntry) {
                entryPool.free((HandbookEntry) child);
            }
        }

        // Runs after freeing, since the loop above needs the current items to find the entries.
        reset();

        for (HandbookData entry : HandbookData.getAll()) {
            addRow(entry.title, entry.icon, entryPool.obtain().bind(entry));
        }

        // Cleared only after every row is added, so a failed rebuild is retried next refresh.
        HandbookData.dirty = false;
    }
}

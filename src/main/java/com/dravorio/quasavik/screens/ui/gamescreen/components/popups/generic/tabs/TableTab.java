/*
 * Builds a tab with an upgrade popup and a character panel, added in that order, with the panel's
 * bottom-right corner pinned at (1247, 0). Refresh pushes the shared GameWorld.stats into the
 * panel.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs;

import com.badlogic.gdx.utils.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.CharacterPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.UpgradePopup;

public class TableTab extends ScreenGroup {
    private CharacterPanel itemTable;

    public UpgradePopup slotGroup;

    public TableTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        addActor(slotGroup = new UpgradePopup(renderer));
        addActor(itemTable = new CharacterPanel(renderer));
        itemTable.setPosition(1247f, 0f, Align.bottomRight);
    }

    @Override
    public void refresh() {
        // Reads the static GameWorld.stats on every call instead of keeping it in this tab.
        itemTable.refresh(GameWorld.stats);
    }
}

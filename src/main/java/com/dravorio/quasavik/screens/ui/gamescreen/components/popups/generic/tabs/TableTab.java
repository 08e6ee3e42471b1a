package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs;

import com.badlogic.gdx.utils.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemTable;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.SlotGroup;

public class TableTab extends ScreenGroup {
    private ItemTable itemTable;

    public SlotGroup slotGroup;

    public TableTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        addActor(slotGroup = new SlotGroup(renderer));
        addActor(itemTable = new ItemTable(renderer));
        // The table's bottom-right corner is anchored at (1247, 0), keeping its right edge fixed
        // as its width changes.
        itemTable.setPosition(1247f, 0f, Align.bottomRight);
    }

    @Override
    protected void onShow() {
        // With no local player there is no info to show, so the table keeps whatever it held from
        // an earlier show.
        if (Player.getLocalPlayer() != null) {
            itemTable.setInfo(Player.getLocalPlayer().info);
        }
    }
}

/*
 * Builds a one-tab popup registered as PopupType.BOX_POPUP whose only tab is a ChestPanel, and
 * plays a chest-open sound on each show and a chest-close sound on each hide.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.box;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;

public class BoxPopup extends TabbedPopup {
    /**
     * Assigned inside addChestItem during construction, so it is non-null once the constructor
     * returns.
     */
    public ChestPanel chestPanel;
    public BoxPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.BOX_POPUP);
        addChestItem();
    }
    private void addChestItem(){
        addTab("Rương đồ", "icon/266", chestPanel = new ChestPanel(renderer));
    }

    @Override
    protected void onHidden() {
        SoundManager.playSound("chest_close", null);
    }

    @Override
    protected void onShown() {
        SoundManager.playSound("chest_open", null);
    }
}

/*
 * Popup that builds its map tabs only when shown and only while getStatus() returns 0, adding one
 * MiniMapTab per template from Template.getTemplates(), each sharing the popup's renderer.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.minimap;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.minimap.tabs.MiniMapTab;
import maps.Template;

public class MiniMapPopup extends TabbedPopup {

    public MiniMapPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.MINI_MAP_POPUP);
    }

    @Override
    protected void onShown() {
        super.onShown();
        if (getStatus() == 0) {
            // Every tab gets the same title and icon, so only the template handed to MiniMapTab
            // tells the tabs apart.
            for (Template template : Template.getTemplates())
                addTab("Bản đồ",
                        "icon/0",
                        new MiniMapTab(renderer, template));
        }
    }
}

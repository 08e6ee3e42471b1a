/*
 * Shows a consignment popup with two fixed tabs, a consignment tab and a store tab, plus an item
 * panel. Each time it is shown, it asks PacketSender for the consignment list.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shopconsignment;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shopconsignment.tabs.ConsignmentTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shopconsignment.tabs.StoreTab;
import com.dravorio.io.handle.PacketSender;

public class ConsignmentPopup extends TabbedPopup {

    public ConsignmentPopup(CanvasRenderer canvas) {
        super(canvas, PopupType.SHOP_CONSIGNMENT_POPUP);
        buildLayout();
    }

    private static boolean isEnabled() {
        return true;
    }

    private void buildLayout() {
        // The selectability check passed here is isEnabled, which always returns true, so this tab
        // is always selectable.
        addSelectableTab("Ký gửi", "icon/282",
                new ConsignmentTab(renderer),
                ConsignmentPopup::isEnabled
        );
        addTab("Cửa hàng", "icon/281",
                new StoreTab(renderer)
        );
        addActor(new ItemPanel(renderer));
    }

    @Override
    protected void onShown() {
        super.onShown();
        // This runs after the superclass show handling, so the list is requested on every showing
        // rather than once at construction.
        PacketSender.getInstance().requestConsignmentList();
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.tabs.ItemTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.tabs.TransactionTabs;
import com.dravorio.io.handle.PacketSender;

/**
 * The {@code TransactionPopup} class is a popup window that manages tabs related to transactions in the game. It displays two tabs: one for giving gifts and another for viewing the player's inventory.
 */
public class TransactionPopup extends TabbedPopup {

    /**
     * Constructs a new {@code TransactionPopup}.
     *
     * @param renderer the renderer used for rendering the popup
     */
    public TransactionPopup(CanvasRenderer renderer) {
        // The superclass constructor runs first, and addTabs reads the inherited renderer field,
        // so the tabs are built only after it.
        super(renderer, PopupType.TRANSACTION_POPUP);
        addTabs();
    }

    /**
     * Adds the necessary tabs to the transaction popup.
     * <p>
     * This method adds a "Gift Item" tab and an "Inventory" tab to the popup.
     * It also adds the currency bar ({@code ItemPanel}).
     */
    private void addTabs() {
        // Tabs are added in this order, so the gift tab comes before the inventory tab.
        addTab("Tặng quà", "icon/282", new ItemTab(renderer));
        addTab("Hành trang", "icon/255", new TransactionTabs(renderer));
        // The currency bar is added after both tabs.
        addActor(new ItemPanel(renderer));
    }

    @Override
    protected void onHidden() {
        // Runs every time the popup is hidden: closing it cancels the trade (the server ignores
        // this once the trade has ended).
        PacketSender.getInstance().cancelTrade();
    }
}

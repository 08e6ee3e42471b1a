package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.tabs;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.UpgradePopup;

/**
 * The {@code TransactionTabs} class represents the transaction tabs UI component within the game screen, providing access to the player's available items. It includes a title bar and a grid displaying the player's items.
 */
public class TransactionTabs extends ScreenGroup {

    /**
     * The panel that displays the grid of items in the player's inventory.
     */
    private InventoryPanel contentPanel;

    /**
     * The title bar shown above the item grid.
     */
    private UpgradePopup titleBar;

    /**
     * Constructs a new {@code TransactionTabs} with the given renderer.
     *
     * @param renderer the renderer used for drawing the tab
     */
    public TransactionTabs(CanvasRenderer renderer) {
        super(renderer);
        // buildLayout reads the inherited renderer field, so it runs only after the superclass
        // constructor.
        buildLayout();
    }

    /**
     * Builds the layout for the transaction tabs UI component.
     */
    private void buildLayout() {

        // The title bar is added before the grid. Both fields are assigned inline, so contentPanel
        // is set before it is positioned below.
        addActor(titleBar = new UpgradePopup(renderer));
        addActor(contentPanel = new InventoryPanel(renderer, InventoryPanel.Category.TRANSACTION));

        // The grid is positioned only after both actors are added, at x 1247 and y 0.
        contentPanel.setPosition(1247.0F, 0.0F, 20);
    }
}

/*
 * Guides a tutorial hint through the bag while a build layout is at stage 5, step 4, and hides it
 * while the reward or item list popup is open. onUpdate checks the menu panel first, then the bag
 * tab button, then the item info popup, pointing hintTarget and selectedButton at the first step
 * still undone.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import menu.MenuPanel;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class HintItemEpsilon extends BaseHint {
    public HintItemEpsilon(com.dravorio.quasavik.screens.gamescreen.GameScreen parent) {
        super(parent);
    }

    @Override
    public boolean isActive() {
        if (screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup.class).isVisible()) {
            return false;
        }

        if (screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup.class).isVisible()) {
            return false;
        }

        // Active only at stage 5, step 4
        return com.dravorio.quasavik.GameWorld.buildLayout.stage == 5 &&
                com.dravorio.quasavik.GameWorld.buildLayout.step + 1 == 5;
    }

    @Override
    protected void onUpdate(float delta) {
        MenuPanel bagPopup = screen.ui
                .getPopup(MenuPanel.class);
        // skipBtn is the tab button that opens BagTab, and tab is the BagTab child itself; both
        // are looked up before any visibility check.
        Button skipBtn
                = bagPopup.findTab(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab.class);

        com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab tab = bagPopup.findChild(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab.class);
        com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup item = screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup.class);

        // With the menu panel closed, the hint points at the menu button, but only while the HUD
        // is shown; otherwise both fields keep their previous values.
        if (!bagPopup.isVisible()) {
            if (!screen.ui.isHudVisible()) {
                return;
            }
            hintTarget = screen.ui.panel.menuButton;
            selectedButton = screen.ui.panel.menuButton;
            return;
        }

        // The bag tab button must be checked before the item steps below apply.
        if (!skipBtn.isChecked()) {
            hintTarget = skipBtn;
            selectedButton = skipBtn;
            return;
        }

        if (item.isVisible()) {
            hintTarget = item;
            Item selected = item.currentItem();
            // selectedButton becomes the use action only for a current item whose template type id
            // is 7; for a null or other item it keeps its prior value while hintTarget still moves
            // to the info popup.
            if (selected != null && selected.template.type.id == 7) {
                selectedButton = item.findButton(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionMenu.use);
            }
        } else {
            // With no item info open, the hint points at the bag panel and at the slot that
            // findSlot returns for 7.
            hintTarget = bagPopup;
            selectedButton = tab.bagPanel.findSlot(7);
        }
    }
}

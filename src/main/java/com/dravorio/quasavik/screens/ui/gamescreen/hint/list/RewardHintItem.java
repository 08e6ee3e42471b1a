package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.Hint;

public class RewardHintItem extends Hint {
    public RewardHintItem(com.dravorio.quasavik.screens.gamescreen.GameScreen parent) {
        super(parent);
    }

    @Override
    public boolean isActive() {
        // Stays inactive while the reward or option popup is showing.
        if (screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup.class).isVisible()) {
            return false;
        }

        if (screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.OptionPopup.class).isVisible()) {
            return false;
        }

        // Active only at stage 5, step 4
        return com.dravorio.quasavik.GameWorld.buildLayout.stage == 5 &&
                com.dravorio.quasavik.GameWorld.buildLayout.step + 1 == 5;
    }

    /**
     * Guides in order: open the bag, select the bag tab, pick slot 7, then press USE.
     */
    @Override
    protected void act(float delta) {
        Bag.BagPopup bagPopup = screen.ui
                .getPopup(Bag.BagPopup.class);
        Button skipBtn
                = bagPopup.getTabButton(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab.class);

        com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab tab = bagPopup.getTab(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab.class);
        com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup item = screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup.class);

        if (!bagPopup.isVisible()) {
            // The bag button is focused only when the ui is idle; otherwise focus is left as it
            // was.
            if (!screen.ui.isIdle()) {
                return;
            }
            focusActor = screen.ui.hud.bagButton;
            focusButton = screen.ui.hud.bagButton;
            return;
        }

        // The bag tab must be checked before any slot is targeted.
        if (!skipBtn.isChecked()) {
            focusActor = skipBtn;
            focusButton = skipBtn;
            return;
        }

        if (item.isVisible()) {
            focusActor = item;
            Items.Item selected = item.getItem();
            // USE is targeted only for type 7 items; for others, focusButton keeps its previous
            // value while focusActor moves to the popup.
            if (selected != null && selected.entry.template.type == 7) {
                focusButton = item.getButton(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionMenu.use);
            }
        } else {
            focusActor = bagPopup;
            focusButton = tab.bagPanel.getSlot(7);
        }
    }
}

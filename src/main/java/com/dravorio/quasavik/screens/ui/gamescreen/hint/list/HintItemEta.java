package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.CombinePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;


public class HintItemEta extends BaseHint {

    public HintItemEta(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        RewardItemsPopup rewardItemsPanel = screen.ui.getPopup(RewardItemsPopup.class);
        if (rewardItemsPanel.isVisible()) {
            return false;
        }
        // count + 1 == 2 holds only when count is 1, so this hint runs only at status 6 with count
        // 1, and never while the reward panel is shown.
        return GameWorld.buildLayout.stage == 6 && GameWorld.buildLayout.step + 1 == 2;
    }

    @Override
    public void onUpdate(float delta) {
        InfoItemPopup infoItemPanel = screen.ui.getPopup(InfoItemPopup.class);
        CombinePopup combinePopup = screen.ui.getPopup(CombinePopup.class);
        ItemListPopup statusPanel = screen.ui.getPopup(ItemListPopup.class);
        InputPopup infoPopup = screen.ui.getPopup(InputPopup.class);
        // The combine popup takes priority over the status panel and the NPC, so this check must
        // stay first.
        if (combinePopup.isVisible()) {
            hintTarget = combinePopup;
            if (combinePopup.upgradeTab.getEquipSlot().getItem() != null
                    && combinePopup.upgradeTab.getEquipSlot().getItem().template.type.id == 7) {
                if (combinePopup.upgradeTab.getMaterialSlot().getItem() == null) {
                    // The info popup is checked before the item panel, so an open popup gets
                    // dismissed before any item is picked.
                    if (infoPopup.isVisible()) {
                        infoPopup.setText("50");
                        hintTarget = infoPopup;
                        selectedButton = infoPopup.getButton();
                        return;
                    }
                    if (infoItemPanel.isVisible() && infoItemPanel.currentItem().template.type.id == 12) {
                        hintTarget = infoItemPanel;
                        selectedButton = infoItemPanel.findButton(ItemMenuOptions.equipOption);
                        return;
                    }
                    selectedButton = combinePopup.upgradeTab.infoPanel.findSlot(12);
                    return;
                }
                // Both slots are filled: point at the combine button
                selectedButton = combinePopup.upgradeTab.getUpgradeButton();
                return;
            }
            // The main slot is empty or not type 7, so guide the player to a type 7 item first.
            if (infoItemPanel.isVisible() && infoItemPanel.currentItem().template.type.id == 7) {
                hintTarget = infoItemPanel;
                selectedButton = infoItemPanel.findButton(ItemMenuOptions.equipOption);
                return;
            }
            selectedButton = combinePopup.upgradeTab.infoPanel.findSlot(7);
            return;
        }
        if (statusPanel.isVisible() && statusPanel.mode == 2) {
            hintTarget = statusPanel;
            // Target the first label, or the second if the first is absent; target can still end
            // up null.
            if ((selectedButton = statusPanel.findButton("Cường hóa trang bị")) == null) {
                selectedButton = statusPanel.findButton("Nâng cấp trang bị");
            }
            return;
        }
        // Otherwise point at the first NPC whose id is 2
        // If no NPC has id 2, lastPosition keeps its previous value.
        for (Npc npc : GameWorld.npcs) {
            if (npc.template.id == 2) {
                lastPosition.set(npc.getPosition());
                break;
            }
        }
    }
}

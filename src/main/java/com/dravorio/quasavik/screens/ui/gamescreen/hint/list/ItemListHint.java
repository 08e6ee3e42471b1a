package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InfoPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemButtons;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.StatusPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.CombinePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.Hint;

import java.util.Iterator;

public class ItemListHint extends Hint {

    public ItemListHint(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        RewardItemsPanel rewardItemsPanel = gameScreen.uiManager.getComponent(RewardItemsPanel.class);
        if (rewardItemsPanel.isVisible()) {
            return false;
        }
        // count + 1 == 2 holds only when count is 1, so this hint runs only at status 6 with count
        // 1, and never while the reward panel is shown.
        return GameWorld.buildLayout.status == 6 && GameWorld.buildLayout.count + 1 == 2;
    }

    @Override
    public void update(float delta) {
        InfoItemPanel infoItemPanel = gameScreen.uiManager.getComponent(InfoItemPanel.class);
        CombinePopup combinePopup = gameScreen.uiManager.getComponent(CombinePopup.class);
        StatusPanel statusPanel = gameScreen.uiManager.getComponent(StatusPanel.class);
        InfoPopup infoPopup = gameScreen.uiManager.getComponent(InfoPopup.class);
        // The combine popup takes priority over the status panel and the NPC, so this check must
        // stay first.
        if (combinePopup.isVisible()) {
            container = combinePopup;
            if (combinePopup.panel.getMainSlot().getItem() != null
                    && combinePopup.panel.getMainSlot().getItem().template.type.id == 7) {
                if (combinePopup.panel.getMaterialSlot().getItem() == null) {
                    // The info popup is checked before the item panel, so an open popup gets
                    // dismissed before any item is picked.
                    if (infoPopup.isVisible()) {
                        infoPopup.setText("50");
                        container = infoPopup;
                        target = infoPopup.getDismissPanel();
                        return;
                    }
                    if (infoItemPanel.isVisible() && infoItemPanel.getItem().template.type.id == 12) {
                        container = infoItemPanel;
                        target = infoItemPanel.getButton(ItemButtons.PRIMARY);
                        return;
                    }
                    target = combinePopup.panel.inventory.findItemByType(12);
                    return;
                }
                // Both slots are filled: point at the combine button
                target = combinePopup.panel.getCombineButton();
                return;
            }
            // The main slot is empty or not type 7, so guide the player to a type 7 item first.
            if (infoItemPanel.isVisible() && infoItemPanel.getItem().template.type.id == 7) {
                container = infoItemPanel;
                target = infoItemPanel.getButton(ItemButtons.PRIMARY);
                return;
            }
            target = combinePopup.panel.inventory.findItemByType(7);
            return;
        }
        if (statusPanel.isVisible() && statusPanel.value == 2) {
            container = statusPanel;
            // Target the first label, or the second if the first is absent; target can still end
            // up null.
            if ((target = statusPanel.getLabel("Cường hóa trang bị")) == null) {
                target = statusPanel.getLabel("Nâng cấp trang bị");
            }
            return;
        }
        // Otherwise point at the first NPC whose id is 2
        Iterator iterator = GameWorld.npcs.iterator();
        // If no NPC has id 2, targetPosition keeps its previous value.
        while (iterator.hasNext()) {
            Npc npc = (Npc) iterator.next();
            if (npc.info.template.id == 2) {
                targetPosition.set(npc.getPosition());
                break;
            }
        }
    }
}

/*
 * Decides when the stage 3 hint applies and where it points on each update. It applies only when
 * stage is 3 and step is 2, and only while neither the reward-items popup nor the item-list popup
 * is visible. On update it checks the info-item panel first, then the box popup, then the HUD, and
 * stops at the first that matches. It writes the inherited fields hintTarget, selectedButton or
 * lastPosition.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.box.BoxPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import layout.BuildLayout;

public class RewardPopupHint extends BaseHint {

    public RewardPopupHint(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        if (screen.ui.getPopup(RewardItemsPopup.class).isVisible())
            return false;

        if (screen.ui.getPopup(ItemListPopup.class).isVisible())
            return false;

        BuildLayout world = GameWorld.buildLayout;
        // Since step + 1 must equal 3, step must be 2: stage 3 with step 2 gives true, while stage
        // 3 with step 3 gives false.
        return world.stage == 3 && world.step + 1 == 3;
    }

    @Override
    public void onUpdate(float delta) {
        BoxPopup box = screen.ui.getPopup(BoxPopup.class);
        InfoItemPopup infoPanel = screen.ui.getPopup(InfoItemPopup.class);

        // The info panel is checked before the box, so when both are visible the hint goes to the
        // take-out option rather than the chest.
        if (infoPanel.isVisible()) {
            hintTarget = infoPanel;
            selectedButton = infoPanel.findButton(ItemMenuOptions.takeOutOption);
            return;
        }

        if (box.isVisible()) {
            hintTarget = box;
            // Index 0 is the first slot of the chest panel.
            selectedButton = box.chestPanel.getItem(0);
            return;
        }

        // When no popup matches and the HUD is hidden, nothing is assigned, so the fields keep the
        // values from the earlier update.
        if (screen.ui.isHudVisible()) {
            // point at the first NPC whose template id is 19
            for (Npc npc : GameWorld.npcs) {
                if (npc.template.id == 19) {
                    // Only the first matching NPC is pointed at.
                    lastPosition.set(npc.getPosition());
                    break;
                }
            }
        }
    }

}

/*
 * Decides where a tutorial hint points while a build layout is at stage 5, step 3. isActive hides
 * the hint while the shop or reward popup is open. onUpdate fills the inherited fields hintTarget,
 * selectedButton and lastPosition from whichever popup or NPC is current.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import layout.BuildLayout;

public class HintItemDelta extends BaseHint {
    public HintItemDelta(com.dravorio.quasavik.screens.gamescreen.GameScreen parent) {
        super(parent);
    }

    @Override
    public boolean isActive() {
        // The shop and reward popups are checked before the stage, so either one being open hides
        // the hint at any stage.
        if (screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.ShopPopup.class).isVisible()) {
            return false;
        }

        if (screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup.class).isVisible()) {
            return false;
        }

        // Active only at stage 5, step 3
        BuildLayout layout = GameWorld.buildLayout;
        return layout.stage == 5 && layout.step + 1 == 4;
    }

    @Override
    protected void onUpdate(float delta) {
        com.dravorio.quasavik.screens.ui.gamescreen.components.popups.chooseweapon.ChooseWeaponPopup weaponPopup = screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.chooseweapon.ChooseWeaponPopup.class);
        com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup chosseOpt = screen.ui
                .getPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup.class);
        // While the weapon-choice popup is visible, no inherited field is touched, so the hint
        // keeps its previous target.
        if (weaponPopup.isVisible()) {
            return;
        }

        if (chosseOpt.isVisible()) {
            // Only mode 2 of the item list popup is handled here; in any other mode control falls
            // through to the NPC search.
            if (chosseOpt.mode == 2) {
                this.hintTarget = chosseOpt;
                this.selectedButton = chosseOpt.findButton("Ch\u1ebf t\u00e1c");
                // If no button carries the first label, the second label is tried; selectedButton
                // can still end up null.
                if (this.selectedButton == null) {
                    this.selectedButton = chosseOpt.findButton("R\u00e8n v\u0169 kh\u00ed");
                }
                return;
            }
        }

        // Copies the position of the first NPC whose template id is 2; with no such NPC,
        // lastPosition keeps its old value.
        for (com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc npc : GameWorld.npcs) {
            if (npc.template.id == 2) {
                lastPosition.set(npc.getPosition());
                break;
            }
        }

    }
}

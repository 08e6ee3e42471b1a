/*
 * Points the player at the next action in one build-layout step, while no reward popup is open. On
 * each update it targets the item list popup's button when that popup is open in mode 18.
 * Otherwise, while the HUD is shown, it aims at the first NPC whose template kind is 18.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;

public class HintItemGamma extends BaseHint {

	public HintItemGamma(GameScreen screen) {
		super(screen);
	}

	@Override
	public boolean isActive() {
		// The sum step + 1 equals 2 only when step is 1.
		return !screen.ui.getPopup(RewardItemsPopup.class).isVisible() && //
				GameWorld.buildLayout.stage == 4 && GameWorld.buildLayout.step + 1 == 2;
	}

	@Override
	public void onUpdate(float delta) {
		ItemListPopup popup = screen.ui.getPopup(ItemListPopup.class);
		if (popup.isVisible()) {
			if (popup.mode == 18) {
				hintTarget = popup;
				// fall back to the upgrade button when the popup has no confirm button
				if (null == (selectedButton = popup.findButton("Đồng ý"))) {
					selectedButton = popup.findButton("Nâng cấp");
				}
			}
		} else if (screen.ui.isHudVisible()) {
			// point at the first NPC whose state is 18
			for (Npc npc: GameWorld.npcs) {
				if (npc.template.kind == 18) {
					// The break keeps the first matching NPC in list order, so later NPCs of the
					// same kind never move the stored position.
					lastPosition.set(npc.getPosition());
					break;
				}
			}
		}
	}
}

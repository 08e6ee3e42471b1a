package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Popup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.ItemList;

public class RewardHintList extends ItemList {

	public RewardHintList(GameScreen screen) {
		super(screen);
	}

	@Override
	public boolean isAvailable() {
		// Applies only while the reward popup is hidden and the layout is at state 4 with offset 1
		// (offset + 1 == 2).
		return !screen.ui.find(RewardItemsPopup.class).isVisible() && //
				GameWorld.buildLayout.state == 4 && GameWorld.buildLayout.offset + 1 == 2;
	}

	@Override
	public void update(float delta) {
		Popup popup = screen.ui.find(Popup.class);
		if (popup.isVisible()) {
			// A visible popup of any other type leaves the targets unchanged and skips the NPC
			// search.
			if (popup.type == 18) {
				selectedTarget = popup;
				// fall back to the upgrade button when the popup has no confirm button
				if (null == (confirmButton = popup.getButton("Đồng ý"))) {
					confirmButton = popup.getButton("Nâng cấp");
				}
			}
		} else if (screen.ui.hasPending()) {
			// point at the first NPC whose state is 18
			for (Npc npc: GameWorld.npcs) {
				if (npc.layout.data.state == 18) {
					// If no NPC has state 18, the pending target keeps its previous value.
					pendingTarget.set(npc.getTarget());
					break;
				}
			}
		}
	}
}

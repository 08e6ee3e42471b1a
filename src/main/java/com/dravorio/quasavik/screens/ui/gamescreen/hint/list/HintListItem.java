/*
 * Picks which control a tutorial hint points at while the player assigns a bag item to a quick
 * slot. isActive hides the hint whenever the reward or item-list popup is visible, and otherwise
 * only at build layout stage 2, step 0. onUpdate checks, in order, whether the menu panel is open,
 * whether the bag tab is selected, and whether the item info popup is showing. The first unmet
 * condition sets the inherited hintTarget and selectedButton fields.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionMenu;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import config.GameConfig;
import menu.MenuPanel;

public class HintListItem extends BaseHint {
	public HintListItem(GameScreen parent) {
		super(parent);
	}

	@Override
	public boolean isActive() {
		if (screen.ui.getPopup(RewardItemsPopup.class).isVisible())
			return false;
		if (screen.ui.getPopup(ItemListPopup.class).isVisible())
			return false;

		// step + 1 == 1 holds only when step is 0, so stage 2 with step 1 leaves the hint
		// inactive.
		return GameWorld.buildLayout.stage == 2 && GameWorld.buildLayout.step + 1 == 1;
	}

	// Moves the hint to the control the player has to use next.
	@Override
	protected void onUpdate(float delta) {
		MenuPanel parent = screen.ui.getPopup(MenuPanel.class);
		Button button = parent.findTab(BagTab.class);
		BagTab tabs = parent.findChild(BagTab.class);
		InfoItemPopup infoItem = screen.ui.getPopup(InfoItemPopup.class);

		// With the list closed, the hint points at the HUD's player panel, which opens it. While a
		// quick slot is being assigned, nothing is pointed at.
		if (!parent.isVisible()) {
			if (!GameConfig.showShortcutHint && !GameConfig.showPrimaryButtonHint
					&& !GameConfig.showSecondaryButtonHint)
				selectedButton = hintTarget = screen.ui.panel.menuButton;
			return;
		}

		// Until the bag tab is checked, the tab is both target and highlight, so slots are never
		// pointed at first.
		if (!button.isChecked()) {
			hintTarget = button;
			selectedButton = button;
			return;
		}

		// Step 0 looks for template id 21 and later steps for id 22.
		if (GameWorld.buildLayout.step == 0) {
			if (infoItem.isVisible()) {
				hintTarget = infoItem;
				Item entry = infoItem.currentItem();
				// A different or missing entry points at nothing but the popup.
				if (entry != null && entry.template.id == 21)
					selectedButton = infoItem.findButton(ItemActionMenu.shortcut);
			} else {
				hintTarget = parent;
				selectedButton = tabs.bagPanel.findSlot(21);
			}
			return;
		}

		if (infoItem.isVisible()) {
			hintTarget = infoItem;
			Item entry = infoItem.currentItem();
			// For any other or null entry, selectedButton is not reassigned and keeps its previous
			// value.
			if (entry != null && entry.template.id == 22)
				selectedButton = infoItem.findButton(ItemActionMenu.shortcut);
		} else {
			hintTarget = parent;
			// The whole panel is the target, and the slot findSlot returns for 22 is highlighted.
			selectedButton = tabs.bagPanel.findSlot(22);
		}
	}
}

package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.EquipmentMenuItems;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.PetTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import collection.CollectionPopup;

public class HintItemBeta extends BaseHint {

	public HintItemBeta(GameScreen screen) {
		super(screen);
	}

	@Override
	public boolean isActive() {
		// Both popups must be hidden, with the layout at state 3 and offset 4 (offset + 1 == 5).
		return !screen.ui.getPopup(RewardItemsPopup.class).isVisible() && !screen.ui.getPopup(ItemListPopup.class).isVisible() && GameWorld.buildLayout.stage == 3 && GameWorld.buildLayout.step + 1 == 5;
	}

	@Override
	protected void onUpdate(float delta) {
		// The branches are checked in order, so each frame targets the first unfinished step:
		// label, menu, side tab, tab 5, then the pet's "Trang bị".
		CollectionPopup menu = screen.ui.getPopup(CollectionPopup.class);
		Button sideTab = menu.findTab(PetTab.class);
		PetTab collectionTab = menu.findChild(PetTab.class);
		Button tab1 = collectionTab.getButton(5);
		InputPopup popupLabel = screen.ui.getPopup(InputPopup.class);
		InfoItemPopup info = screen.ui.getPopup(InfoItemPopup.class);
		if (popupLabel.isVisible()) {
			// The label text is overwritten on every frame while the label is visible.
			popupLabel.setText("1");
			hintTarget = popupLabel;
			selectedButton = popupLabel.getButton();
		} else if (!menu.isVisible()) {
			// the menu is closed: point at the button that opens it, or at what unfolds the bar
			// while the bar is hidden
			selectedButton = hintTarget = screen.ui.panel.menuBar.isVisible()
					? screen.ui.panel.menuBar.getButton(2, 1) : screen.ui.panel.menuBarButton;
		} else if (!sideTab.isChecked()) {
			selectedButton = hintTarget = sideTab;
		} else if (!tab1.isChecked() || !info.isVisible()) {
			hintTarget = menu;
			selectedButton = collectionTab.getButton(5);
		} else {
			// the checked pet's item popup: its "Trang bị" sends the pet out
			hintTarget = info;
			selectedButton = info.findButton(EquipmentMenuItems.equipOptionAlt);
		}
	}
}

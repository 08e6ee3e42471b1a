package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Popup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PopupLabel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.CollectionTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.ItemList;

public class RewardTabHintList extends ItemList {

	public RewardTabHintList(GameScreen screen) {
		super(screen);
	}

	@Override
	public boolean isAvailable() {
		// Both popups must be hidden, with the layout at state 3 and offset 4 (offset + 1 == 5).
		return !screen.ui.find(RewardItemsPopup.class).isVisible() && !screen.ui.find(Popup.class).isVisible() && GameWorld.buildLayout.state == 3 && GameWorld.buildLayout.offset + 1 == 5;
	}

	@Override
	protected void update(float delta) {
		// The branches are checked in order, so each frame targets the first unfinished step:
		// label, menu, side tab, tab 5, then the default button.
		SideMenu.Panel menu = screen.ui.find(SideMenu.Panel.class);
		Button sideTab = menu.findButton(CollectionTab.class);
		CollectionTab collectionTab = menu.findTab(CollectionTab.class);
		Button tab1 = collectionTab.getButton(5);
		PopupLabel popupLabel = screen.ui.find(PopupLabel.class);
		if (popupLabel.isVisible()) {
			// The label text is overwritten on every frame while the label is visible.
			popupLabel.setText("1");
			selectedTarget = popupLabel;
			confirmButton = popupLabel.getButton();
		} else if (!menu.isVisible()) {
			// the menu is closed: point at the button that opens it
			confirmButton = selectedTarget = screen.ui.hintList.current;
		} else if (!sideTab.isChecked()) {
			confirmButton = selectedTarget = sideTab;
		} else if (!tab1.isChecked()) {
			selectedTarget = menu;
			confirmButton = collectionTab.getButton(5);
		} else {
			selectedTarget = menu;
			confirmButton = collectionTab.getDefaultButton();
		}
	}
}

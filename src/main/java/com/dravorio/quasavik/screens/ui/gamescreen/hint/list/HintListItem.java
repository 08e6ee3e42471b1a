package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreenPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PopupElement;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PopupPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.TabPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.HintPanel;

public class HintListItem extends HintPanel {
	public HintListItem(GameScreenPanel parent) {
		super(parent);
	}

	@Override
	public boolean shouldShow() {
		// Hidden while either of these popups is visible, so the hint never points at a control
		// behind them.
		if (Registry.instance.find(RewardItemsPanel.class).isVisible())
			return false;
		if (Registry.instance.find(PopupPanel.class).isVisible())
			return false;

		return GameWorld.buildLayout.state == 2 && GameWorld.buildLayout.mode + 1 == 1;
	}

	// Moves the hint to the control the player has to use next.
	@Override
	protected void tick(float delta) {
		ListPopup.Holder parent = Registry.instance.find(ListPopup.Holder.class);
		Button button = parent.findButton(TabPanel.class);
		TabPanel tabs = parent.findTabs(TabPanel.class);
		InfoItemPanel infoItem = Registry.instance.find(InfoItemPanel.class);

		// With the list closed, the hint points at the menu bar's open button. If any of these
		// settings flags is set, the previous source and target stay unchanged.
		if (!parent.isVisible()) {
			if (!GameSettings.accountRemembered && !GameSettings.textInput
					&& !GameSettings.setScreenModes)
				hintSource = hintTarget = Registry.instance.menuBar.openButton;
			return;
		}

		// The tab button must be checked before any slot is hinted.
		if (!button.isChecked()) {
			hintTarget = button;
			hintSource = button;
			return;
		}

		// Step 0 guides to item 21, and later steps to item 22.
		if (GameWorld.buildLayout.step == 0) {
			if (infoItem.isVisible()) {
				hintTarget = infoItem;
				Inventory.Entry entry = infoItem.getEntry();
				// A different or missing entry keeps the previous hint source.
				if (entry != null && entry.item.data.id == 21)
					hintSource = infoItem.findPart(PopupElement.ACTION);
			} else {
				hintTarget = parent;
				hintSource = tabs.slotPool.getSlot(21);
			}
			return;
		}

		if (infoItem.isVisible()) {
			hintTarget = infoItem;
			Inventory.Entry entry = infoItem.getEntry();
			if (entry != null && entry.item.data.id == 22)
				hintSource = infoItem.findPart(PopupElement.ACTION);
		} else {
			hintTarget = parent;
			hintSource = tabs.slotPool.getSlot(22);
		}
	}
}

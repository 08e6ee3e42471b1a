package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.io.handle.PacketSender;

import config.GameConfig;

// Item action menu entries (equip, unequip, use, lock, use many and shortcut)
// and the behaviour each entry runs on an item.
public class ItemActionMenu {

	public static InfoItemPopup.ItemAction equip = new InfoItemPopup.ItemAction("Trang bị") {
		@Override
		public void onSelect(Item item) {
			PacketSender.getInstance().sendEquip(item.id);
		}
	};
	public static InfoItemPopup.ItemAction unequip = new InfoItemPopup.ItemAction("Tháo ra") {
		@Override
		public void onSelect(Item item) {
			PacketSender.getInstance().sendUnequip(item.id);
		}
	};
	public static InfoItemPopup.ItemAction use = new InfoItemPopup.ItemAction("Sử dụng") {
		@Override
		public void onSelect(Item item) {
			PacketSender.getInstance().sendUse(item.id, 1);
		}
	};
	public static InfoItemPopup.ItemAction lock = new InfoItemPopup.ItemAction("Khóa") {
		@Override
		public void onSelect(Item item) {
			PacketSender.getInstance().sendLock(item.id);
		}
	};
	public static InfoItemPopup.ItemAction useMany = new InfoItemPopup.ItemAction("Dùng nhiều") {
		@Override
		public void onSelect(final Item item) {
			// A stack that holds at most one item skips the quantity dialog and uses it directly.
			if (item.maxQuantity == 1) {
				PacketSender.getInstance().sendUse(item.id, 1);
			} else {
				// Ask for a quantity and use that many, if it is within the item's count
				GameApp.instance.getGameScreen().ui.popupManager
					.findPopup(InputPopup.class)
					.show("Số lượng", new TextField.TextFieldFilter.DigitsOnlyFilter(), "", new InputPopup.InputListener() {

					@Override
					public void onInput(String s) {
						int count = 1;
						// Empty input, or digits too long for an int, fail to parse and leave
						// count at 1, so one item is still used.
						try { count = Integer.parseInt(s); } catch (Exception ex) {}
						if (count >= 1 && count <= item.maxQuantity) {
							PacketSender.getInstance().sendUse(item.id, count);
						}
					}
				});
			}
		}
	};
	public static InfoItemPopup.ItemAction shortcut = new InfoItemPopup.ItemAction("Phím tắt") {
		@Override
		public void onSelect(Item item) {
			// Only one flag is set here; flags set by earlier calls are not cleared.
			switch (item.template.type.id) {
				case 21:
				case 24:
					GameConfig.showPrimaryButtonHint = true;
					break;
				case 22:
				case 25:
					GameConfig.showSecondaryButtonHint = true;
					break;
				default:
					GameConfig.showShortcutHint = true;
					break;
			}
			// The item id is stored in every branch before the refresh, so the redrawn menu sees
			// it.
			GameConfig.shortcutItemId = item.id;
			ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
			// the popups close so that the next touch finds the HUD's button (they open again after it)
			GameApp.instance.getGameScreen().ui.popupManager.hideAll();
        }
	};

}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;
import com.dravorio.core.game.ui.components.InputDialog;
import com.dravorio.quasavik.DialogHost;
import com.dravorio.quasavik.Preferences;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemInfoPopup;
import com.dravorio.io.handle.SessionHandler;

// Item action menu entries (equip, unequip, use, lock, use many and shortcut)
// and the behaviour each entry runs on an item.
public class ItemActionMenu {

	public static ItemInfoPopup.Entry equip = new ItemInfoPopup.Entry("Trang bị") {
		@Override
		public void apply(ItemPanel.Item item) {
			SessionHandler.getSession().sendEquip(item.itemId);
		}
	};
	public static ItemInfoPopup.Entry unequip = new ItemInfoPopup.Entry("Tháo ra") {
		@Override
		public void apply(ItemPanel.Item item) {
			SessionHandler.getSession().sendUnequip(item.itemId);
		}
	};
	public static ItemInfoPopup.Entry use = new ItemInfoPopup.Entry("Sử dụng") {
		@Override
		public void apply(ItemPanel.Item item) {
			SessionHandler.getSession().sendUse(item.itemId, 1);
		}
	};
	public static ItemInfoPopup.Entry lock = new ItemInfoPopup.Entry("Khóa") {
		@Override
		public void apply(ItemPanel.Item item) {
			SessionHandler.getSession().sendLock(item.itemId);
		}
	};
	public static ItemInfoPopup.Entry useMany = new ItemInfoPopup.Entry("Dùng nhiều") {
		@Override
		public void apply(final ItemPanel.Item item) {
			// A stack that holds at most one item skips the quantity dialog and uses it directly.
			if (item.maxCount == 1) {
				SessionHandler.getSession().sendUse(item.itemId, 1);
			} else {
				// Ask for a quantity and use that many, if it is within the item's count
				DialogHost.instance
					.getDialogs().dialogManager
					.openPopup(ItemSelectPopup.class)
					.showInput("Số lượng", new InputDialog.TextFieldFilter.DigitsOnlyFilter(), "", new ItemSelectPopup.Callback() {

					@Override
					public void onInput(String s) {
						int count = 1;
						// Empty input, or digits too long for an int, fail to parse and leave
						// count at 1, so one item is still used.
						try { count = Integer.parseInt(s); } catch (Exception ex) {}
						if (count >= 1 && count <= item.maxCount) {
							SessionHandler.getSession().sendUse(item.itemId, count);
						}
					}
				});
			}
		}
	};
	public static ItemInfoPopup.Entry shortcut = new ItemInfoPopup.Entry("Phím tắt") {
		@Override
		public void apply(ItemPanel.Item item) {
			// Only one flag is set here; flags set by earlier calls are not cleared.
			switch (item.itemList.template.type) {
				case 21:
				case 24:
					Preferences.menuShortcutLeft = true;
					break;
				case 22:
				case 25:
					Preferences.menuShortcutRight = true;
					break;
				default:
					Preferences.menuShortcutOther = true;
					break;
			}
			// The item id is stored in every branch before the refresh, so the redrawn menu sees
			// it.
			Preferences.selectedItemId = item.itemId;
			DialogHost.instance.getDialogs().dialogManager.refresh();
        }
	};

}

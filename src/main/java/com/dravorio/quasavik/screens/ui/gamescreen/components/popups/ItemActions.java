package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.quasavik.Dialogs;
import com.dravorio.quasavik.Inventory;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemInfoPopup;
import com.dravorio.io.handle.GameSession;

import java.util.Iterator;

// Actions offered for an item in the item info popup (buy, take off, sell, select).
public class ItemActions {
    public static ItemInfoPopup.Action buyAction = new ItemInfoPopup.Action("Mua") {
        @Override
        public void unequipItem(ItemOwner.DismissablePanel item) {
            GameSession.getSession().showItemInfo(item.backgroundTexture);
        }
    };

    public static ItemInfoPopup.Action unequipAction = new ItemInfoPopup.Action("Gỡ xuống") {
        @Override
        public void unequipItem(ItemOwner.DismissablePanel item) {
            GameSession.getSession().notifyHiddenTree(item.backgroundTexture);
        }
    };

    public static ItemInfoPopup.Action sellAction = new ItemInfoPopup.Action("Rao bán") {
        @Override
        public void unequipItem(ItemOwner.DismissablePanel item) {
            GameSession.getSession().sellItem(item.backgroundTexture);
        }
    };

    public static ItemInfoPopup.Action selectAction = new ItemInfoPopup.Action("Chọn") {
        @Override
        public void unequipItem(final ItemOwner.DismissablePanel item) {

            // Locked items are rejected before the duplicate check and never reach the selection.
            if (item.locked) {
                Dialogs.showMessage("Không thể thêm vật phẩm khóa!");
                return;
            }

            // Refuse items that are already in the selection
            Iterator iterator = Inventory.selection.items.iterator();
            while (iterator.hasNext()) {
                ItemOwner.DismissablePanel selectedItem = (ItemOwner.DismissablePanel) iterator.next();
                // Matches by reference, not equals(): an entry counts as a duplicate only when it
                // holds the very same backgroundTexture object.
                if (selectedItem.backgroundTexture == item.backgroundTexture) {
                    Dialogs.showMessage("Vật phẩm này đã có!");
                    return;
                }
            }
            // A single item needs no count prompt and is added with quantity 1.
            if (item.quantity == 1) {
                Inventory.selection.add(new ItemOwner.DismissablePanel(item, 1));
                Dialogs.instance.getScreen().inventoryView.refresh();
            } else {
                // Ask how many of the stack to add
                Dialogs.instance.getScreen().inventoryView.showPanel(InputDialog.class).askQuantity("Số lượng", new UiComponents.TextInput.NumberFilter(), "", new InputDialog.Callback() {
                    @Override
                    public void onResult(String result) {
                        // Input that does not parse keeps this default, so it adds one item rather
                        // than nothing.
                        int quantity = 1;
                        try {
                            quantity = Integer.parseInt(result);
                        } catch (Exception ignored) {
                        }
                        // Accepted range is 1 to the stack size inclusive; with a stack of 5, an
                        // entry of 0 or 7 closes without adding anything or showing a message.
                        if (quantity < 1 || quantity > item.quantity) return;
                        Inventory.selection.add(new ItemOwner.DismissablePanel(item, quantity));
                        Dialogs.instance.getScreen().inventoryView.refresh();
                    }
                });
            }
        }
    };
}

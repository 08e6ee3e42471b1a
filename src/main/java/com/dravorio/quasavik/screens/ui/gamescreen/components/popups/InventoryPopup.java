package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.Dialogs;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemActions;
import com.dravorio.io.handle.Network;

public class InventoryPopup {

    public static ItemActions.Action selectAction = new ItemActions.Action("Chọn") {
        @Override
        public void onSelect(ItemOwner.Item item) {
            Array<ItemOwner.Item> items = com.dravorio.quasavik.GameWorld.player.items;
            // at most 12 gift slots
            if (items.size >= 12) {
                com.dravorio.quasavik.Notifier.showMessage("Đã hết slot vật phẩm Quà tặng!");
                return;
            }
            if (item.isLocked) {
                com.dravorio.quasavik.Notifier.showMessage("Không thể thêm vật phẩm khóa khi Tặng quà!");
                return;
            }
            // Duplicates are matched by itemId, so a second copy of the same item is refused even
            // if the quantity differs.
            for (ItemOwner.Item item1 : items) {
                if (item1.itemId == item.itemId) {
                    com.dravorio.quasavik.Notifier.showMessage("Đã có vật phẩm này!");
                    return;
                }
            }
            // Single-quantity items are added as a copy without asking for a count.
            if (item.maxQuantity == 1) {
                com.dravorio.quasavik.GameWorld.player.items.add(new ItemOwner.Item(item));
            } else {
                com.dravorio.quasavik.Notifier.session.getPlayer().network
                        .registerClass(Prompts.class)
                        .showInputDialog("Nhập số lượng", new Dialogs.Input.Field(), "", new Prompts.Listener() {
                            @Override
                            public void onInput(String input) {
                                // Unparseable input becomes 0 and is then raised to 1; with
                                // maxQuantity 5, "9" gives 5, "abc" or "-3" gives 1.
                                int count;
                                try {
                                    count = Integer.parseInt(input);
                                } catch (Exception e) {
                                    count = 0;
                                }
                                if (count < 1) {
                                    count = 1;
                                } else if (count > item.maxQuantity) {
                                    count = item.maxQuantity;
                                }

                                com.dravorio.quasavik.GameWorld.player.items.add(new ItemOwner.Item(item, count));
                            }
                        });
            }
            com.dravorio.quasavik.Notifier.session.getPlayer().network.sendOpcode0();
        }
    };

    public static ItemActions.Action takeOutAction = new ItemActions.Action("Lấy ra") {
        @Override
        public void onSelect(ItemOwner.Item item) {
            GiftTrade.Offer offer = com.dravorio.quasavik.GameWorld.player;
            // While the offer is locked, removal is skipped silently, with no message and nothing
            // sent.
            if (offer.locked) {
                return;
            }
            // Identity comparison removes only this exact instance, so the item passed in must be
            // the entry from the list, not an equal copy.
            offer.items.removeValue(item, true);
            com.dravorio.quasavik.Notifier.session.getPlayer().network.sendOpcode0();
        }
    };

    public static ItemActions.Action useAction = new ItemActions.Action("Sử dụng") {
        @Override
        public void onSelect(ItemOwner.Item item) {
            Network.getInstance().sendUse(item.itemId);
        }
    };

    public static ItemActions.Action splitAction = new ItemActions.Action("Phân phát") {
        @Override
        public void onSelect(ItemOwner.Item item) {
            Network.getInstance().sendDistribute(item.itemId);
        }
    };

}

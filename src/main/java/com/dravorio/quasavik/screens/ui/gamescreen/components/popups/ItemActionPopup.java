package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItem;
import com.dravorio.io.handle.PacketHandler;

// Actions offered for an item; each forwards its request to the packet handler.
public class ItemActionPopup {
    /**
     * Every action, whatever its label, overrides unequipItem, so that is the one callback a popup
     * invokes.
     */
    public static InfoItem.Action unequipAction = new InfoItem.Action("Tháo") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            // Sends -1 rather than item.itemKey, so the request is identical whichever item is
            // shown.
            PacketHandler.getInstance().sendUnequip(-1);
        }
    },
        useAction = new InfoItem.Action("Dùng") {
            @Override
            public void unequipItem(ItemOwner.Item item) {
                PacketHandler.getInstance().sendUse(item.itemKey);
            }
        },
        removeAction = new InfoItem.Action("Tháo") {
            @Override
            public void unequipItem(ItemOwner.Item item) {
                // Same call as useAction, but with -1 in place of the item's key.
                PacketHandler.getInstance().sendUse(-1);
            }
        },
        equipAction = new InfoItem.Action("Trang bị") {
            @Override
            public void unequipItem(ItemOwner.Item item) {
                PacketHandler.getInstance().sendEquip(item.itemKey);
            }
        },
        withdrawAction = new InfoItem.Action("Lấy ra") {
            @Override
            public void unequipItem(ItemOwner.Item item) {
                PacketHandler.getInstance().sendWithdraw(item.itemKey);
            }
        };
    /**
     * This set mirrors the one above but routes through the Item-suffixed send methods.
     */
    public static InfoItem.Action useItemAction = new InfoItem.Action("Dùng") {
            @Override
            public void unequipItem(ItemOwner.Item item) {
                PacketHandler.getInstance().sendUseItem(item.itemKey);
            }
        },
        unequipItemAction = new InfoItem.Action("Tháo") {
            @Override
            public void unequipItem(ItemOwner.Item item) {
                // Like removeAction, passes -1 instead of the item's key.
                PacketHandler.getInstance().sendUseItem(-1);
            }
        },
        equipItemAction = new InfoItem.Action("Trang bị") {
            @Override
            public void unequipItem(ItemOwner.Item item) {
                PacketHandler.getInstance().sendEquipItem(item.itemKey);
            }
        },
        withdrawItemAction = new InfoItem.Action("Lấy ra") {
            @Override
            public void unequipItem(ItemOwner.Item item) {
                PacketHandler.getInstance().sendWithdrawItem(item.itemKey);
            }
        };

}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItems;
import com.dravorio.io.handle.PacketSender;

// Static menu entries for item actions; each entry is an anonymous InfoItems.InfoItem
// that forwards the item's slot (or -1) to the packet sender.
public class EquipmentMenuItems {

    /**
     * These are shared static instances, so any state on them is seen by every menu using them.
     */
    public static InfoItems.InfoItem equipOption = new InfoItems.InfoItem("Trang bị") {
        // Every entry overrides unequipItem whatever its label says, so this is the single hook
        // each menu action runs through.
        @Override
        public void unequipItem(ItemOwner.Item item) {
            PacketSender.getInstance().sendEquip(item.slot);
        }
    };
    public static InfoItems.InfoItem takeOutOption = new InfoItems.InfoItem("Lấy ra") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            PacketSender.getInstance().sendTakeOut(item.slot);
        }
    };

    /**
     * The Alt and Bag variants differ only in which sender method they call; the item's slot is
     * passed unchanged.
     */
    public static InfoItems.InfoItem equipOptionAlt = new InfoItems.InfoItem("Trang bị") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            PacketSender.getInstance().sendEquipAlt(item.slot);
        }
    };

    public static InfoItems.InfoItem takeOutOptionAlt = new InfoItems.InfoItem("Lấy ra") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            PacketSender.getInstance().sendTakeOutAlt(item.slot);
        }
    };

    public static InfoItems.InfoItem equipOptionBag = new InfoItems.InfoItem("Trang bị") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            PacketSender.getInstance().sendIntEighteen(item.slot);
        }
    };

    public static InfoItems.InfoItem takeOutOptionBag = new InfoItems.InfoItem("Lấy ra") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            PacketSender.getInstance().sendTakeOutBag(item.slot);
        }
    };

    public static InfoItems.InfoItem useOption = new InfoItems.InfoItem("Dùng") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            PacketSender.getInstance().sendSlot(item.slot);
        }
    };

    public static InfoItems.InfoItem unequipOption = new InfoItems.InfoItem("Tháo") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            // Ignores the item and always sends -1 through the same sendSlot call that useOption
            // uses, so -1 is the only thing separating this action from a use.
            PacketSender.getInstance().sendSlot(-1);
        }
    };
    public static InfoItems.InfoItem useOptionAlt = new InfoItems.InfoItem("Dùng") {

        @Override
        public void unequipItem(ItemOwner.Item item) {
            PacketSender.getInstance().sendOption(item.slot);
        }
    };
}

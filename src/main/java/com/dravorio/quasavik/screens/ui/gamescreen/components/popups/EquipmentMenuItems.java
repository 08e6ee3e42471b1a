package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.io.handle.PacketSender;

// Static menu entries for item actions; each entry is an anonymous InfoItemPopup.ItemAction
// that forwards the item's id (or -1, the pet the character has out) to the packet sender.
public class EquipmentMenuItems {

    /**
     * These are shared static instances, so any state on them is seen by every menu using them.
     */
    public static InfoItemPopup.ItemAction equipOption = new InfoItemPopup.ItemAction("Trang bị") {
        // Every entry overrides onSelect whatever its label says, so this is the single hook
        // each menu action runs through.
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendEquip(item.id);
        }
    };
    public static InfoItemPopup.ItemAction takeOutOption = new InfoItemPopup.ItemAction("Lấy ra") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendTakeOut(item.id);
        }
    };

    /**
     * The Alt and Bag variants come from other places (the pet, the bag) and send the same
     * request; the item's id is passed unchanged.
     */
    public static InfoItemPopup.ItemAction equipOptionAlt = new InfoItemPopup.ItemAction("Trang bị") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendEquip(item.id);
        }
    };

    public static InfoItemPopup.ItemAction takeOutOptionAlt = new InfoItemPopup.ItemAction("Lấy ra") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendTakeOut(item.id);
        }
    };

    public static InfoItemPopup.ItemAction equipOptionBag = new InfoItemPopup.ItemAction("Trang bị") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendEquip(item.id);
        }
    };

    public static InfoItemPopup.ItemAction takeOutOptionBag = new InfoItemPopup.ItemAction("Lấy ra") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendTakeOut(item.id);
        }
    };

    public static InfoItemPopup.ItemAction useOption = new InfoItemPopup.ItemAction("Dùng") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendUse(item.id, 1);
        }
    };

    public static InfoItemPopup.ItemAction unequipOption = new InfoItemPopup.ItemAction("Tháo") {
        @Override
        public void onSelect(Item item) {
            // Ignores the item and always sends -1 through the same sendUse call that useOption
            // uses, so -1 is the only thing separating this action from a use.
            PacketSender.getInstance().sendUse(-1, 1);
        }
    };
    public static InfoItemPopup.ItemAction useOptionAlt = new InfoItemPopup.ItemAction("Dùng") {

        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendUse(item.id, 1);
        }
    };
}

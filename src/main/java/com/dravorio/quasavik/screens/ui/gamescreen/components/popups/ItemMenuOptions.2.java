package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.dravorio.core.game.ui.components.InputField;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.Session;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemMenu;
import com.dravorio.io.handle.MessageSender;

public class ItemMenuOptions {
    public static ItemMenu.MenuOption unequipOption = new ItemMenu.MenuOption("Bỏ chọn") {
        @Override
        public void unequipItem(ItemOwner.DismissablePanel panel) {
            // The true flag removes by identity, so only this exact panel instance leaves the
            // list, not an equal one.
            Game.inventory.items.removeValue(panel,true);
            Session.instance.getScreen().popupManager.sendOpcode0();
        }
    };
    public static ItemMenu.MenuOption equipOption = new ItemMenu.MenuOption("Chọn") {
        @Override
        public void unequipItem(ItemOwner.DismissablePanel panel) {
            // A stack whose maxAmount is 1 skips the quantity prompt and sends 1 at once.
            if (panel.maxAmount == 1){
                MessageSender.getInstance().sendSlotOp(panel.slot,panel.maxAmount);
            } else {
                Session.instance.getScreen().popupManager.openPopup(QuantityInputPopup.class).promptInput("Nhập số lượng", new InputField.CharFilter.NumericFilter(), "", new QuantityInputPopup.InputListener() {
                    @Override
                    public void onInput(String value) {
                        // Text that fails to parse, including empty input, leaves 0, which the
                        // clamp below raises to 1. Every value is held to 1..maxAmount, so with
                        // maxAmount 5 an entry of 9 sends 5 and "-3" sends 1.
                        int amount = 0;
                        try {
                            amount = Integer.parseInt(value);
                        } catch (Exception e) {}
                        if (amount < 1)
                            amount = 1;
                        else if (amount > panel.maxAmount)
                            amount = panel.maxAmount;
                        MessageSender.getInstance().sendSlotOp(panel.slot,amount);
                    }
                });
            }
        }
    };
    public static ItemMenu.MenuOption takeOutOption = new ItemMenu.MenuOption("Lấy ra") {
        @Override
        public void unequipItem(ItemOwner.DismissablePanel panel) {
            MessageSender.getInstance().sendTakeOut(panel.slot);
        }
    };
    public static ItemMenu.MenuOption removeGemOption = new ItemMenu.MenuOption("Gỡ khảm") {
        @Override
        public void unequipItem(ItemOwner.DismissablePanel panel) {
           MessageSender.getInstance().sendFlaggedOp3Int(panel.slot);
        }
    };
    public static ItemMenu.MenuOption storeOption = new ItemMenu.MenuOption("Cất vào") {
        @Override
        public void unequipItem(ItemOwner.DismissablePanel panel) {
            MessageSender.getInstance().sendStoreItem(panel.slot);
        }
    };
    /**
     * Shows the same label as takeOutOption; only the message sent differs.
     */
    public static ItemMenu.MenuOption takeOutAllOption = new ItemMenu.MenuOption("Lấy ra") {
        @Override
        public void unequipItem(ItemOwner.DismissablePanel panel) {
            MessageSender.getInstance().sendTakeOutAll(panel.slot);
        }
    };
}

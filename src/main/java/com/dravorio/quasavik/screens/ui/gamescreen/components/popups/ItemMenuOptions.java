package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;
import com.dravorio.core.game.ui.components.TextInput;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.io.handle.GameService;

// Menu options shown in the item info popup.
public class ItemMenuOptions {

    /**
     * Vứt bỏ vật phẩm
     */
    public static InfoItemPopup.MenuOption DISCARD_OPTION = new InfoItemPopup.MenuOption("Vứt bỏ") {
        @Override
        public void unequipItem(Items.Item item) {
            GameService.getInstance()
                    .discardItem(item.index);
        }

    };

    /**
     * Bán trang bị
     */
    public static InfoItemPopup.MenuOption SELL_OPTION = new InfoItemPopup.MenuOption("Bán") {
        @Override
        public void unequipItem(Items.Item item) {
            GameService.getInstance()
                    .sellItem(item.index);
        }

    };

    /**
     * Đóng menu item
     */
    public static InfoItemPopup.MenuOption CLOSE_OPTION = new InfoItemPopup.MenuOption("Đóng") {
        @Override
        public void unequipItem(Items.Item item) {
            GameApp.instance.getScreen().popupManager
                    .hidePopup(PopupType.INFO_ITEM_POPUP);
        }

    };

    /**
     * Chọn vật phẩm
     */
    public static InfoItemPopup.MenuOption ITEM_MAP_ENTITY = new InfoItemPopup.MenuOption("Chọn") {
        @Override
        public void unequipItem(Items.Item item) {
            // Checked first so a locked item never becomes the chosen item, whatever its quantity.
            if (item.locked) {
                GameApp.showMessage("Không thể chọn vật phẩm khóa!");
                return;
            }

            // A single item is chosen directly without asking for an amount.
            if (item.quantity == 1) {
                GameWorld.chosenItem = new Items.Item(item);
                GameApp.instance.getScreen().popupManager
                        .onChosenItemChanged();
            } else {
                // Ask how many of the stack to choose
                GameApp.instance.getScreen().popupManager
                        .getPopup(InputPopup.class)
                        .show("Nhập số lượng",
                        new TextInput.InputFilter.DigitsOnly(),
                        "",
                        new InputPopup.InputListener() {
                    @Override
                    public void onInput(String s) {
                        // Starts at 0 so any input that fails to parse lands in the invalid branch
                        // below and becomes 1.
                        int amount = 0;
                        try {
                            // Throws on the empty default text or on digit strings beyond int
                            // range, such as "99999999999"; both end as 1.
                            amount = Integer.parseInt(s);
                        } catch (Exception e) {}
                        // Clamp the amount to 1..quantity; invalid input falls back to 1
                        int max = 1;
                        if (amount >= 1) {
                            max = item.quantity;
                            // With a stack of 5, input "9" becomes 5 and "3" stays 3.
                            if (amount > max) {
                                amount = max;
                            }
                        } else {
                            // Here max is still 1, so zero or unparsable input chooses a single
                            // item.
                            amount = max;
                        }
                        // The chosen amount is set on this new Items.Item, not on the stack passed
                        // in.
                        GameWorld.chosenItem = new Items.Item(item);
                        GameWorld.chosenItem.quantity = amount;
                        GameApp.instance.getScreen().popupManager
                                .onChosenItemChanged();
                    }
                });
            }
        }

    };

    /**
     * Lấy ra
     */
    public static InfoItemPopup.MenuOption TAKE_OUT_OPTION = new InfoItemPopup.MenuOption("Lấy ra") {
        @Override
        public void unequipItem(Items.Item item) {

            // Clearing the choice still notifies the popup manager so it reflects the empty
            // selection.
            GameWorld.chosenItem = null;
            GameApp.instance.getScreen().popupManager
                    .onChosenItemChanged();

        }

    };

}

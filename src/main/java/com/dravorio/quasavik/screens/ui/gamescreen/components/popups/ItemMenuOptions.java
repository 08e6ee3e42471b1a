/*
 * Item actions for the item info popup, each overriding onSelect to act on the item it receives.
 * Most actions send the item's id to the server through the PacketSender singleton. The others
 * change only client state (GameWorld.chosenItem or GameWorld.mailItems) and then signal scroll
 * end to the popup manager, or hide the info popup. For stacks above 1, two actions open the
 * InputPopup and do their work in its input callback, so the effect comes after the user enters a
 * number, not when onSelect returns.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.io.handle.PacketSender;

// Menu options shown in the item info popup.
public class ItemMenuOptions {

    /**
     * Vứt bỏ vật phẩm
     */
    public static InfoItemPopup.ItemAction DISCARD_OPTION = new InfoItemPopup.ItemAction("Vứt bỏ") {
        @Override
        public void onSelect(Item item) {
            // Only the id is sent, so the server decides how much of the stack goes.
            PacketSender.getInstance()
                    .discardItem(item.id);
        }

    };

    /**
     * Bán trang bị
     */
    public static InfoItemPopup.ItemAction SELL_OPTION = new InfoItemPopup.ItemAction("Bán") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance()
                    .sellItem(item.id);
        }

    };

    /**
     * Đóng menu item
     */
    public static InfoItemPopup.ItemAction CLOSE_OPTION = new InfoItemPopup.ItemAction("Đóng") {
        @Override
        public void onSelect(Item item) {
            // The item argument is ignored; this closes whichever popup is registered under the
            // info-item type.
            GameApp.instance.getGameScreen().ui.popupManager
                    .hideByType(PopupType.INFO_ITEM_POPUP);
        }

    };

    /**
     * Chọn vật phẩm
     */
    public static InfoItemPopup.ItemAction ITEM_MAP_ENTITY = new InfoItemPopup.ItemAction("Chọn") {
        @Override
        public void onSelect(Item item) {
            // A locked item is rejected before any state changes, so an earlier
            // GameWorld.chosenItem stays as it was.
            if (item.locked) {
                GameApp.showMessage("Không thể chọn vật phẩm khóa!");
                return;
            }

            if (item.quantity == 1) {
                // A new Item built from the selected one is stored, not the listed instance, and
                // its quantity is left as 1.
                GameWorld.chosenItem = new Item(item);
                // Each client-side choice in this class ends with this same scroll-end signal to
                // the popup manager.
                ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
            } else {
                // Ask how many of the stack to choose
                GameApp.instance.getGameScreen().ui.popupManager
                        .findPopup(InputPopup.class)
                        .show("Nhập số lượng",
                        new TextField.TextFieldFilter.DigitsOnlyFilter(),
                        "",
                        new InputPopup.InputListener() {
                    @Override
                    public void onInput(String s) {
                        int amount = 0;
                        try {
                            amount = Integer.parseInt(s);
                        } catch (Exception e) {}
                        // Clamp the amount to 1..quantity; invalid input falls back to 1
                        int max = 1;
                        // max starts at 1 and doubles as the fallback. With a stack of 5, "9"
                        // becomes 5, "3" stays 3, and empty or unparsable text keeps 0 and ends as
                        // 1.
                        if (amount >= 1) {
                            max = item.quantity;
                            if (amount > max) {
                                amount = max;
                            }
                        } else {
                            amount = max;
                        }
                        // The chosen amount is set on this new Item, not on the stack passed
                        // in.
                        GameWorld.chosenItem = new Item(item);
                        GameWorld.chosenItem.quantity = amount;
                        ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
                    }
                });
            }
        }

    };

    /**
     * Lấy ra
     */
    public static InfoItemPopup.ItemAction TAKE_OUT_OPTION = new InfoItemPopup.ItemAction("Lấy ra") {
        @Override
        public void onSelect(Item item) {

            // Clears the client-side choice without contacting the server; the item argument is
            // unused.
            GameWorld.chosenItem = null;
            ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);

        }

    };
    /**
     * Acts only on the client list GameWorld.mailItems; no packet is sent.
     */
    public static InfoItemPopup.ItemAction unequipOption = new InfoItemPopup.ItemAction("Bỏ chọn") {
        @Override
        public void onSelect(Item item) {
            // The true flag removes by identity, so only this exact item leaves the list, not an
            // equal one.
            GameWorld.mailItems.removeValue(item,true);
            // Sent after the removal so the signal follows the changed list.
            ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
        }
    };
    /**
     * Shares its label with ITEM_MAP_ENTITY, but sends a slot operation to the server instead of
     * setting GameWorld.chosenItem.
     */
    public static InfoItemPopup.ItemAction equipOption = new InfoItemPopup.ItemAction("Chọn") {
        @Override
        public void onSelect(Item item) {
            // A stack of 1 skips the quantity prompt and sends 1 at once.
            if (item.quantity == 1){
                // item.quantity is 1 here, so this sends an amount of 1.
                PacketSender.getInstance().sendSlotOp(item.id,item.quantity);
            } else {
                GameApp.instance.getGameScreen().ui.popupManager.findPopup(InputPopup.class).show("Nhập số lượng", new TextField.TextFieldFilter.DigitsOnlyFilter(), "", new InputPopup.InputListener() {
                    @Override
                    public void onInput(String value) {
                        // Text that fails to parse, including empty input, leaves 0, which the
                        // clamp below raises to 1. Every value is held to 1..quantity, so with
                        // a stack of 5 an entry of 9 sends 5 and "-3" sends 1.
                        int amount = 0;
                        try {
                            amount = Integer.parseInt(value);
                        } catch (Exception e) {}
                        if (amount < 1)
                            amount = 1;
                        else if (amount > item.quantity)
                            amount = item.quantity;
                        PacketSender.getInstance().sendSlotOp(item.id,amount);
                    }
                });
            }
        }
    };
    /**
     * Unlike TAKE_OUT_OPTION, which only clears the local choice, this asks the server to take the
     * item out by id.
     */
    public static InfoItemPopup.ItemAction takeOutOption = new InfoItemPopup.ItemAction("Lấy ra") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendTakeOut(item.id);
        }
    };
    public static InfoItemPopup.ItemAction removeGemOption = new InfoItemPopup.ItemAction("Gỡ khảm") {
        @Override
        public void onSelect(Item item) {
           // Only the id is passed; the call's other arguments, if any, are decided inside
           // PacketSender.
           PacketSender.getInstance().sendFlaggedOp3Int(item.id);
        }
    };
    public static InfoItemPopup.ItemAction storeOption = new InfoItemPopup.ItemAction("Cất vào") {
        @Override
        public void onSelect(Item item) {
            // The store request carries no quantity, only the id.
            PacketSender.getInstance().sendStoreItem(item.id);
        }
    };
    public static InfoItemPopup.ItemAction takeOutAllOption = new InfoItemPopup.ItemAction("Lấy ra") {
        @Override
        public void onSelect(Item item) {
            // Shares its label with takeOutOption but sends the take-out-all packet for the same
            // id.
            PacketSender.getInstance().sendTakeOutAll(item.id);
        }
    };
}

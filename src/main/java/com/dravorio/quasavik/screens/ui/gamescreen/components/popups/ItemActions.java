/*
 * Defines four shared actions for the item info popup, each a static ItemAction built from a label
 * and an onSelect handler. The buy, take-down and sell actions pass the item's id to the
 * PacketSender singleton. The select action adds the item to the mail box. Before that, it rejects
 * locked items and ids already present in GameWorld.mailItems, and it asks for a count when the
 * stack holds more than one.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.io.handle.PacketSender;


// Actions offered for an item in the item info popup (buy, take off, sell, select).
public class ItemActions {
    /**
     * These actions are static, so every popup that offers this action reuses the same instance.
     */
    public static InfoItemPopup.ItemAction buyAction = new InfoItemPopup.ItemAction("Mua") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().buyConsignmentItem(item.id);
        }
    };

    public static InfoItemPopup.ItemAction takeDownAction = new InfoItemPopup.ItemAction("Gỡ xuống") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().takeDownItem(item.id);
        }
    };

    public static InfoItemPopup.ItemAction sellAction = new InfoItemPopup.ItemAction("Rao bán") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sellItem(item.id);
        }
    };

    public static InfoItemPopup.ItemAction selectAction = new InfoItemPopup.ItemAction("Chọn") {
        @Override
        public void onSelect(final Item item) {

            // A locked item is rejected with a message before the duplicate check runs.
            if (item.locked) {
                GameApp.showMessage("Không thể thêm vật phẩm khóa!");
                return;
            }

            // Refuse items that are already in the selection
            for (Item selectedItem : GameWorld.mailItems) {
                // Matches by id: an entry counts as a duplicate when it is a part of the same
                // stack, whatever its count.
                if (selectedItem.id == item.id) {
                    GameApp.showMessage("Vật phẩm này đã có!");
                    return;
                }
            }
            if (item.quantity == 1) {
                // A single item skips the prompt and adds a new Item built from it with count 1.
                // The popup manager's scroll panes are then sent to their end.
                GameWorld.mailBox.addItem(new Item(item, 1));
                ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
            } else {
                // Ask how many of the stack to add
                GameApp.instance.getGameScreen().ui.popupManager.findPopup(InputPopup.class).show("Số lượng", new TextField.TextFieldFilter.DigitsOnlyFilter(), "", new InputPopup.InputListener() {
                    @Override
                    public void onInput(String result) {
                        // The count starts at 1, so text that fails to parse, such as an empty
                        // entry, falls back to adding one item.
                        int quantity = 1;
                        try {
                            quantity = Integer.parseInt(result);
                        } catch (Exception ignored) {
                        }
                        // Out-of-range values return without a message. For a stack of 3, typing 5
                        // adds nothing, while typing 2 adds an item with count 2.
                        if (quantity < 1 || quantity > item.quantity) return;
                        GameWorld.mailBox.addItem(new Item(item, quantity));
                        ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
                    }
                });
            }
        }
    };
}

/*
 * Defines four shared item actions for inventory popups: selecting an item into the trade gift
 * list, taking it back out, using it and distributing it. The first two edit
 * GameWorld.trade.myItems and then call ScrollPanes.dispatchScrollEnd on the popup manager, while
 * the last two only send a packet by item id.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.trade.Trade;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.io.handle.PacketSender;

public class InventoryPopup {

    /**
     * The checks run in order (slot count, lock, duplicate id), and the first failure shows a
     * message and adds nothing. Accepted items are added as new Item copies, not as the inventory
     * object itself.
     */
    public static InfoItemPopup.ItemAction selectAction = new InfoItemPopup.ItemAction("Chọn") {
        @Override
        public void onSelect(Item item) {
            Array<Item> items = GameWorld.trade.myItems;
            // at most 12 gift slots
            if (items.size >= 12) {
                GameApp.showMessage("Đã hết slot vật phẩm Quà tặng!");
                return;
            }
            if (item.locked) {
                GameApp.showMessage("Không thể thêm vật phẩm khóa khi Tặng quà!");
                return;
            }
            // Duplicates are matched by id, so a second copy of the same item is refused even
            // if the quantity differs.
            for (Item item1 : items) {
                if (item1.id == item.id) {
                    GameApp.showMessage("Đã có vật phẩm này!");
                    return;
                }
            }
            if (item.maxQuantity == 1) {
                items.add(new Item(item));
            } else {
                // For stackable items the copy is added only in onInput, once the player enters an
                // amount.
                GameApp.instance.getGameScreen().ui.popupManager
                        .findPopup(InputPopup.class)
                        .show("Nhập số lượng", new TextField.TextFieldFilter.DigitsOnlyFilter(), "", new InputPopup.InputListener() {
                            @Override
                            public void onInput(String input) {
                                // Input that does not parse, such as an empty string or a number
                                // too large for an int, becomes 0 and is then raised to 1. With
                                // maxQuantity 5, an input of "9" is lowered to 5.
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

                                items.add(new Item(item, count));
                            }
                        });
            }
            ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
        }
    };

    public static InfoItemPopup.ItemAction takeOutAction = new InfoItemPopup.ItemAction("Lấy ra") {
        @Override
        public void onSelect(Item item) {
            Trade.Session offer = GameWorld.trade;
            // Once this side's offer is locked, selecting take-out does nothing.
            if (offer.myLocked) {
                return;
            }
            // The true flag matches by reference, so only the copy stored in myItems is removed.
            offer.myItems.removeValue(item, true);
            ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
        }
    };

    public static InfoItemPopup.ItemAction useAction = new InfoItemPopup.ItemAction("Sử dụng") {
        @Override
        public void onSelect(Item item) {
            // Each selection asks to use exactly one unit.
            PacketSender.getInstance().sendUse(item.id, 1);
        }
    };

    public static InfoItemPopup.ItemAction splitAction = new InfoItemPopup.ItemAction("Phân phát") {
        @Override
        public void onSelect(Item item) {
            PacketSender.getInstance().sendDistribute(item.id);
        }
    };

}

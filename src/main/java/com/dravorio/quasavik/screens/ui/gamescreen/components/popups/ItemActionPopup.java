/*
 * Holds shared item actions as static fields, and each action turns a selection into one request
 * through the PacketSender singleton. The equip, use and take-out actions send the id of the item
 * they are given. The "Tháo" actions send -1 instead, through either sendUnequip or sendUse. The
 * buy actions ignore their argument and act on GameWorld.selectedItem, so that field must hold a
 * ShopDeal before either one is chosen. Buying many first opens the InputPopup and sends the
 * purchase only from its callback.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.shop.ShopDeal;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.io.handle.PacketSender;

// Actions offered for an item; each forwards its request to the packet handler.
public class ItemActionPopup {
    /**
     * Every action, whatever its label, overrides onSelect, so that is the one callback a popup
     * invokes. The -1 that some send stands for the pet the character has out.
     */
    public static InfoItemPopup.ItemAction unequipAction = new InfoItemPopup.ItemAction("Tháo") {
        @Override
        public void onSelect(Item item) {
            // Sends -1 rather than item.id, so the request is identical whichever item is
            // shown.
            PacketSender.getInstance().sendUnequip(-1);
        }
    },
        useAction = new InfoItemPopup.ItemAction("Dùng") {
            @Override
            public void onSelect(Item item) {
                // Uses one unit of the given item, the same request that useItemAction sends.
                PacketSender.getInstance().sendUse(item.id, 1);
            }
        },
        removeAction = new InfoItemPopup.ItemAction("Tháo") {
            @Override
            public void onSelect(Item item) {
                // This action shares the "Tháo" label with unequipAction but goes through sendUse
                // with id -1 and count 1, so the two actions issue different requests.
                PacketSender.getInstance().sendUse(-1, 1);
            }
        },
        equipAction = new InfoItemPopup.ItemAction("Trang bị") {
            @Override
            public void onSelect(Item item) {
                PacketSender.getInstance().sendEquip(item.id);
            }
        },
        withdrawAction = new InfoItemPopup.ItemAction("Lấy ra") {
            @Override
            public void onSelect(Item item) {
                // Takes the given item out by its id, the same request that withdrawItemAction
                // sends.
                PacketSender.getInstance().sendTakeOut(item.id);
            }
        };
    public static InfoItemPopup.ItemAction useItemAction = new InfoItemPopup.ItemAction("Dùng") {
            @Override
            public void onSelect(Item item) {
                PacketSender.getInstance().sendUse(item.id, 1);
            }
        },
        unequipItemAction = new InfoItemPopup.ItemAction("Tháo") {
            @Override
            public void onSelect(Item item) {
                PacketSender.getInstance().sendUse(-1, 1);
            }
        },
        equipItemAction = new InfoItemPopup.ItemAction("Trang bị") {
            @Override
            public void onSelect(Item item) {
                PacketSender.getInstance().sendEquip(item.id);
            }
        },
        withdrawItemAction = new InfoItemPopup.ItemAction("Lấy ra") {
            @Override
            public void onSelect(Item item) {
                PacketSender.getInstance().sendTakeOut(item.id);
            }
        };

    public static InfoItemPopup.ItemAction buyAction = new InfoItemPopup.ItemAction("Mua") {
        @Override
        public void onSelect(Item item) {
            // The item parameter is not used here; the deal comes from the global selection
            // instead.
            Object selected = GameWorld.selectedItem;
            // A null selection also fails instanceof, so nothing is sent unless a shop deal is
            // selected.
            if (!(selected instanceof ShopDeal)) {
                return;
            }
            ShopDeal shopItem = (ShopDeal) selected;
            // Sends the deal's template id, registry flag and slot with a fixed quantity of 1.
            PacketSender.getInstance().sendBuyItem(shopItem.item.template.id, shopItem.entry.registry.flag, shopItem.slot, 1);
        }
    };
    public static InfoItemPopup.ItemAction buyManyAction = new InfoItemPopup.ItemAction("Mua nhiều") {
        @Override
        public void onSelect(Item item) {
            Object selected = GameWorld.selectedItem;
            if (!(selected instanceof ShopDeal)) {
                return;
            }

            // Captured now, so the later input callback buys this deal even if the selection
            // changes while the prompt is open.
            ShopDeal shopItem = (ShopDeal) selected;

            // Shows the prompt with a title, a digit-only filter, empty starting text and a
            // listener; nothing is sent until onInput runs.
            GameApp.instance.getGameScreen().ui.popupManager.findPopup(InputPopup.class).show(
                    "Nhập số lượng",
                    new TextField.TextFieldFilter.DigitsOnlyFilter(),
                    "",
                    new InputPopup.InputListener() {
                        @Override
                        public void onInput(String input) {
                            int amount = 0;
                            try {
                                // The filter blocks non-digits, yet parseInt still throws on empty
                                // input or on a value past Integer.MAX_VALUE such as "3000000000".
                                amount = Integer.parseInt(input);
                            } catch (Exception ignored) {
                                // Không phải số: amount giữ 0 và bị bỏ qua bên dưới.
                            }
                            // Typing "0" or "00" ends here, while "12" passes and sends a quantity
                            // of 12.
                            if (amount < 1) {
                                return;
                            }
                            PacketSender.getInstance().
                                    sendBuyItem(shopItem.item.template.id,
                                            shopItem.entry.registry.flag,
                                            shopItem.slot,
                                            amount);
                        }
                    });
        }
    };
}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.quasavik.GameSession;
import com.dravorio.quasavik.models.shop.ShopItem;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemActions;
import com.dravorio.io.handle.MessageSender;

/**
 * Các hành động vật phẩm mà popup có thể hiển thị.
 */
public class ItemActionPopup {


    public static ItemActions.Action useAction = new ItemActions.Action("Dùng") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            MessageSender.getInstance().sendItemIndex(item.index);
        }
    };
    public static ItemActions.Action unequipAction = new ItemActions.Action("Tháo") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            // Sends -1 whatever item is passed; the item's own index is not used here.
            MessageSender.getInstance().sendItemIndex(-1);
        }
    };
    public static ItemActions.Action buyAction = new ItemActions.Action("Mua") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            // Read once into a local so the type check and the cast below see the same object. The
            // item argument is not used.
            Object selected = selectedItem;
            if (!(selected instanceof ShopItem)) {
                return;
            }
            ShopItem shopItem = (ShopItem) selected;
            // A plain buy always asks for a quantity of 1.
            MessageSender.getInstance().sendBuyItem(shopItem.info.template.id, shopItem.info.type, shopItem.ItemList, 1);
        }
    };
    public static ItemActions.Action buyManyAction = new ItemActions.Action("Mua nhiều") {
        @Override
        public void unequipItem(ItemOwner.Item item) {
            Object selected = selectedItem;
            if (!(selected instanceof ShopItem)) {
                return;
            }

            // Captured now, so the dialog buys this item even if the selection changes before the
            // input arrives.
            ShopItem shopItem = (ShopItem) selected;

            GameSession.instance.getCurrentScreen().panelHost.getPanel(ItemPanel.class).showInputDialog(
                    "Nhập số lượng",
                    new UiComponents.Inputs.TextField(),
                    "",
                    new ItemPanel.InputListener() {
                        @Override
                        public void onInput(String input) {
                            int amount = 0;
                            try {
                                // Empty text, non-digits or values beyond int range throw and
                                // leave amount at 0.
                                amount = Integer.parseInt(input);
                            } catch (Exception ignored) {
                                // Không phải số: amount giữ 0 và bị bỏ qua bên dưới.
                            }
                            // Rejects zero and negatives, such as "0" or "-3", so no request is
                            // sent.
                            if (amount < 1) {
                                return;
                            }
                            MessageSender.getInstance().
                                    sendBuyItem(shopItem.info.template.id,
                                            shopItem.info.type,
                                            shopItem.ItemList,
                                            amount);
                        }
                    });
        }
    };


}

/*
 * Shows the deals of one shop category as a scrolling two-column grid of pooled buttons, each with
 * the item's slot, name, price and a price icon. setCategory only stores the category; the grid is
 * rebuilt when refresh runs, so refresh must follow setCategory for a change to show. Clicking a
 * button records its deal in GameWorld.selectedItem and then opens the item info popup with the
 * buy and buy-many actions.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.shop.ShopDealEntry;
import com.dravorio.quasavik.models.shop.ShopDeal;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;

import java.text.MessageFormat;
import font.FontHelper;

public class ShopTab extends ScreenGroup {

    private Table table;
    private ShopDealEntry category;
    /**
     * Buttons are reused across refreshes instead of being rebuilt each time.
     */
    private Pool<ShopItemButton> itemPool = new Pool<ShopItemButton>() {

        @Override
        protected ShopItemButton newObject() {
            return new ShopItemButton(renderer);
        }
    };

    public ShopTab(CanvasRenderer renderer) {
        super(renderer);
        buildTable();
    }

    private void buildTable() {
        table = new Table().top().left();

        add(ScrollPanes.createScrollPane(table)).grow();
    }

    @Override
    public void refresh() {
        // Buttons go back to the pool before the table is cleared, so the next rebuild can reuse
        // them.
        for (Actor actor : table.getChildren()) {
            if (actor instanceof ShopItemButton) {
                itemPool.free((ShopItemButton) actor);
            }
        }
        table.clear();

        // With no category set, the tab stays empty.
        if (category == null) {
            return;
        }

        for (ShopDeal item : category.deals) {
            table.add(itemPool.obtain()
                            .setItem(item))
                    .size(616, 124)
                    .space(10);

            // Two items per row
            if (table.getChildren().size % 2 == 0) {
                table.row();
            }
        }
    }

    /**
     * Returns this so calls can be chained, for example setCategory(c).refresh().
     */
    public ShopTab setCategory(ShopDealEntry category) {
        this.category = category;
        return this;
    }

    private class ShopItemButton extends HoverButton {
        private SlotItem slotItem;
        private String priceText;
        private Patch skin = Patch.load("ui/100", 50);
        private GlyphLayout layout = new GlyphLayout();
        private ShopDeal shopItem;

        public ShopItemButton(CanvasRenderer renderer) {
            super(renderer);
            initSlotItem();
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The buy actions buy the deal selected here.
                    GameWorld.selectedItem = shopItem;
                    GameApp.instance
                        .getGameScreen().ui.popupManager
                        .findPopup(InfoItemPopup.class)
                        .handleSelection(
                            slotItem,
                            shopItem.item,
                            null,
                            ItemActionPopup.buyAction,
                            ItemActionPopup.buyManyAction
                        );
                }
            });
        }

        private void initSlotItem() {
            // The slot sits inside the button at a fixed offset and receives the deal's item in
            // setItem.
            slotItem = new SlotItem(renderer).setHighlighted(false);
            slotItem.setSize(104, 104);
            slotItem.setPosition(10, 10);
            addActor(slotItem);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // A pressed button is tinted grey for the whole draw call; resetColor at the end keeps
            // the tint from reaching later drawing.
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }
            renderer.drawPatchAt(skin, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            BitmapFont font = FontConfig.fontShadow;
            String topText = shopItem != null && shopItem.item != null
                ? shopItem.item.template.name
                : "";
            renderer.drawText(font, topText, getX() + 125, getY() + 89, Alignment.A_7, 22, Color.WHITE);
            renderer.drawText(font, "Giá bán: " + priceText, getX() + 125, getY() + 49, Alignment.A_7, 22, Color.WHITE);

            // layout holds the measured width of the price line, set in setItem, so the icon is
            // placed just to the right of that text.
            renderer.drawAssetSizedAt(CachedTexture.get(shopItem.shopItem.image), getX() + 130 + layout.width, getY() + 55, 40, 40, Alignment.A_7);
            drawChildren(batch, parentAlpha);
            renderer.flush();
            renderer.resetColor();
        }

        /**
         * Sets the price text, the slot's item and the measured price width together. draw depends
         * on all three, so setItem must run before the button is drawn. A null deal leaves the
         * values from the deal shown before.
         */
        public ShopItemButton setItem(ShopDeal shopItem) {
            this.shopItem = shopItem;

            if (shopItem != null) {
                priceText = MessageFormat.format("{0}", shopItem.amount);
                slotItem.setItem(shopItem.item);
                layout.setText(
                        FontHelper.applyScale(FontConfig.fontShadow, 22),
                        "Giá bán: " + priceText
                );
            }

            return this;
        }
    }
}

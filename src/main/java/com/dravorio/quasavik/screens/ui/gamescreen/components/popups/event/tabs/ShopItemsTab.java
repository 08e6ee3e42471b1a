package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.event.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Padding;
import com.dravorio.core.graphics.Style;
import com.dravorio.core.graphics.TextureLoader;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.Shop;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.shopbunch.ShopItem;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.EquipPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemInfoPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.Network;

public class ShopItemsTab extends ScreenGroup {
    private Table table;

    private Pool<ItemSlot> slotPool = new Pool<ItemSlot>() {
        @Override
        protected ItemSlot newObject() {
            return new ItemSlot(renderer);
        }
    };

    public ShopItemsTab(CanvasRenderer renderer) {
        super(renderer);
        initLayout();
    }

    private void initLayout() {
        add(ScrollPanes.createScrollPane(table = new Table().top().left())).grow();
    }

    @Override
    public void reload() {
        // Slots go back to the pool before clear() detaches them, so the next loop reuses them
        // instead of allocating. Walking backwards keeps the indexes valid.
        Array<Actor> children = table.getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            Actor actor = children.get(i);
            if (actor instanceof ItemSlot) {
                slotPool.free((ItemSlot) actor);
            }
        }
        table.clear();
        for (ShopItem item : Shop.data.items) {
            table.add(slotPool.obtain().setItem(item))
                .size(616, 181)
                .space(12);
            // two slots per row
            if (table.getChildren().size % 2 == 0) table.row();
        }
    }

    @Override
    protected void onShow() {
        // This only asks for shop data. The slots themselves are rebuilt in reload from Shop.data.
        Network.getSession().requestShopData();
    }

    private class ItemSlot extends HoverButton {
        private ShopItem item;
        private Table grid;

        /**
         * Inside ItemSlot this name refers to the SlotItem pool, not the outer ItemSlot pool.
         */
        private Pool<SlotItem> slotPool = new Pool<SlotItem>() {
            // This group is shared by every SlotItem this pool creates and is never emptied on
            // free. A reused item keeps its place, so at most one item in this slot is checked at
            // a time.
            private ButtonGroup<Button> group = new ButtonGroup<>();
            @Override
            protected SlotItem newObject() {
                SlotItem slot = new SlotItem(ShopItemsTab.this.renderer);
                slot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ItemInfoPopup popup = Game.screens.current().popups.getPopup(ItemInfoPopup.class);
                        ShopItem.Option option = slot.getFrame();
                        // The same action is passed both as the chosen one and as the single entry
                        // of the list.
                        ItemInfoPopup.Action[] actions = new ItemInfoPopup.Action[1];
                        popup.show(slot, option, actions[0] = EquipPanel.onEquipChanged, actions);
                    }
                });
                group.add(slot);
                return slot;
            }
        };
        private Padding padding = Padding.createSymmetric("ui/100", 50);
        private TextureSet frame = TextureSet.create("ui/51", "ui/52", "ui/53", false);

        public ItemSlot(CanvasRenderer renderer) {
            super(renderer);
            initLayout();
        }

        private void initLayout() {
            // The grid is 456 wide with 4 padding per side, leaving 448. That holds four 104 cells
            // with 10 spacing between them (4*104 + 3*10 = 446) before scrolling. It ends at x
            // 467, just left of the 471 price and buy column.
            Actor actor = ScrollPanes.createScrollPane(grid = new Table().left().pad(4));
            actor.setSize(456, 112);
            actor.setPosition(11, 63);
            addActor(actor);

            actor = new HoverButton(renderer) {
                private TextureLoader highlight = TextureLoader.loadRegion("ui/102");

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    // greyed out while pressed or once the item is sold out
                    if (isPressed() || getItem(ItemSlot.this).soldOut) {
                        renderer.setTint(Color.GRAY);
                    }
                    renderer.drawRegion(highlight, getX(), getY(), getWidth(), getHeight(), Style.PANEL);
                    renderer.drawText(FontConfig.fontShadow, "Mua", getX() + getWidth() / 2f, getY() + getHeight() / 1.8f, Style.TITLE, 22f, Color.WHITE);
                    renderer.flush();
                }
            };

            actor.setSize(133, 50);
            actor.setPosition(471, 10);
            addActor(actor);

            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Nothing is sent for an empty slot or a sold-out item, which matches the
                    // greyed-out look.
                    if(getItem(ItemSlot.this) != null && !getItem(ItemSlot.this).soldOut) {
                        Network.getSession().sendItemRequest(getItem(ItemSlot.this).info.id, getItem(ItemSlot.this).slot);
                    }
                }
            });
        }

        static ShopItem getItem(ItemSlot slot){
            return slot.item;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawBox(padding, getX(), getY(), getWidth(), getHeight(), Style.PANEL);

            renderer.drawText(FontConfig.fontShadow, item != null ? item.name : "", getX() + 15, getY() + 20, Style.PANEL, 22f, Color.WHITE);
            renderer.drawText(FontConfig.fontShadow, "Giá bán", getX() + 500, getY() + 147, Style.PANEL, 22f, Color.WHITE);

            renderer.drawImage(frame, getX() + 471, getY() + 67, 133f, 69f, Style.PANEL);
            // On a 616-wide slot the price starts at x 546, just left of the currency icon at 551.
            renderer.drawText(FontConfig.fontShadow, item != null ? "" + item.price : "", getX() + getWidth() - 70, getY() + 94, Style.PRICE, 22f, Color.WHITE);
            renderer.drawIcon(TextureLoader.loadRegion(item != null ? item.currency.icon : ""), getX() + 551f, getY() + 85, 36f, 32f, Style.PANEL);
            super.draw(batch, parentAlpha);
        }

        public ItemSlot setItem(ShopItem item) {
            this.item = item;
            if (item != null) {
                // Option cells return to the pool before grid.clear() drops them, so switching
                // items reuses them.
                for (int i = grid.getChildren().size - 1; i >= 0; i--) {
                    Actor actor = grid.getChild(i);
                    if (actor instanceof SlotItem) {
                        slotPool.free((SlotItem) actor);
                    }
                }
            }
            grid.clear();
            for (ShopItem.Option option : this.item.options) {
                grid.add(slotPool.obtain().setOption(option)).size(104).space(10);
            }
            return this;
        }
    }
}

/*
 * Shows the shop's combo packs from the shared GameWorld.comboPacks.slots list as cards in a
 * scrolling table, two per row. Each pack is a pooled ItemSlot card that holds its own scrolling
 * grid of pooled SlotItem icons and a buy button. Showing the tab requests shop data, and refresh
 * rebuilds the table from whatever that list holds at the time. Clicking an icon opens the item
 * info popup with only a close action. Clicking buy sends a purchase request, but only for an
 * active pack.
 */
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
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.shopbunch.BatchSlot;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;

public class ShopItemsTab extends ScreenGroup {
    /**
     * Content table inside the scroll pane; refresh empties and refills it.
     */
    private Table table;

    /**
     * Reuses cards across refreshes; newObject builds a card only when no freed one is waiting.
     */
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
        // Top-left alignment stacks a short list of cards from the corner instead of centring
        // them.
        add(ScrollPanes.createScrollPane(table = new Table().top().left())).grow();
    }

    @Override
    public void refresh() {
        // Cards go back to the pool while they are still children, then table.clear detaches them,
        // so the obtain calls below can hand the same cards out again.
        Array<Actor> children = table.getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            Actor actor = children.get(i);
            if (actor instanceof ItemSlot) {
                slotPool.free((ItemSlot) actor);
            }
        }
        table.clear();
        // The row break counts children, so it relies on the table holding only cards: with three
        // packs, row() runs after the second card and the third starts a new row alone.
        for (BatchSlot item : GameWorld.comboPacks.slots) {
            table.add(slotPool.obtain().setItem(item))
                .size(616, 181)
                .space(12);
            // two slots per row
            if (table.getChildren().size % 2 == 0) table.row();
        }
    }

    @Override
    protected void onShow() {
        // Each show asks for fresh data; the table changes only when refresh runs.
        PacketSender.getInstance().requestShopData();
    }

    /**
     * One pack card, 616 by 181, with icons on the left and the name, price and buy button drawn
     * around them.
     */
    private class ItemSlot extends HoverButton {
        private BatchSlot item;
        private Table grid;

        /**
         * Every icon this card creates joins one ButtonGroup, which by libGDX default lets only
         * one of them be checked at a time; newObject runs once per icon, so each icon joins only
         * once.
         */
        private Pool<SlotItem> slotPool = new Pool<SlotItem>() {
            private ButtonGroup<Button> group = new ButtonGroup<>();
            @Override
            protected SlotItem newObject() {
                SlotItem slot = new SlotItem(ShopItemsTab.this.renderer);
                slot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The popup is looked up on each click, and the single close action is
                        // passed both as the chosen action and as the whole action list.
                        InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                        Item option = slot.getItem();
                        InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                        popup.handleSelection(slot, option, actions[0] = ItemMenuOptions.CLOSE_OPTION, actions);
                    }
                });
                group.add(slot);
                return slot;
            }
        };
        private Patch padding = Patch.load("ui/100", 50);
        private TextureSet frame = TextureSet.create("ui/51", "ui/52", "ui/53", false);

        public ItemSlot(CanvasRenderer renderer) {
            super(renderer);
            initLayout();
        }

        private void initLayout() {
            // The grid fills a fixed 456 by 112 area, leaving the column from x 471 for the price
            // frame and the buy button.
            Actor actor = ScrollPanes.createScrollPane(grid = new Table().left().pad(4));
            actor.setSize(456, 112);
            actor.setPosition(11, 63);
            addActor(actor);

            actor = new HoverButton(renderer) {
                private CachedTexture highlight = CachedTexture.get("ui/102");

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    // greyed out while pressed or once the item is sold out
                    if (isPressed() || !getItem(ItemSlot.this).active) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawAssetSizedAt(highlight, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.drawText(FontConfig.fontShadow, "Mua", getX() + getWidth() / 2f, getY() + getHeight() / 1.8f, Alignment.A_5, 22f, Color.WHITE);
                    renderer.flush();
                    renderer.resetColor();
                }
            };

            actor.setSize(133, 50);
            actor.setPosition(471, 10);
            addActor(actor);

            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The request carries the owner's index and this pack's position in the
                    // owner's slots list, found by identity; a pack stored third in that list
                    // sends 2.
                    if(getItem(ItemSlot.this) != null && getItem(ItemSlot.this).active) {
                        PacketSender.getInstance().sendItemRequest(getItem(ItemSlot.this).slot.index, getItem(ItemSlot.this).slot.slots.indexOf(getItem(ItemSlot.this), true));
                    }
                }
            });
        }

        /**
         * Reads the card's current pack, so after pool reuse the button follows whatever setItem
         * assigned last.
         */
        static BatchSlot getItem(ItemSlot slot){
            return slot.item;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawPatchAt(padding, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            renderer.drawText(FontConfig.fontShadow, item != null ? item.name : "", getX() + 15, getY() + 20, Alignment.A_7, 22f, Color.WHITE);
            renderer.drawText(FontConfig.fontShadow, "Giá bán", getX() + 500, getY() + 147, Alignment.A_7, 22f, Color.WHITE);

            renderer.drawTextureSet(frame, getX() + 471, getY() + 67, 133f, 69f, Alignment.A_7);
            renderer.drawText(FontConfig.fontShadow, item != null ? "" + item.size : "", getX() + getWidth() - 70, getY() + 94, Alignment.A_9, 22f, Color.WHITE);
            renderer.drawAssetSizedAt(CachedTexture.get(item != null ? item.handshake.image : ""), getX() + 551f, getY() + 85, 36f, 32f, Alignment.A_7);
            // The card art is drawn first so the children (the grid and the buy button) appear on
            // top of it.
            super.draw(batch, parentAlpha);
        }

        /** The pack draws its own frame in draw: no button face over it. */
        @Override
        protected void drawBackground() {}

        /**
         * Frees the old icons back to this card's pool, then adds one 104-unit icon per entry in
         * the pack's groups; returns the card so refresh can chain it into table.add.
         */
        public ItemSlot setItem(BatchSlot item) {
            this.item = item;
            if (item != null) {
                for (int i = grid.getChildren().size - 1; i >= 0; i--) {
                    Actor actor = grid.getChild(i);
                    if (actor instanceof SlotItem) {
                        slotPool.free((SlotItem) actor);
                    }
                }
            }
            grid.clear();
            for (Item option : this.item.groups) {
                grid.add(slotPool.obtain().setItem(option)).size(104).space(10);
            }
            return this;
        }
    }
}

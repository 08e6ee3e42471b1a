/*
 * Shows a two-sided trade panel whose widgets mirror the shared GameWorld.trade session: the
 * player's avatar, gold and 12-slot item grid on the left, and the partner's on the right.
 * Clicking the gold button opens a digits-only input popup and writes the accepted amount into the
 * session. The lock button sends the own gold and items through PacketSender and marks the session
 * locked, which lets the confirm button send the accept. Widgets only receive values in refresh,
 * while draw reads names and lock and accept flags live every frame.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.trade.Trade;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InventoryPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;

/**
 * Trade tab: own offer on the left (avatar, gold, item grid) and the partner's on the right. All
 * state is read from GameWorld.trade, so refresh must run again after that state changes.
 */
public class ItemTab extends ScreenGroup {
    /**
     * The player's own gold, clickable; amountButton shows the partner's gold and has no listener.
     */
    private AmountButton goldButton;
    private IconSlot leftIcon;
    private IconSlot rightIcon;
    private HoverButton lockButton;
    private HoverButton confirmButton;
    /**
     * itemGrid holds the own offer and sellGrid holds the partner's; the boolean passed to each
     * decides what a slot click offers.
     */
    private ItemGrid itemGrid;
    private ItemGrid sellGrid;
    private AmountButton amountButton;
    /**
     * Drawn as a lock marker beside a side's name once that side has locked.
     */
    private CachedTexture background;

    public ItemTab(CanvasRenderer renderer) {
        super(renderer);
        background = CachedTexture.get("ui/143");
        initLayout();
    }

    /**
     * Positions are pixels inside this tab: the own column starts at x 0 and the partner column
     * around x 751, with the avatars at x 0 and 1111.
     */
    private void initLayout() {
        leftIcon = new IconSlot(renderer);
        leftIcon.setPosition(0, 445);
        addActor(leftIcon);

        goldButton = new AmountButton(renderer);
        goldButton.setPosition(202, 448);
        addActor(goldButton);
        goldButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Trade.Session session = GameWorld.trade;
                // Gold can no longer change once the own side has locked or accepted, so the sent
                // offer and the local value stay equal.
                if (session.myLocked || session.myAccepted) return;
                // The popup uses a digits-only filter and starts with empty text.
                GameApp.instance.getGameScreen().ui.popupManager.findPopup(InputPopup.class).show("Nhập số vàng", new TextField.TextFieldFilter.DigitsOnlyFilter(), "", new InputPopup.InputListener() {
                    @Override
                    public void onInput(String value) {
                        // gold stays 0 when parsing fails, for example an empty entry or a digit
                        // string too long for an int, so such input sets the offer to 0.
                        int gold = 0;
                        try {
                            gold = Integer.parseInt(value);
                        } catch (Exception e) {
                        }
                        // Giới hạn số vàng tối đa có thể nhập
                        if (gold > 50_000_000) gold = 50_000_000;
                        // Example: entering 60000000 is clamped to 50000000, then stored only if
                        // GameWorld.gold is at least that; otherwise myGold keeps its old value.
                        if (gold >= 0 && gold <= GameWorld.gold) {
                            GameWorld.trade.myGold = gold;
                            ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
                        }
                    }
                });
            }
        });

        // The own grid gets true, so its slots offer taking an item back out while unlocked; it
        // keeps the default position at the tab origin.
        itemGrid = new ItemGrid(renderer, true);
        addActor(itemGrid);

        rightIcon = new IconSlot(renderer);
        rightIcon.setPosition(1111, 445);
        addActor(rightIcon);

        amountButton = new AmountButton(renderer);
        amountButton.setPosition(751, 448);
        addActor(amountButton);

        // The partner grid gets false, so its slots only ever get the close option.
        sellGrid = new ItemGrid(renderer, false);
        sellGrid.setPosition(751, 0);
        addActor(sellGrid);

        // The lock and confirm buttons share the same position. refresh shows exactly one of them,
        // depending on myLocked.
        lockButton = new TextButton("Khóa", renderer) {
            private TextureSet texture = TextureSet.create("ui/10", "ui/11", "ui/12", false);

            @Override
            protected void drawLabel() {
                // The label is anchored at the button's midpoint.
                renderer.drawText(FontConfig.baseFont, text,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // Gray tint marks the pressed state; resetColor afterwards keeps the tint from
                // reaching later drawing.
                if (isPressed()) renderer.setColor(Color.GRAY);
                renderer.drawTextureSet(texture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        lockButton.setSize(169, 63);
        lockButton.setPosition(540, 0);
        addActor(lockButton);
        lockButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Trade.Session session = GameWorld.trade;
                // While myLocked stays true, further clicks send nothing.
                if (session.myLocked) return;
                // Mỗi dòng: mã vật phẩm và số lượng
                int[][] items = new int[session.myItems.size][2];
                for (int i = 0; i < items.length; i++) {
                    Item item = GameWorld.trade.myItems.get(i);
                    items[i][0] = item.id;
                    items[i][1] = item.quantity;
                }
                // Gold and items go out in one packet, and the local flag is set right after it,
                // which makes refresh swap in the confirm button and blocks gold edits and
                // take-outs.
                PacketSender.getInstance().lockTrade(GameWorld.trade.myGold, items);
                GameWorld.trade.myLocked = true;
                ScrollPanes.dispatchScrollEnd(GameApp.instance.getGameScreen().ui.popupManager);
            }
        });

        // Sits on the same spot as the lock button; refresh shows it only while myLocked is true.
        confirmButton = new TextButton("Đồng ý", renderer) {
            private TextureSet texture = TextureSet.create("ui/57", "ui/58", "ui/59", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.baseFont, text,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) renderer.setColor(Color.GRAY);
                else {
                    boolean accepted = GameWorld.trade.myAccepted;
                }
                renderer.drawTextureSet(texture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        confirmButton.setSize(169, 63);
        confirmButton.setPosition(540, 0);
        addActor(confirmButton);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // There is no check of myAccepted here, so every click sends the accept packet
                // again.
                PacketSender.getInstance().sendTradeAccept();
                // Setting myAccepted turns the own lock marker red in draw and keeps the gold
                // button closed.
                GameWorld.trade.myAccepted = true;
            }
        });
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Names, markers and the note are drawn directly before the child actors, so they follow
        // the session without waiting for refresh.
        BitmapFont font = FontConfig.baseFont;
        renderer.drawTextLine(font, Player.getInstance().getText(),
            getX() + 202, getY() + 555, Alignment.A_7, 24, "#8B4E23");
        // The partner name is anchored at x 1046 with A_9, mirroring the own name at x 202 with
        // A_7.
        renderer.drawTextLine(font, GameWorld.trade.partnerName,
            getX() + 1046, getY() + 555, Alignment.A_9, 24, "#8B4E23");
        Trade.Session session = GameWorld.trade;
        // Example: locked but not accepted draws the marker untinted; locked and accepted draws it
        // red; not locked draws nothing.
        if (session.myLocked) {

            if (session.myAccepted) renderer.setColor(Color.RED);
            renderer.drawAssetSizedAt(background, getX() + 459, getY() + 542, 40, 56, Alignment.A_7);
            renderer.resetColor();
        }

        Trade.Session session1 = GameWorld.trade;
        // The same marker rule applies to the partner, at x 749.
        if (session1.partnerLocked) {
            if (session1.partnerAccepted) renderer.setColor(Color.RED);
            renderer.drawAssetSizedAt(background, getX() + 749, getY() + 542, 40, 56, Alignment.A_7);
            renderer.resetColor();
        }

        // The note's line breaks are fixed in the string, so it keeps its shape regardless of the
        // panel width.
        renderer.drawTextLine(font, "Lưu ý: Tặng người\nchơi khác vật phẩm\nbất kỳ khiến họ\ncảm động và tặng\nlại vật phẩm khác\ncho bạn!. Nếu bạn\ncũng thấy cảm\nđộng thì hãy tặng\nlại vật phẩm cho\nhọ nhé!", getX() + 523, getY() + 80, Alignment.A_7, 22, "#8B4E23");
        // Children draw after the panel's own text and markers, so they appear on top.
        super.draw(batch, alpha);
    }

    @Override
    public void refresh() {
        // Textures are looked up on every refresh because the partner can change between trades.
        leftIcon.setData(CachedTexture.get(Player.getInstance().info.avatar), Player.getInstance().info.level);
        // Each widget receives a copy of the session value; later changes to the session show only
        // after the next refresh.
        goldButton.setAmount(GameWorld.trade.myGold);
        itemGrid.setItems(GameWorld.trade.myItems);

        rightIcon.setData(CachedTexture.get(GameWorld.trade.partnerAvatar), GameWorld.trade.partnerLevel);
        amountButton.setAmount(GameWorld.trade.partnerGold);
        sellGrid.setItems(GameWorld.trade.partnerItems);

        // Exactly one of the two buttons is visible, chosen by myLocked.
        lockButton.setVisible(!GameWorld.trade.myLocked);
        confirmButton.setVisible(GameWorld.trade.myLocked);
    }

    /**
     * Avatar panel with a number under the portrait; refresh fills count with a level.
     */
    private class IconSlot extends CanvasTable {
        private CachedTexture avatar;
        private int count;
        private CachedTexture icon = CachedTexture.get("ui/144");
        private CachedTexture frame = CachedTexture.get("ui/2");
        private CachedTexture badge = CachedTexture.get("ui/1");
        private CachedTexture tint = CachedTexture.get("ui/4");

        public IconSlot(CanvasRenderer renderer) {
            super(renderer);
            setSize(136, 165);
        }

        /**
         * Drawn back to front: panel, frame, badge, the avatar over the badge's rectangle, a strip
         * along the bottom, then the number on that strip.
         */
        @Override
        public void draw(Batch batch, float alpha) {
            renderer.drawAssetSizedAt(icon, getX(), getY() + 30, 136, 135, Alignment.A_7);
            renderer.drawAssetSizedAt(frame, getX() + 12, getY() + 39, 115, 115, Alignment.A_7);
            renderer.drawAssetSizedAt(badge, getX() + 16, getY() + 43, 107, 107, Alignment.A_7);
            renderer.drawAssetSizedAt(avatar, getX() + 16, getY() + 43, 107, 107, Alignment.A_7);
            renderer.drawAssetSizedAt(tint, getX() + 3, getY(), 132, 50, Alignment.A_7);
            // The int is turned into text on every frame.
            renderer.drawText(FontConfig.baseFont, "" + count, getX() + getWidth() / 2, getY() + 16, Alignment.A_8, 18, Color.WHITE);
        }

        public void setData(CachedTexture avatar, int count) {
            this.avatar = avatar;
            this.count = count;
        }
    }

    /**
     * Clickable panel that prints an integer anchored 14 px in from its right edge.
     */
    private class AmountButton extends HoverButton {
        private int amount;
        private CachedTexture texture = CachedTexture.get("ui/116");
        private CachedTexture edge = CachedTexture.get("ui/147");

        public AmountButton(CanvasRenderer renderer) {
            super(renderer);
            setSize(297, 60);
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        @Override
        protected void drawBackground() {

            // The pressed tint covers background, icon and number alike, and is reset at the end.
            if (isPressed()) renderer.setColor(Color.GRAY);
            renderer.drawAssetSizedAt(texture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.drawAssetSizedAt(edge, getX() + 12, getY() + 12, 46, 29, Alignment.A_7);
            renderer.drawText(FontConfig.baseFont, "" + amount, getX() + getWidth() - 14, getY() + 23, Alignment.A_9, 22, Color.WHITE);
            renderer.resetColor();
        }
    }

    /**
     * Scrollable grid of a fixed 12 slots inside a nine-patch panel, with items assigned by
     * position.
     */
    private class ItemGrid extends CanvasTable {
        private Pool<SlotItem> slotPool;
        private Patch panelBackground = Patch.load("ui/100", 50);
        private Table table;
        /**
         * True only for the own grid; read at click time to choose the slot action.
         */
        private boolean locked;

        public ItemGrid(CanvasRenderer renderer, boolean locked) {
            super(renderer);

            this.slotPool = new Pool<SlotItem>() {
                // Each pool has its own ButtonGroup, so with libGDX's default limits at most one
                // slot per grid is checked at a time.
                private ButtonGroup<Button> group = new ButtonGroup<>();

                @Override
                protected SlotItem newObject() {
                    // Slots are made only when the pool is empty, so each one gets its listener
                    // and group membership exactly once.
                    final SlotItem slot = new SlotItem(ItemGrid.this.renderer);
                    slot.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            InfoItemPopup.ItemAction action;

                            // Example: an own slot while unlocked gets the take-out action; an own
                            // slot after locking, or any partner slot, gets the close option.
                            if (ItemGrid.this.locked && !GameWorld.trade.myLocked) {
                                action = InventoryPopup.takeOutAction;
                            } else {
                                action = ItemMenuOptions.CLOSE_OPTION;
                            }

                            InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                            // The same action is passed for both action arguments, along with the
                            // slot and its current item.
                            popup.handleSelection(slot, slot.getItem(), action, action);
                        }
                    });
                    group.add(slot);
                    return slot;
                }
            };
            this.locked = locked;
            // Fixed 496 by 427 size with 15 px padding around the scroll pane.
            pad(15);
            setSize(496, 427);
            initSlots();
        }

        private void initSlots() {

            // The scroll pane grows to fill the grid, and its content table is top-aligned.
            add(ScrollPanes.createScrollPane(table = new Table().top().pad(5))).grow();
            // Twelve slots of 104 px with 10 px spacing; the row break runs after the 4th, 8th and
            // 12th child, giving three rows of four.
            for (int i = 0; i < 12; i++) {
                table.add(slotPool.obtain()).size(104).space(10);
                if (table.getChildren().size % 4 == 0) table.row();
            }
        }

        /**
         * Slot i gets item i, or null beyond the list; for example 5 items fill slots 0 to 4 and
         * clear 5 to 11, and items past the 12th are not shown.
         */
        public ItemGrid setItems(Array<Item> items) {
            for (int i = 0; i < table.getChildren().size; i++) {

                // The table holds only the pooled slots, so child i is slot i in row order.
                SlotItem slot = (SlotItem) table.getChild(i);
                slot.setItem(i < items.size ? items.get(i) : null);
            }
            return this;
        }

        @Override
        public void draw(Batch batch, float alpha) {
            // The panel background is drawn first so the scroll pane and slots render over it.
            renderer.drawPatchAt(panelBackground, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            super.draw(batch, alpha);
        }
    }
}

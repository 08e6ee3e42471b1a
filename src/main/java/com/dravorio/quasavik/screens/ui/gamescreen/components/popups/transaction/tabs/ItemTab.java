package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.Styles;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureRef;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.NinePatchRef;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.Assets;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PopupBase;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemInfoPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.Sender;

/**
 * Trade tab: own offer on the left (avatar, gold, item grid) and the partner's on the right. All
 * state is read from GameWorld.trade, so onShow must run again after that state changes.
 */
public class ItemTab extends ScreenGroup {
    private AmountButton goldButton;
    private IconSlot leftIcon;
    private IconSlot rightIcon;
    private HoverButton lockButton;
    private HoverButton confirmButton;
    private ItemGrid itemGrid;
    private ItemGrid sellGrid;
    private AmountButton amountButton;
    private TextureRef background;

    public ItemTab(CanvasRenderer renderer) {
        super(renderer);
        background = TextureRef.load("ui/143");
        initLayout();
    }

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
                // Gold can't be edited once the offer is locked or accepted, so the amount sent on
                // lock stays fixed.
                Trade.Session session = GameWorld.trade;
                if (session.myLocked || session.myAccepted) return;
                GameApp.instance.getScreen().popups.get(InputPopup.class).show("Nhập số vàng", new Styles.Input.Numeric(), "", new InputPopup.InputListener() {
                    @Override
                    public void onConfirm(String value) {
                        // Input that fails to parse leaves gold at 0, which clears the gold offer
                        // instead of being ignored.
                        int gold = 0;
                        try {
                            gold = Integer.parseInt(value);
                        } catch (Exception e) {
                        }
                        // Giới hạn số vàng tối đa có thể nhập
                        if (gold > 50_000_000) gold = 50_000_000;
                        // Negative values, and anything above the character's gold, are dropped
                        // and the previous offer is kept. For example, with 1,000 gold owned,
                        // "60000000" is capped to 50,000,000 and then rejected.
                        if (gold >= 0 && gold <= GameWorld.character.gold) {
                            GameWorld.trade.myGold = gold;
                            GameApp.instance.getScreen().popups.refresh();
                        }
                    }
                });
            }
        });

        // true marks this as the own grid. Only this grid's slots can open the editable item
        // popup.
        itemGrid = new ItemGrid(renderer, true);
        addActor(itemGrid);

        rightIcon = new IconSlot(renderer);
        rightIcon.setPosition(1111, 445);
        addActor(rightIcon);

        amountButton = new AmountButton(renderer);
        amountButton.setPosition(751, 448);
        addActor(amountButton);

        sellGrid = new ItemGrid(renderer, false);
        sellGrid.setPosition(751, 0);
        addActor(sellGrid);

        // The lock and confirm buttons share the same position. onShow shows exactly one of them,
        // depending on myLocked.
        lockButton = new TextButton("Khóa", renderer) {
            private TextureSet texture = TextureSet.load("ui/10", "ui/11", "ui/12", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(Assets.labelFont, text,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, Align.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) renderer.setColor(Color.GRAY);
                renderer.drawNinePatch(texture, getX(), getY(), getWidth(), getHeight(), Align.A_7);
                renderer.end();
            }
        };
        lockButton.setSize(169, 63);
        lockButton.setPosition(540, 0);
        addActor(lockButton);
        lockButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Trade.Session session = GameWorld.trade;
                // Locking happens only once. Repeat clicks return before anything is sent again.
                if (session.myLocked) return;
                // Mỗi dòng: mã vật phẩm và số lượng
                int[][] items = new int[session.myItems.size][2];
                for (int i = 0; i < items.length; i++) {
                    Inventory.Item item = GameWorld.trade.myItems.get(i);
                    items[i][0] = item.id;
                    items[i][1] = item.quantity;
                }
                // Gold and items go out in a single message. The local locked flag is set only
                // after the send.
                Sender.getInstance().sendOp1IntPairs(GameWorld.trade.myGold, items);
                GameWorld.trade.myLocked = true;
                GameApp.instance.getScreen().popups.refresh();
            }
        });

        confirmButton = new TextButton("Đồng ý", renderer) {
            private TextureSet texture = TextureSet.load("ui/57", "ui/58", "ui/59", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(Assets.labelFont, text,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, Align.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) renderer.setColor(Color.GRAY);
                else {
                    boolean accepted = GameWorld.trade.myAccepted;
                }
                renderer.drawNinePatch(texture, getX(), getY(), getWidth(), getHeight(), Align.A_7);
                renderer.end();
            }
        };
        confirmButton.setSize(169, 63);
        confirmButton.setPosition(540, 0);
        addActor(confirmButton);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sender.getInstance().sendTradeAccept();
                // This flag makes draw tint the own lock marker red.
                GameWorld.trade.myAccepted = true;
            }
        });
    }

    @Override
    public void draw(Batch batch, float alpha) {
        BitmapFont font = Assets.font;
        // The own name is anchored from its left edge at x+202. The partner name is anchored from
        // its right edge at x+1046, so the two names mirror each other.
        renderer.drawTextHex(font, Player.getInstance().getName(),
            getX() + 202, getY() + 555, Align.A_7, 24, "#8B4E23");
        renderer.drawTextHex(font, GameWorld.trade.partnerName,
            getX() + 1046, getY() + 555, Align.A_9, 24, "#8B4E23");
        Trade.Session session = GameWorld.trade;
        // The marker appears only after locking, and turns red once that side has also accepted.
        // The same rule applies to the partner marker below.
        if (session.myLocked) {

            if (session.myAccepted) renderer.setColor(Color.RED);
            renderer.drawImage(background, getX() + 459, getY() + 542, 40, 56, Align.A_7);
            renderer.end();
        }

        Trade.Session session1 = GameWorld.trade;
        if (session1.partnerLocked) {
            if (session1.partnerAccepted) renderer.setColor(Color.RED);
            renderer.drawImage(background, getX() + 749, getY() + 542, 40, 56, Align.A_7);
            renderer.end();
        }

        renderer.drawTextHex(font, "Lưu ý: Tặng người\nchơi khác vật phẩm\nbất kỳ khiến họ\ncảm động và tặng\nlại vật phẩm khác\ncho bạn!. Nếu bạn\ncũng thấy cảm\nđộng thì hãy tặng\nlại vật phẩm cho\nhọ nhé!", getX() + 523, getY() + 80, Align.A_7, 22, "#8B4E23");
        // Child actors are drawn after the labels and markers, so they appear on top of them.
        super.draw(batch, alpha);
    }

    @Override
    public void onShow() {
        // Textures are reloaded on every show because the partner can change between trades.
        leftIcon.setData(TextureRef.load(Player.getInstance().info.avatar), Player.getInstance().info.level);
        goldButton.setAmount(GameWorld.trade.myGold);
        itemGrid.setItems(GameWorld.trade.myItems);

        rightIcon.setData(TextureRef.load(GameWorld.trade.partner.avatar), GameWorld.trade.partnerLevel);
        amountButton.setAmount(GameWorld.trade.partnerGold);
        sellGrid.setItems(GameWorld.trade.partnerItems);

        // Before locking, only the lock button is visible. After locking, only the confirm button
        // is.
        lockButton.setVisible(!GameWorld.trade.myLocked);
        confirmButton.setVisible(GameWorld.trade.myLocked);
    }

    private class IconSlot extends CanvasTable {
        private TextureRef avatar;
        private int count;
        private TextureRef icon = TextureRef.load("ui/144");
        private TextureRef frame = TextureRef.load("ui/2");
        private TextureRef badge = TextureRef.load("ui/1");
        private TextureRef tint = TextureRef.load("ui/4");

        public IconSlot(CanvasRenderer renderer) {
            super(renderer);
            setSize(136, 165);
        }

        @Override
        public void draw(Batch batch, float alpha) {
            renderer.drawImage(icon, getX(), getY() + 30, 136, 135, Align.A_7);
            renderer.drawImage(frame, getX() + 12, getY() + 39, 115, 115, Align.A_7);
            renderer.drawImage(badge, getX() + 16, getY() + 43, 107, 107, Align.A_7);
            renderer.drawImage(avatar, getX() + 16, getY() + 43, 107, 107, Align.A_7);
            renderer.drawImage(tint, getX() + 3, getY(), 132, 50, Align.A_7);
            // The count is centered horizontally and drawn 16 px above the bottom edge, inside the
            // tint strip.
            renderer.drawText(Assets.labelFont, "" + count, getX() + getWidth() / 2, getY() + 16, Align.A_8, 18, Color.WHITE);
        }

        public void setData(TextureRef avatar, int count) {
            this.avatar = avatar;
            this.count = count;
        }
    }

    private class AmountButton extends HoverButton {
        private int amount;
        private TextureRef texture = TextureRef.load("ui/116");
        private TextureRef edge = TextureRef.load("ui/147");

        public AmountButton(CanvasRenderer renderer) {
            super(renderer);
            setSize(297, 60);
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        @Override
        protected void drawBackground() {

            if (isPressed()) renderer.setColor(Color.GRAY);
            renderer.drawImage(texture, getX(), getY(), getWidth(), getHeight(), Align.A_7);
            renderer.drawImage(edge, getX() + 12, getY() + 12, 46, 29, Align.A_7);
            // The amount is right-aligned 14 px in from the right edge, so longer numbers grow to
            // the left.
            renderer.drawText(Assets.labelFont, "" + amount, getX() + getWidth() - 14, getY() + 23, Align.A_9, 22, Color.WHITE);
            renderer.end();
        }
    }

    private class ItemGrid extends CanvasTable {
        private Pool<SlotItem> slotPool;
        private NinePatchRef panelBackground = NinePatchRef.load("ui/100", 50);
        private Table table;
        private boolean locked;

        public ItemGrid(CanvasRenderer renderer, boolean locked) {
            super(renderer);

            // A new slot gets its click listener and group membership once, when it is created.
            // Slots reused from the pool keep both.
            this.slotPool = new Pool<SlotItem>() {
                private ButtonGroup<Button> group = new ButtonGroup<>();

                @Override
                protected SlotItem newObject() {
                    final SlotItem slot = new SlotItem(ItemGrid.this.renderer);
                    slot.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            ItemInfoPopup.Action action;

                            // Own items are editable only until the offer is locked. Partner items
                            // are always read-only.
                            if (ItemGrid.this.locked && !GameWorld.trade.myLocked) {
                                action = PopupBase.TRADE_EDITABLE;
                            } else {
                                action = PopupBase.TRADE_READONLY;
                            }

                            ItemInfoPopup popup = GameApp.instance.getScreen().popups.get(ItemInfoPopup.class);
                            popup.open(slot, slot.getItem(), action, action);
                        }
                    });
                    group.add(slot);
                    return slot;
                }
            };
            this.locked = locked;
            pad(15);
            setSize(496, 427);
            initSlots();
        }

        private void initSlots() {

            // The grid is a fixed set of 12 slots inside a scroll pane.
            add(ScrollPanes.createScrollPane(table = new Table().top().pad(5))).grow();
            for (int i = 0; i < 12; i++) {
                table.add(slotPool.obtain()).size(104).space(10);
                // A row break after every 4th slot gives 3 rows of 4. Each slot is 104 px with 10
                // px spacing.
                if (table.getChildren().size % 4 == 0) table.row();
            }
        }

        public ItemGrid setItems(Array<Inventory.Item> items) {
            // Only the 12 existing slots are filled, so items past the 12th are not shown. Slots
            // with no matching item are cleared with null.
            for (int i = 0; i < table.getChildren().size; i++) {

                SlotItem slot = (SlotItem) table.getChild(i);
                slot.setItem(i < items.size ? items.get(i) : null);
            }
            return this;
        }

        @Override
        public void draw(Batch batch, float alpha) {
            renderer.drawRegion(panelBackground, getX(), getY(), getWidth(), getHeight(), Align.A_7);
            super.draw(batch, alpha);
        }
    }
}

/*
 * Shows a scrollable list of reward entries from one items.Item, one row per child RewardEntry.
 * Each row shows a title, a horizontally scrolling strip of item slots, and a claim button whose
 * look and label follow the entry's level. refresh rebuilds the whole list from the current data,
 * so setData must be followed by refresh for a change to appear. Rows and slots come from pools,
 * so views are reused across refreshes instead of rebuilt.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.io.handle.PacketSender;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import items.RewardEntry;
import font.FontHelper;

public class WelfareEntry extends ScreenGroup {
    /**
     * The source of the list. It may be null, in which case refresh leaves the list empty.
     */
    private items.Item data;
    private Table listTable;
    /**
     * Reuses row views across refresh calls. Each new row is built with this group's renderer.
     */
    private Pool<WelfareItemView> entryPool = new Pool<WelfareItemView>() {
        @Override
        protected WelfareItemView newObject() {
            return new WelfareItemView(renderer);
        }
    };

    public WelfareEntry(CanvasRenderer hero) {
        super(hero);
        buildLayout();
    }

    private void buildLayout() {
        // Rows stack from the top of the scroll area instead of being centred vertically.
        listTable = new Table().top();
        add(ScrollPanes.createScrollPane(listTable)).grow();
    }

    public items.Item getData() {
        return data;
    }

    public void setData(items.Item data) {
        this.data = data;
    }

    @Override
    public void refresh() {
        // Return the current views to the pool before rebuilding the list
        for (int i = listTable.getChildren().size - 1; i >= 0; i--) {
            Actor child = listTable.getChild(i);
            if (child instanceof WelfareItemView) {
                entryPool.free((WelfareItemView) child);
            }
        }
        listTable.clear();
        // A null data is checked only after clearing, so a refresh with no data still removes the
        // old rows.
        if (data == null) {
            return;
        }
        for (RewardEntry entryData : data.children) {
            WelfareItemView itemView = entryPool.obtain();
            itemView.setItem(entryData);

            // Each row is 154 units high, stretches to the list's width and keeps a gap of 10 from
            // its neighbours.
            listTable.add(itemView).height(154).growX()
                    .space(10).row();
        }
    }

    /**
     * One reward row. Its children are placed at fixed coordinates rather than by table layout:
     * the title sits at the top left, the slot strip at the bottom left, and the claim button at
     * the right.
     */
    private class WelfareItemView extends CanvasTable {
        private TextraLabel titleLabel;
        private Table itemRow;
        private ClaimButton claimButton;
        private RewardEntry item;
        /**
         * Each row owns its own slot pool, so slots are reused only within the same row.
         */
        private Pool<SlotItem> slotPool = new Pool<SlotItem>() {
            // Every slot this pool creates joins one ButtonGroup. With ButtonGroup's defaults,
            // that lets at most one slot in the row be checked at a time.
            private ButtonGroup<Button> group = new ButtonGroup<>();

            @Override
            protected SlotItem newObject() {
                SlotItem itemSlot = new SlotItem(renderer);
                // The listener is attached once, when the slot is created. It reads the slot's
                // current item on each click, so it stays correct after the slot is reused for
                // another item.
                itemSlot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        InfoItemPopup infoItemPopup = GameApp.instance.getGameScreen()
                                .ui.popupManager.findPopup(InfoItemPopup.class);
                        SlotItem slot = itemSlot;
                        Item item = slot.getItem();
                        // The info popup gets a one-element action list whose only option is
                        // close, and that same option is passed as the selection.
                        InfoItemPopup.ItemAction[] slotList = new InfoItemPopup.ItemAction[1];
                        slotList[0] = ItemMenuOptions.CLOSE_OPTION;
                        infoItemPopup.handleSelection(slot, item, slotList[0], slotList);
                    }
                });
                group.add(itemSlot);
                return itemSlot;
            }
        };

        public WelfareItemView(CanvasRenderer hero) {
            super(hero);
            buildView();
        }

        private void buildView() {
            // Tiêu đề
            titleLabel = new TextraLabel(""
                    , FontHelper.getFont(FontConfig.baseFont, 22));
            titleLabel.setAlignment(Align.topLeft);
            titleLabel.setPosition(15, 130);
            titleLabel.setHeight(24);
            addActor(titleLabel);

            // The slot strip scrolls inside a 968 by 116 area, so long reward lists do not push
            // the claim button aside.
            Actor imgNho = ScrollPanes.createScrollPane(itemRow =
                    new Table().pad(6).left());
            imgNho.setSize(968, 116);
            imgNho.setPosition(15, 5);
            addActor(imgNho);

            // Nút nhận quà
            claimButton = new ClaimButton(""
                    , renderer);
            claimButton.setSize(169, 63);
            claimButton.setPosition(1063, 46);
            addActor(claimButton);

            claimButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A claim request is sent only when the entry's level is 1. It is identified
                    // by its parent's kind together with its own kind.
                    if (item != null && item.level == 1) {
                        PacketSender.getInstance().claimWelfare(item.parent.kind, item.kind);
                    }
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The panel background is drawn before super.draw, so the title, slots and button are
            // painted over it.
            renderer.drawPatchAt(Patch.load("ui/100", 50), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            super.draw(batch, parentAlpha);
        }

        public WelfareItemView setItem(RewardEntry item) {
            this.item = item;
            titleLabel.setText(item.label);

            // Slots are returned to the pool before itemRow.clear(), for the same reason as the
            // row views in refresh.
            for (int i = itemRow.getChildren().size - 1; i >= 0; i--) {
                Actor child = itemRow.getChild(i);
                if (child instanceof SlotItem) {
                    slotPool.free((SlotItem) child);
                }
            }

            itemRow.clear();
            for (Item itemJSON : item.children) {
                SlotItem slotItem = slotPool.obtain();
                slotItem.setItem(itemJSON);
                itemRow.add(slotItem).size(104).space(10);
            }

            // The entry's level becomes the button's state, which drives both its label and its
            // look.
            claimButton.setState(item.level);
            return this;
        }
    }

    private class ClaimButton extends TextButton {
        private TextureSet normalTexture = TextureSet.create("ui/10", "ui/11", "ui/12", false);
        private TextureSet doneTexture = TextureSet.create("ui/54", "ui/55", "ui/56", false);
        private byte state;

        public ClaimButton(String title, CanvasRenderer hero) {
            super(title, hero);
        }

        @Override
        protected void drawLabel() {
            // The text is anchored near the centre. For the 169 by 63 button it lands about 82.4
            // units across (169 / 2.05) and 35 units up (63 / 1.8).
            renderer.drawText(
                    FontConfig.baseFont,
                    text,
                    getX() + (getWidth() / 2.05f), getY() + (getHeight() / 1.8f),
                    Alignment.A_5, 24, Color.WHITE);
        }

        @Override
        protected void drawBackground() {
            // The button is tinted gray while pressed and whenever the state is 0 or 2. It stays
            // untinted only in the other states, such as the claimable level 1.
            if (this.isPressed() || state == 0 || state == 2) {
                renderer.setColor(Color.GRAY);
            }

            // State 2 uses normalTexture, and every other state uses doneTexture.
            this.renderer.drawTextureSet(this.state == 2 ? normalTexture : doneTexture
                    , this.getX(), this.getY(), this.getWidth(), this.getHeight()
                    , Alignment.A_7);

            // The color is reset before the text is drawn, so a gray tint on the background does
            // not also darken the white label.
            renderer.resetColor();
            renderer.drawText(
                    FontConfig.baseFont,
                    text,
                    this.getX() + (getWidth() / 2.05f), this.getY() + (getHeight() / 1.8f),
                    Alignment.A_5, 24, Color.WHITE);
        }

        // State 2 means the reward has already been claimed
        public void setState(byte state) {
            this.state = state;
            // State 2 gets one label and every other state gets the other. The text is stored
            // through setText and later drawn by drawLabel and drawBackground.
            setText(this.state == 2 ? "\u0110ã nhận" : "\u004e\u0068\u1eadn");
        }
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs;

import HandshakeRegistry.Item;
import HandshakeRegistry.StatEntry;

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
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Colors;
import com.dravorio.core.graphics.Padding;
import com.dravorio.core.graphics.Textures;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.Services;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Icons;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.SpineActorWidget;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItem;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import font.FontHelper;


public class PlayerStatsTab extends ScreenGroup {
    private StatInfoPanel infoPanel;
    private SlotGrid statGrid;

    public PlayerStatsTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        statGrid = new SlotGrid(renderer);
        // The info panel starts at x 826, leaving a 30 px gap after this 796 px grid.
        statGrid.setSize(796, 610);
        addActor(statGrid);

        infoPanel = new StatInfoPanel(renderer);
        infoPanel.setSize(433, 610);
        infoPanel.setPosition(826, 0);
        addActor(infoPanel);
    }

    private class SlotGrid
            extends ScreenGroup {
        private SlotItem actionSlot;
        private Table itemTable;
        private ItemBar itemBar;
        private SpineActorWidget spineWidget;
        private Pool<SlotItem> itemPool = new Pool<SlotItem>() {
            // One group shared by every slot this pool creates, so selection is tracked across the
            // whole grid. Freed slots stay in it.
            private ButtonGroup<Button> group = new ButtonGroup<>();

            @Override
            protected SlotItem newObject() {
                SlotItem slot = new SlotItem(renderer);
                slot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The item is read when the click happens, not when the slot is created,
                        // so a reused slot shows whatever item refresh() last gave it.
                        InfoItem infoItem = Services.locator.get().screens.getScreen(InfoItem.class);
                        Item item = slot.getItem();
                        infoItem.populate(slot, item,
                                Icons.inventoryPrimary,
                                new InfoItem.Action[]{
                                        Icons.inventoryPrimary,
                                        Icons.inventorySecondary,
                                        Icons.common
                                }
                        );
                    }
                });
                group.add(slot);
                return slot;
            }
        };

        public SlotGrid(CanvasRenderer renderer) {
            super(renderer);
            buildActions();
        }

        private void buildActions() {
            itemBar = new ItemBar(renderer);
            itemBar.setSize(279, 128);
            itemBar.setPosition(90, 466);
            addActor(itemBar);

            // Action slot
            actionSlot = new SlotItem(renderer);
            actionSlot.setSize(104, 104);
            actionSlot.setPosition(25, 25);
            addActor(actionSlot);
            actionSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItem infoItem = Services.locator.get().screens.getScreen(InfoItem.class);
                    infoItem.populate(actionSlot, actionSlot.getItem(),
                            Icons.slotPrimary,
                            new InfoItem.Action[]{
                                    Icons.slotPrimary,
                                    Icons.common
                            }
                    );
                }
            });

            // Item scroll pane
            itemTable = new Table()
                    .top()
                    .left()
                    .pad(6);
            Actor scrollPane = ScrollPanes.createScrollPane(itemTable);
            scrollPane.setSize(344, 566);
            scrollPane.setPosition(433, 25);
            addActor(scrollPane);

            spineWidget = new SpineActorWidget(renderer);
            spineWidget.setPosition(240, 120);
            addActor(spineWidget);
        }

        /**
         * The background and the region are drawn before super.draw so the child widgets appear on
         * top of them.
         */
        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Draw the background for the grid
            renderer.drawIcon(Padding.load("ui/100", 50),
                    getX(), getY(),
                    getWidth(), getHeight(),
                    Colors.DEFAULT_TINT
            );

            renderer.drawRegion(Textures.loadRegion("ui/101"),
                    getX() + 65, getY() + 104, Colors.DEFAULT_TINT);

            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            itemBar.showInfo(Game.app.player);

            var player = Game.app.player;
            spineWidget.setSlots(
                    player.x, player.y
            );
            actionSlot.setItem(Game.app.playerIcon);

            // Update the item table
            if (itemTable.getChildren().size != Game.app.items.size) {
                // Slots go back to the pool before clear() so later obtain() calls can reuse them
                // instead of building new SlotItems.
                for (Actor actor: itemTable.getChildren()) {
                    if (actor instanceof SlotItem) {
                        itemPool.free((SlotItem) actor);
                    }
                }
                itemTable.clear();

                for (Item item : Game.app.items) {
                    itemTable.add(itemPool.obtain()).size(104).space(10);
                    // Starts a new row after every third slot, giving three columns (7 items lay
                    // out as 3, 3, 1). Three 104 px cells, two 10 px gaps and 6 px padding on each
                    // side add up to the 344 px scroll pane width.
                    if (itemTable.getChildren().size % 3 == 0) {
                        itemTable.row();
                    }
                }
            }
            // Assumes child i of the table is the slot for item i and every child is a SlotItem.
            // This holds because only pooled slots are added, in item order.
            for (int i = 0; i < Game.app.items.size; i++) {
                SlotItem slotItem = (SlotItem) itemTable.getChild(i);
                slotItem.setItem(Game.app.items.get(i));
            }
        }
    }

    private class StatInfoPanel
            extends ScreenGroup {
        private TextraLabel bodyLabel;
        private TextraLabel titleLabel;

        public StatInfoPanel(CanvasRenderer renderer) {
            super(renderer);
            buildLayout();
        }

        private void buildLayout() {
            Table container = new Table();
            titleLabel = new TextraLabel(
                    "[#8B4E23]Chỉ số cộng thêm",
                    FontHelper.createFont(FontConfig.normalFont,
                            30,
                            2f
                    ));
            container.add(titleLabel)
                    .growX()
                    .row();

            bodyLabel = new TextraLabel("",
                    FontHelper.createFont(FontConfig.normalFont,
                            24,
                            2.5f
                    ));
            container.add(bodyLabel)
                    .grow();
            bodyLabel.setWrap(true)
                    .setAlignment(Align.topLeft);

            Actor scrollPane = ScrollPanes.createScrollPane(container);
            // Its top edge sits at 63 + 547 = 610, the panel's full height, which leaves a 63 px
            // strip free at the bottom.
            scrollPane.setSize(433, 547);
            scrollPane.setPosition(0, 63);
            addActor(scrollPane);
        }

        @Override
        public void refresh() {
            StringBuilder bodyText = new StringBuilder();

            // The colour tag is written once at the start, so it applies to every stat line that
            // follows.
            bodyText.append("[#8B4E23]");

            for (StatEntry stat : Game.app.stats) {
                // Each stat gets its own line, including a trailing newline after the last one.
                // With no stats the label holds only the colour tag.
                bodyText.append(stat.getText()).append("\n");
            }

            bodyLabel.setText(bodyText.toString());
        }

    }
}

/*
 * Builds a two-section player information panel: an item section on the left, 796 by 610, and a
 * stats text pane 30 units to its right at x 826. Each section creates its widgets once in its
 * constructor and fills them from the first record of GameWorld.playerInfo when its refresh()
 * runs, so that record must exist before any refresh. The stats pane joins the record's stat
 * strings into one scrollable label. The item section shows a banner, the player's skeleton with
 * its skin, one slot for the record's item and a scrollable grid of pooled slots, three per row.
 * Clicking any slot hands that slot and its current item to the InfoItemPopup.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemInfoPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.SpineActorWidget;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import font.FontHelper;
import playerinfo.Entry;

public class PlayerInfoPanel
        extends ScreenGroup {
    private ItemGrid itemList;
    private StatsPane statsPane;

    public PlayerInfoPanel(CanvasRenderer renderer) {
        super(renderer);
        this.buildLayout();
    }

    /**
     * Laid out left to right: 796 wide for the items, a 30-unit gap, then 433 for the stats, 1259
     * in total, both 610 tall.
     */
    private void buildLayout() {
        ItemGrid itemGrid;
        this.itemList = itemGrid = new ItemGrid(this.renderer);
        itemGrid.setSize(796.0f, 610.0f);
        this.addActor(this.itemList);
        StatsPane statsPane;
        this.statsPane = statsPane = new StatsPane(this.renderer);
        statsPane.setSize(433.0f, 610.0f);
        this.statsPane.setPosition(826.0f, 0.0f);
        this.addActor(this.statsPane);
    }

    /**
     * Text pane that lists the bonus stats of the player's first record, one per line, under a
     * fixed title.
     */
    private class StatsPane
            extends ScreenGroup {
        private TextraLabel bodyLabel;
        private TextraLabel titleLabel;

        public StatsPane(CanvasRenderer renderer) {
            super(renderer);
            this.buildLayout();
        }

        private void buildLayout() {
            BitmapFont font;
            Table table = new Table();
            TextraLabel textraLabel;
            // The base font is kept in a local here so the body label below builds its font from
            // the same source at a smaller size.
            this.titleLabel = textraLabel = new TextraLabel("[#8B4E23]Chỉ số cộng thêm", FontHelper.createFont(font = FontConfig.baseFont, 30, 2.0f));
            table.add(textraLabel).growX().row();
            TextraLabel textraLabel2;
            this.bodyLabel = textraLabel2 = new TextraLabel("", FontHelper.createFont(font, 24, 2.5f));
            table.add(textraLabel2).grow();
            this.bodyLabel.setWrap(true).setAlignment(10);
            // The scroll pane sits at y 63 with height 547, so its top reaches 610, the pane's
            // full height, and leaves a 63-unit strip free at the bottom.
            Actor actor = ScrollPanes.createScrollPane(table);
            actor.setSize(433.0f, 547.0f);
            actor.setPosition(0.0f, 63.0f);
            this.addActor(actor);
        }

        @Override
        public void refresh() {
            StringBuilder builder = new StringBuilder();
            builder.append("[#8B4E23]");
            for (String stat : GameWorld.playerInfo.records[0].stats) {
                builder.append(stat);
                builder.append("\n");
            }
            this.bodyLabel.setText(builder.toString());
        }
    }

    /**
     * Item section holding the banner, the skeleton preview, the single equipped slot and the grid
     * of carried items.
     */
    private class ItemGrid
            extends ScreenGroup {
        private SlotItem slot;
        private Table grid;
        private ItemInfoPanel item;
        /**
         * Each SlotItem gets its click listener and joins the shared ButtonGroup only once, when
         * the pool creates it, so a slot that is freed and obtained again keeps both without
         * gaining a second listener.
         */
        private Pool<SlotItem> itemPool = new Pool<SlotItem>(){
            private ButtonGroup<Button> group = new ButtonGroup<>();

            @Override
            protected SlotItem newObject() {
                SlotItem slotItem = new SlotItem(ItemGrid.this.renderer);
                slotItem.addListener(new ClickListener(){

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The popup is looked up at click time, and getItem() is read then too, so
                        // the click reports whatever item the last refresh put in this slot.
                        InfoItemPopup infoItemPopup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                        infoItemPopup.handleSelection(slotItem, slotItem.getItem(), ItemMenuOptions.CLOSE_OPTION, ItemMenuOptions.CLOSE_OPTION);
                    }
                });
                this.group.add(slotItem);
                return slotItem;
            }
        };
        private SpineActorWidget spineActor;

        public ItemGrid(CanvasRenderer renderer) {
            super(renderer);
            this.buildLayout();
        }

        private void buildLayout() {
            ItemInfoPanel itemBarWidget;
            this.item = itemBarWidget = new ItemInfoPanel(this.renderer);
            itemBarWidget.setSize(279.0f, 128.0f);
            this.item.setPosition(90.0f, 466.0f);
            this.addActor(this.item);
            SlotItem slotItem;
            // Stand-alone slot outside the grid; refresh fills it from the record's single item
            // field rather than its items list.
            this.slot = slotItem = new SlotItem(this.renderer);
            slotItem.setSize(104.0f, 104.0f);
            this.slot.setPosition(25.0f, 25.0f);
            this.addActor(this.slot);
            this.slot.addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup infoItemPopup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    infoItemPopup.handleSelection(ItemGrid.this.slot, ItemGrid.this.slot.getItem(), ItemMenuOptions.CLOSE_OPTION, ItemMenuOptions.CLOSE_OPTION);
                }
            });
            // Width check: three 104-wide cells plus two 10-unit spaces make 332, and 6 padding on
            // each side adds 12, exactly the pane's 344.
            Actor gridTable = ScrollPanes.createScrollPane(this.grid = new Table().top().left().pad(6.0f));
            gridTable.setSize(344.0f, 566.0f);
            gridTable.setPosition(433.0f, 25.0f);
            this.addActor(gridTable);
            SpineActorWidget spineActorWidget = new SpineActorWidget(this.renderer);
            this.spineActor = spineActorWidget;
            this.spineActor.setPosition(240.0f, 120.0f);
            this.addActor(spineActorWidget);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            CanvasRenderer canvasRenderer = this.renderer;
            Patch patch = Patch.load("ui/100", 50);
            float x = this.getX();
            float y = this.getY();
            float width = this.getWidth();
            float height = this.getHeight();
            Alignment drawMode;
            Alignment regionMode = drawMode = Alignment.A_7;
            // Panel background, then the decoration behind the slot
            canvasRenderer.drawPatchAt(patch, x, y, width, height, drawMode);
            this.renderer.drawAssetAt(CachedTexture.get("ui/101"), this.getX() + 65.0f, this.getY() + 104.0f, regionMode);
            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            Entry player = GameWorld.playerInfo;
            this.item.setItem(PlayerStatsTab.banner(player, player.records[0]));
            SpineActorWidget spineActorWidget = this.spineActor;
            spineActorWidget.setSpine("skeletons/player", player.skin);
            this.slot.setItem(player.records[0].item);
            // Rebuild the grid only when the number of items changed
            if (this.grid.getChildren().size != player.records[0].items.size) {
                for (Actor actor : this.grid.getChildren()) {
                    if (actor instanceof SlotItem) {
                        // Slots go back to the pool before clear() so the next loop can reuse them
                        // instead of creating new ones.
                        this.itemPool.free((SlotItem) actor);
                    }
                }
                this.grid.clear();
                for (Object item : player.records[0].items) {
                    this.grid.add(this.itemPool.obtain()).size(104.0f).space(10.0f);
                    // A row break follows every third cell: at child counts 3, 6 and 9 row() is
                    // called, so 7 items give rows of 3, 3 and 1.
                    if (this.grid.getChildren().size % 3 != 0) continue;
                    this.grid.row();
                }
            }
            // Runs on every refresh, even when the grid was kept, so reused slots show the current
            // items; child i matches item i because cells were added in list order.
            for (int i = 0; i < player.records[0].items.size; ++i) {
                SlotItem slotItem = (SlotItem)this.grid.getChild(i);
                slotItem.setItem(player.records[0].items.get(i));
            }
        }

    }

}

/*
 * Shows the character record (records[0]) of GameWorld.playerInfo as an item screen, with ItemGrid
 * on the left and a StatsPane on the right. ItemGrid pairs a banner, the worn item in a fixed
 * slot, the player's skeleton and a scrollable three-column table of pooled slots, one per carried
 * item. Each refresh reads the entry again and rebuilds the table only when the slot count differs
 * from the item count. It then assigns items to slots by index. Clicking the worn slot offers
 * unequip or discard in InfoItemPopup; clicking a carried slot offers equip, sell or discard.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.EquipmentMenuItems;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.SpineActorWidget;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemInfoPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import playerinfo.Entry;

public class ItemsTab extends ScreenGroup {
    private StatsPane statsTab;
    private ItemGrid itemGrid;

    public ItemsTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    /**
     * Both children are 610 high, and the stats pane starts at x 826, 30 px to the right of the
     * 796-wide grid.
     */
    private void buildLayout() {
        itemGrid = new ItemGrid(renderer);
        itemGrid.setSize(796, 610);
        addActor(itemGrid);

        statsTab = new StatsPane(renderer);
        statsTab.setSize(433, 610);
        statsTab.setPosition(826, 0);
        addActor(statsTab);
    }

    private class ItemGrid extends ScreenGroup {
        private SlotItem spineWidget;
        private Table table;
        private ItemInfoPanel barWidget;
        private SpineActorWidget tool;

        // Recycled slots for the inventory grid; each new slot opens the item info popup when clicked.
        private Pool<SlotItem> pool = new Pool<SlotItem>() {

            // Every slot this pool creates shares this one group, so under ButtonGroup's default
            // at most one of them is checked at a time.
            private ButtonGroup<Button> group = new ButtonGroup<>();

            @Override
            protected SlotItem newObject() {
                SlotItem slot = new SlotItem(renderer);
                slot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        // The popup is looked up on each click and the slot's item is read at that
                        // moment, so a reused slot shows the item it now holds.
                        InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                        popup.handleSelection(slot, slot.getItem(), EquipmentMenuItems.equipOption,
                                new InfoItemPopup.ItemAction[]{EquipmentMenuItems.equipOption, ItemMenuOptions.SELL_OPTION, ItemMenuOptions.DISCARD_OPTION});
                    }
                });
                group.add(slot);
                return slot;
            }
        };

        public ItemGrid(CanvasRenderer renderer) {
            super(renderer);
            buildGrid();
        }

        /**
         * The scroll pane spans x 433 to 777, inside the 796-wide grid; actors added later draw
         * over earlier ones.
         */
        private void buildGrid() {
            barWidget = new ItemInfoPanel(renderer);
            barWidget.setSize(279, 128);
            barWidget.setPosition(90, 466);

            addActor(barWidget);

            spineWidget = new SlotItem(renderer);
            spineWidget.setSize(104, 104);
            spineWidget.setPosition(25, 25);

            addActor(spineWidget);
            spineWidget.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // The worn slot offers unequip as the primary option plus discard, and no
                    // sell.
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(spineWidget, spineWidget.getItem(), EquipmentMenuItems.unequipOption,
                            new InfoItemPopup.ItemAction[]{EquipmentMenuItems.unequipOption, ItemMenuOptions.DISCARD_OPTION});
                }
            });
            Table table1 = new Table();
            table1.top().left().pad(6);
            this.table = table1;
            Actor actor = ScrollPanes.createScrollPane(this.table);
            actor.setSize(344, 566);
            actor.setPosition(433, 25);
            addActor(actor);

            tool = new SpineActorWidget(renderer);
            tool.setPosition(240, 120);
            addActor(tool);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            CanvasRenderer renderer = this.renderer;
            // The background patch and texture are drawn before super.draw so the child widgets
            // paint over them.
            renderer.drawPatchAt(Patch.createSymmetric("ui/100", 50, 50), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            this.renderer.drawAssetAt(CachedTexture.get("ui/101"), getX() + 65, getY() + 104, Alignment.A_7);
            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {

            Entry player = GameWorld.playerInfo;
            barWidget.setItem(PlayerStatsTab.banner(player, player.records[0]));
            tool.setSpine("skeletons/player", player.skin);
            spineWidget.setItem(player.records[0].item);

            // Rebuild the grid only when the number of items changed.
            if (table.getChildren().size != player.records[0].items.size) {
                for (Actor actor : table.getChildren()) {
                    if (actor instanceof SlotItem) {
                        pool.free((SlotItem) actor);
                    }
                }
                table.clear();
                for (Item item : player.records[0].items) {
                    table.add(pool.obtain()).size(104).space(10);

                    // Three slots per row.
                    if (table.getChildren().size % 3 == 0) {
                        table.row();
                    }
                }
            }


            // Relies on the table holding only SlotItems in item order, so child i takes item i;
            // with no items the table is empty and nothing is set.
            for (int i = 0; i < player.records[0].items.size; i++) {
                SlotItem item = (SlotItem) table.getChild(i);
                item.setItem(player.records[0].items.get(i));
            }
        }
    }
}

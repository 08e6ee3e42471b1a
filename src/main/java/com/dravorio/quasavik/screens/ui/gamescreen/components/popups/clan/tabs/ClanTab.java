/*
 * Builds a clan screen section with an info subpanel on the left and a scrollable grid of clan
 * item slots on the right. The grid draws a stretched patch background and a title, then its
 * children. refresh() syncs the slots with GameWorld.clan.items, rebinding them in place when the
 * count matches or otherwise returning them to a pool and refilling the grid in rows of five.
 * Clicking a slot opens the info popup for that slot's item.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.subtabs.ClanSubTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;

public class ClanTab extends ScreenGroup {
    public ClanTab(CanvasRenderer renderer) {
        super(renderer);
        build();
    }

    private void build() {
        ClanSubTab clanInfoPanel = new ClanSubTab(renderer);
        clanInfoPanel.setSize(616, 610);
        addActor(clanInfoPanel);

        // The grid starts at x 637, to the right of the 616-wide info panel, leaving a 21-pixel
        // gap.
        ItemGrid itemGrid = new ItemGrid(renderer);
        itemGrid.setSize(610, 610);
        itemGrid.setPosition(637, 0);
        addActor(itemGrid);
    }

    private class ItemGrid extends ScreenGroup {
        private Table itemTable;
        /**
         * Slots are created lazily; each new slot gets its click listener and joins one shared
         * ButtonGroup only at creation, and stays in that group when freed and reused.
         */
        private Pool<SlotItem> background = new Pool<SlotItem>() {

            private ButtonGroup<Button> group = new ButtonGroup<>();

            @Override
            protected SlotItem newObject() {
                SlotItem slot = new SlotItem(renderer);
                slot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The item is read from the slot at click time, so a slot rebound by
                        // refresh reports its current item.
                        InfoItemPopup infoPanel = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                        Item item = slot.getItem();
                        // The chest's items are only looked at here.
                        infoPanel.handleSelection(slot, item, ItemMenuOptions.CLOSE_OPTION, ItemMenuOptions.CLOSE_OPTION);
                    }
                });
                group.add(slot);
                return slot;
            }
        };

        private Patch effect = Patch.createSymmetric("ui/100", 50, 50);

        public ItemGrid(CanvasRenderer renderer) {
            super(renderer);
            build();
        }

        private void build() {
            itemTable = new Table().pad(6).top().left();
            Actor itemPane = ScrollPanes.createScrollPane(itemTable);
            itemPane.setSize(572, 512);
            itemPane.setPosition(19, 49);
            addActor(itemPane);
        }

        @Override
        public void draw(Batch batch, float delta) {
            // The patch fills the whole group bounds, and the title is centred horizontally 576
            // above the bottom; super.draw runs last so the scroll pane paints over both.
            renderer.drawPatchAt(effect, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.drawText(FontConfig.fontShadow, "Rương Bộ Lạc", getX() + getWidth() / 2,
                    getY() + 576, Alignment.A_8, 30, Color.WHITE);
            super.draw(batch, delta);
        }

        @Override
        public void refresh() {
            // Reuse the existing slots when the item count is unchanged, otherwise rebuild the grid
            if (itemTable.getChildren().size == GameWorld.clan.items.size) {
                for (int i = 0; i < GameWorld.clan.items.size; i++) {
                    Item item = GameWorld.clan.items.get(i);
                    ((SlotItem) itemTable.getChild(i)).setItem(item);
                }
            } else {
                // Slots go back to the pool before clear() so that the next obtain() reuses them
                // instead of creating new ones.
                for (Actor actor : itemTable.getChildren()) {
                    background.free((SlotItem) actor);
                }
                itemTable.clear();
                for (Item item : GameWorld.clan.items) {
                    itemTable.add(background.obtain().setItem(item)).size(104).space(10);
                    // A new row starts after every fifth cell, so 12 items give rows of 5, 5 and 2
                    // cells, each 104 square with 10 spacing.
                    if (itemTable.getChildren().size % 5 == 0) {
                        itemTable.row();
                    }
                }
            }
        }

    }

}

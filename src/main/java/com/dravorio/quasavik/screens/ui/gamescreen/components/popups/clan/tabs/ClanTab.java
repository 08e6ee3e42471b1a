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
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.Skin;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.Session;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Assets;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.subtabs.InfoPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemInfoPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.ItemSlot;

public class ClanTab extends ScreenGroup {
    public ClanTab(CanvasRenderer renderer) {
        super(renderer);
        build();
    }

    private void build() {
        InfoPanel clanInfoPanel = new InfoPanel(renderer);
        clanInfoPanel.setSize(616, 610);
        addActor(clanInfoPanel);

        ItemGrid itemGrid = new ItemGrid(renderer);
        itemGrid.setSize(610, 610);
        // 637 leaves a 21 px gap to the right of the 616 px wide info panel.
        itemGrid.setPosition(637, 0);
        addActor(itemGrid);
    }

    private class ItemGrid extends ScreenGroup {
        private Table itemTable;
        private Pool<ItemSlot> background = new Pool<ItemSlot>() {

            private ButtonGroup<Button> group = new ButtonGroup<>();

            @Override
            protected ItemSlot newObject() {
                ItemSlot slot = new ItemSlot(renderer);
                slot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ItemInfoPanel infoPanel = Game.registry.getPopupManager().panels.get(ItemInfoPanel.class);
                        HandshakeRegistry.Item item = slot.getItem();
                        ItemInfoPanel.Option[] options = new ItemInfoPanel.Option[3];
                        // The frame option is passed both as the initial choice and as the first
                        // entry of the option list.
                        ItemInfoPanel.Option first = options[0] = Assets.framePatch;
                        options[1] = Assets.slotPatch;
                        options[2] = Assets.emptyPatch;
                        infoPanel.show(slot, item, first, options);
                    }
                });
                // A slot joins the button group only when it is first created, so pooled slots
                // keep their membership when they are obtained again.
                group.add(slot);
                return slot;
            }
        };

        private Patch effect = Patch.createSymmetric("ui/100", 50);

        public ItemGrid(CanvasRenderer renderer) {
            super(renderer);
            build();
        }

        private void build() {
            itemTable = new Table().pad(6).top().left();
            Actor itemPane = HoverButton.createScrollPane(itemTable);
            itemPane.setSize(572, 512);
            // 19 + 572 + 19 = 610 gives equal side margins. The pane's top edge at 561 sits below
            // the title drawn at 576.
            itemPane.setPosition(19, 49);
            addActor(itemPane);
        }

        @Override
        public void draw(Batch batch, float delta) {
            renderer.drawPatch(effect, getX(), getY(), getWidth(), getHeight(), Skin.FRAME_STYLE);
            renderer.drawText(FontConfig.fontShadow, "Rương Bộ Lạc", getX() + getWidth() / 2,
                    getY() + 576, Skin.TEXT_STYLE, 30, Color.WHITE);
            // The frame and title are drawn first so the slots render on top of them.
            super.draw(batch, delta);
        }

        @Override
        public void onShow() {
            // Reuse the existing slots when the item count is unchanged, otherwise rebuild the grid
            if (itemTable.getChildren().size == Session.inventory.items.size) {
                for (int i = 0; i < Session.inventory.items.size; i++) {
                    HandshakeRegistry.Item item = Session.inventory.items.get(i);
                    ((ItemSlot) itemTable.getChild(i)).setItem(item);
                }
            } else {
                // Slots go back to the pool before the table is cleared, so the rebuild below
                // reuses them instead of creating new ones.
                for (Actor actor : itemTable.getChildren()) {
                    background.free((ItemSlot) actor);
                }
                itemTable.clear();
                for (HandshakeRegistry.Item item : Session.inventory.items) {
                    itemTable.add(background.obtain().setItem(item)).size(104).space(10);
                    // A row break after every fifth slot gives five columns: 5 × 104 + 4 × 10
                    // spacing + 2 × 6 padding = 572, exactly the scroll pane's width.
                    if (itemTable.getChildren().size % 5 == 0) {
                        itemTable.row();
                    }
                }
            }
        }

    }

}

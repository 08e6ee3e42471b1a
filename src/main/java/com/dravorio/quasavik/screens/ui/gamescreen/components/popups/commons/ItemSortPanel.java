/*
 * Shows the player's inventory as a scrollable grid of pooled item slots, with a count line and a
 * button that asks for sorting. Each time the panel is shown, onShow resizes the grid to the
 * inventory and assigns items to slots in order. getSlot and the per-slot click handler both
 * depend on that ordering. Clicking a filled slot hands it to the info-item popup. The sort button
 * sends a request and does not reorder anything locally.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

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
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;

public class ItemSortPanel extends ScreenGroup {

    private Table grid;
    /**
     * Slots are created lazily and recycled between rebuilds. Every slot this pool creates joins
     * one ButtonGroup, and a ButtonGroup allows only one checked button by default. Freed slots
     * stay in the group.
     */
    private final Pool<SlotItem> slotPool = new Pool<SlotItem>() {
        private ButtonGroup<Button> group = new ButtonGroup<>();
        @Override
        protected SlotItem newObject() {
            SlotItem slot = new SlotItem(renderer);
            group.add(slot);
            slot.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Empty slots ignore clicks, so the popup never receives a null item.
                    if (slot.getItem() == null) return;
                    InfoItemPopup infoPopup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    infoPopup.handleSelection(slot, slot.getItem(), ItemMenuOptions.CLOSE_OPTION);
                }
            });
            return slot;
        }
    };
    /**
     * Background patch that draw stretches over the whole 610×610 panel.
     */
    private Patch effect = Patch.load("ui/100", 50);

    public ItemSortPanel(CanvasRenderer renderer) {
        super(renderer);

        setSize(610, 610);

        buildLayout();
    }

    private void buildLayout() {
        // The grid field is assigned inside this call, so later code can reach the table directly
        // instead of going through the scroll pane. The pane sits 70 px up, which leaves a strip
        // underneath for the count text and the sort button.
        Actor gridScroll = ScrollPanes.createScrollPane(grid = new Table().pad(6).top().left());
        gridScroll.setSize(572, 521);
        gridScroll.setPosition(19, 70);

        addActor(gridScroll);
        addActor(new SortButton(renderer));
    }

    public SlotItem getSlot(int i) {
        // The cast assumes the grid's children are only slots, in item order. If other actors were
        // added to the grid, this would throw or return the wrong slot.
        return (SlotItem) grid.getChild(i);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background and count text are drawn before super.draw, so the slots and the button
        // render on top of them.
        renderer.drawPatchAt(effect, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        renderer.drawText(FontConfig.fontShadow, "Số lượng: " + GameWorld.inventoryCount
                + "/" + GameWorld.inventory.size, getX() + 28, getY() + 30, Alignment.A_4, 22, Color.WHITE);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void onShow() {
        Array<Item> items = GameWorld.inventory;
        // rebuild the slot grid only when the item count changed
        if (grid.getChildren().size != items.size) {
            for (Actor child : grid.getChildren())
                if (child instanceof SlotItem) slotPool.free((SlotItem) child);
            // Slots are freed before clear, so the pool can reuse them on the rebuild below.
            grid.clear();
            for (Item item : items) {
                // Example: with 12 items, a row break follows the 5th and the 10th slot, giving
                // rows of 5, 5 and 2.
                grid.add(slotPool.obtain()).size(104).space(10);
                // five slots per row
                if (grid.getChildren().size % 5 == 0) {
                    grid.row();
                }
            }
        }
        // Slot i shows item i, so the grid must hold only SlotItemButtons in item order. Items are
        // reassigned on every show, even when the grid was not rebuilt.
        for (int i = 0; i < items.size; i++)
            getSlot(i).setItem(items.get(i));
    }

    private class SortButton extends TextButton {

        public SortButton(CanvasRenderer renderer) {
            super("Sắp xếp", renderer);
            setSize(133, 50);
            setPosition(454, 10);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only a request is sent here; the grid is refilled from GameWorld.inventory
                    // on the next onShow.
                    PacketSender.getInstance().sortItems();
                }
            });
        }

        @Override
        protected void drawLabel() {
            // The divisors place the label slightly left of and above the centre. For a 133×50
            // button, that is about 64.9 and 27.8 px rather than 66.5 and 25.
            renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
        }

        @Override
        protected void drawBackground() {
            if (isPressed())
                renderer.setColor(Color.GRAY);

            renderer.drawAssetSizedAt(CachedTexture.get("ui/102"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            // The batch is flushed before the colour resets, so the grey tint applies only to the
            // pressed background.
            renderer.flush();
            renderer.resetColor();
        }
    }

    /**
     * Predicate that decides whether an item is accepted.
     */
    public interface Filter {

        boolean accept(Item item);
    }

}

/*
 * Shows the chest's items as a scrollable grid of pooled slots, five to a row, beside a bag panel
 * of the BOX category on the right. refresh returns every slot to the pool, empties the grid and
 * adds one slot for each entry of GameWorld.chestItems. draw paints the frame and title first,
 * then the children. Tapping a slot that holds an item opens InfoItemPopup with the take-out
 * option.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.box;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;

/**
 * The chest tab: what the character keeps in its chest (a tap offers to take it out) beside its
 * bag (a tap offers to store it).
 */
public class ChestPanel extends ScreenGroup {
    private final Table itemTable = new Table().pad(6).top().left();
    private final Patch frame = Patch.load("ui/100", 50);
    /**
     * Slots are reused across refreshes. The click listener is added once, when a slot is first
     * made, and it reads slot.getItem() at click time, so a reused slot acts on whatever item it
     * holds now.
     */
    private final Pool<SlotItem> slotPool = new Pool<SlotItem>() {
        @Override
        protected SlotItem newObject() {
            SlotItem slot = new SlotItem(renderer);
            slot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A slot with a null item (an empty place of the chest) ignores taps.
                    if (slot.getItem() == null) return;
                    GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class)
                            .handleSelection(slot, slot.getItem(), ItemMenuOptions.takeOutOption, ItemMenuOptions.takeOutOption);
                }
            });
            return slot;
        }
    };

    /** The slot at this place of the chest; null past the last. */
    public Actor getItem(int index) {
        return index < itemTable.getChildren().size ? itemTable.getChild(index) : null;
    }

    public ChestPanel(CanvasRenderer renderer) {
        super(renderer);
        // The grid scrolls inside a 572 by 512 area at (19, 49), which lies within the 610 by 610
        // frame drawn in draw.
        Actor itemPane = ScrollPanes.createScrollPane(itemTable);
        itemPane.setSize(572, 512);
        itemPane.setPosition(19, 49);
        addActor(itemPane);
        InventoryPanel bagPanel = new InventoryPanel(renderer, InventoryPanel.Category.BOX);
        // x 637 sits just right of the 610-wide chest frame.
        bagPanel.setPosition(637, 0);
        addActor(bagPanel);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The frame is drawn before super.draw so the grid and bag panel render over it. The
        // title's x of 305 is half of the frame's 610 width.
        renderer.drawPatchAt(frame, getX(), getY(), 610, 610, Alignment.A_7);
        renderer.drawText(FontConfig.fontShadow, "Rương đồ", getX() + 305, getY() + 576, Alignment.A_5, 30, Color.WHITE);
        super.draw(batch, parentAlpha);
    }

    /** Five slots a row, one for each place of the chest (a null place is empty). */
    @Override
    public void refresh() {
        // The slots must go back to the pool while they are still listed as children. After
        // clear() the list is empty and they would be lost to the pool.
        for (Actor actor : itemTable.getChildren()) slotPool.free((SlotItem) actor);
        itemTable.clear();
        for (Item item : GameWorld.chestItems) {
            itemTable.add(slotPool.obtain().setItem(item)).size(104).space(10);
            // A new row starts after each fifth slot. For example, 12 items give rows of 5, 5 and
            // 2.
            if (itemTable.getChildren().size % 5 == 0) itemTable.row();
        }
    }
}

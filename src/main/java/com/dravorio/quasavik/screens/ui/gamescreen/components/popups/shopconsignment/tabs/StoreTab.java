/*
 * Lists, five to a row, every entry of GameWorld.consignItems whose name equals the player's name,
 * and places the consignment InventoryPanel with its bottom-right corner at x 1247. refresh
 * rebuilds the grid from that list and reuses SlotItem actors through a pool. Clicking a slot
 * passes its current item to InfoItemPopup with the take-down action.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shopconsignment.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.shopconsignment.ConsignItem;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;

/**
 * The consignment popup's store: the player's own listings on the left, each of which its item
 * popup can take down, and the bag on the right, whose items go up for sale from theirs.
 */
public class StoreTab extends ScreenGroup {
    private final Patch frame = Patch.load("ui/100", 50);
    private final Table listings = new Table().top().left().pad(6);
    /**
     * Each pooled slot gets its listener once, when it is created. Because the listener reads
     * slot.getItem() at click time, a reused slot acts on the item refresh last gave it.
     */
    private final Pool<SlotItem> slotPool = new Pool<SlotItem>() {
        @Override
        protected SlotItem newObject() {
            final SlotItem slot = new SlotItem(renderer);
            slot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class).handleSelection(slot,
                            slot.getItem(), null, ItemActions.takeDownAction);
                }
            });
            return slot;
        }
    };

    public StoreTab(CanvasRenderer renderer) {
        super(renderer);
        Actor scroll = ScrollPanes.createScrollPane(listings);
        scroll.setSize(572, 521);
        // A 19 px margin on each side makes the 572 px pane fill the 610 px frame (19 + 572 + 19),
        // and its top edge at 540 leaves room for the title at 576.
        scroll.setPosition(19, 19);
        addActor(scroll);
        InventoryPanel bag = new InventoryPanel(renderer, InventoryPanel.Category.SHOP_CONSIGNMENT);
        bag.setPosition(1247, 0, Align.bottomRight);
        addActor(bag);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The frame is a fixed 610x610 square, drawn before super.draw so that the pane and the
        // bag appear over it.
        renderer.drawPatchAt(frame, getX(), getY(), 610, 610, Alignment.A_7);
        renderer.drawText(FontConfig.fontShadow, "Đang ký gửi", getX() + 305, getY() + 576, Alignment.A_8, 30, Color.WHITE);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void refresh() {
        // Slots must return to the pool before clear(), because afterwards they are no longer
        // children and cannot be found.
        for (Actor actor : listings.getChildren()) {
            if (actor instanceof SlotItem) slotPool.free((SlotItem) actor);
        }
        listings.clear();
        // Listings are the player's own when their seller is the player.
        for (ConsignItem listing : GameWorld.consignItems) {
            if (!listing.name.equals(Player.getInstance().info.name)) continue;
            SlotItem slot = slotPool.obtain().setItem(listing.item);
            listings.add(slot).size(104).space(10);
            // The count includes the slot just added, so a break follows the 5th, 10th and later
            // slots: 7 listings give a row of 5 and a row of 2. Five slots take 5*104 + 4*10 + 12
            // = 572 px, the pane's full width.
            if (listings.getChildren().size % 5 == 0) listings.row();
        }
    }
}

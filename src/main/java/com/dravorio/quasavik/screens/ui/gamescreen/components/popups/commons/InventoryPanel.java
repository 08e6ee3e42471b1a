/*
 * Shows the player's inventory as a five-column scrolling grid of pooled slots, with a count line
 * and a sort button, inside a popup panel. refresh() reads GameWorld.inventory, applies the
 * optional filter and reuses the slots it already holds unless the slot count changed. Clicking a
 * slot opens the InfoItemPopup with actions picked by the panel's category, which is fixed at
 * construction and read when the click happens. findSlot() searches the slots that the last
 * refresh() filled.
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
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.EquipmentMenuItems;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InventoryPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionMenu;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;

import java.util.Comparator;

public class InventoryPanel extends ScreenGroup {
    /**
     * Chooses which actions a clicked slot offers; only ITEMS_BAG builds a list of several
     * actions.
     */
    public enum Category {
        ITEMS_BAG,
        SHOP_CONSIGNMENT,
        MAIL,
        BOX,
        COMBINE,
        TRANSACTION
    }
    /**
     * Decides which inventory entries refresh() shows as items; entries that fail show as empty
     * slots.
     */
    public interface ItemFilter {
        boolean matches(Item item);
    }

    /**
     * Every slot this pool creates joins the same ButtonGroup and gets a click listener, so a slot
     * taken back out of the pool keeps both.
     */
    private final Pool<SlotItem> slotPool = new Pool<SlotItem>() {
        private ButtonGroup<Button> group = new ButtonGroup<>();

        @Override
        protected SlotItem newObject() {
            SlotItem slot = new SlotItem(renderer);
            group.add(slot);
            slot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicking an empty slot does nothing.
                    Item item = slot.getItem();
                    if (item == null) return;

                    // Requirement tùy theo kind/category
                    InfoItemPopup.ItemAction kindReq;
                    Array<InfoItemPopup.ItemAction> reqList = new Array<>();

                    // The switch reads the panel's category when the click happens, not when the
                    // slot was created.
                    switch (category) {
                        case ITEMS_BAG: {
                            data.Category kind = item.template.type;
                            // A locked kind only offers to close, whatever its code.
                            if (kind.unlocked) {
                                // Picks the main action from the kind id; any id not listed gets
                                // the generic use action.
                                switch (kind.id) {
                                    case 19:
                                        kindReq = EquipmentMenuItems.equipOption;
                                        break;
                                    case 20:
                                        kindReq = EquipmentMenuItems.equipOptionAlt;
                                        break;
                                    case 36:
                                        kindReq = EquipmentMenuItems.useOption;
                                        break;
                                    case 37:
                                        kindReq = EquipmentMenuItems.useOptionAlt;
                                        break;
                                    case 48:
                                        kindReq = InventoryPopup.useAction;
                                        break;
                                    default:
                                        kindReq = ItemActionMenu.use;
                                        break;
                                }
                            } else kindReq = ItemMenuOptions.CLOSE_OPTION;

                            // Items are listed in a fixed order: main action, then use-many,
                            // shortcut, lock and discard. For example, an unlocked kind 36 with
                            // quantity 3 that is not locked gives useOption, useMany, shortcut,
                            // lock, discard.
                            reqList.add(kindReq);
                            // Use-many is offered only when the stack holds more than one.
                            if (slot.getItem().quantity > 1) reqList.add(ItemActionMenu.useMany);
                            reqList.add(ItemActionMenu.shortcut);
                            // Locking is offered only for items that are not already locked.
                            if (!item.locked) reqList.add(ItemActionMenu.lock);
                            reqList.add(ItemMenuOptions.DISCARD_OPTION);

                            // Chuyển Array -> varargs
                            InfoItemPopup.ItemAction[] reqArray = new InfoItemPopup.ItemAction[reqList.size];
                            for (int i = 0; i < reqArray.length; i++) reqArray[i] = reqList.get(i);

                            // Passes kindReq as the main action along with the full list, which
                            // already contains it.
                            GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class).handleSelection(slot, slot.getItem(), kindReq, reqArray);
                            break;
                        }
                        // Each category below passes the same single action as both the main
                        // action and the only listed one.
                        case SHOP_CONSIGNMENT:
                            GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class)
                                    .handleSelection(slot, slot.getItem(), ItemActions.sellAction, ItemActions.sellAction);
                            break;
                        case MAIL:
                            GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class)
                                    .handleSelection(slot, slot.getItem(), ItemActions.selectAction, ItemActions.selectAction);
                            break;
                        case COMBINE:
                            GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class)
                                    .handleSelection(slot, slot.getItem(), ItemMenuOptions.equipOption, ItemMenuOptions.equipOption);
                            break;
                        case BOX:
                            GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class)
                                    .handleSelection(slot, slot.getItem(), ItemMenuOptions.storeOption, ItemMenuOptions.storeOption);
                            break;
                        case TRANSACTION:
                            GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class)
                                    .handleSelection(slot, slot.getItem(), InventoryPopup.selectAction, InventoryPopup.selectAction);
                            break;
                    }
                }
            });
            return slot;
        }
    };
    /**
     * Background patch that draw() stretches over the whole panel.
     */
    private Patch effect = Patch.load("ui/100", 50);
    private Table itemTable;
    private Category category;
    private ItemFilter filter;

    /**
     * The category is set before the layout is built, and every slot listener reads it.
     */
    public InventoryPanel(CanvasRenderer renderer, Category category) {
        super(renderer);
        this.category = category;
        setSize(610, 610);
        buildLayout();
    }

    /**
     * The grid scrolls inside a 572x521 area above the bottom strip, and the strip holds the count
     * text and the sort button.
     */
    private void buildLayout() {
        itemTable = new Table().pad(6).top().left();
        Actor scroll = ScrollPanes.createScrollPane(itemTable);
        scroll.setSize(572, 521);
        scroll.setPosition(19, 70);
        addActor(scroll);
        addActor(new SortButton(renderer));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background and count text are drawn first, and super.draw then paints the scroll
        // grid and the button over them.
        renderer.drawPatchAt(effect, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // Shows GameWorld.inventoryCount over the size of the inventory array, so empty entries
        // count toward the total.
        renderer.drawText(FontConfig.fontShadow, "Số lượng: " + GameWorld.inventoryCount + "/" + GameWorld.inventory.size,
                getX() + 28, getY() + 30, Alignment.A_4, 22, Color.WHITE);
        super.draw(batch, parentAlpha);
    }

    /**
     * Returns this so it can be chained after the constructor; the new filter shows only on the
     * next refresh().
     */
    public InventoryPanel setFilter(ItemFilter filter) {
        this.filter = filter;
        return this;
    }

    @Override
    public void refresh()
    {
        // With no filter the inventory is copied as it is, null entries included, so empty
        // positions stay where they are.
        Array<Item> allItems = GameWorld.inventory;

        Array<Item> filtered = new Array<>();
        if (filter == null) filtered.addAll(allItems);
        else {
            // An entry that fails the filter becomes null, so the list keeps the inventory's
            // length.
            for (Item item : allItems)
                if (item != null && filter.matches(item)) filtered.add(item);
                else filtered.add(null);
            // The comparator only tells null from non-null, so every null moves to the end and the
            // matching items come first.
            filtered.sort(new Comparator<Item>() {
                @Override
                public int compare(Item o1, Item o2) {
                    if (o1 == null && o2 != null) return 1;
                    if (o1 != null && o2 == null) return -1;
                    return 0;
                }
            });
        }

        // Slots are rebuilt only when the count differs; otherwise the existing slots are reused
        // and only their items change.
        if (itemTable.getChildren().size != filtered.size) {
            // Slots go back to the pool before the table is cleared, so they can be obtained again
            // below.
            for (Actor child : itemTable.getChildren())
                if (child instanceof SlotItem) slotPool.free((SlotItem) child);
            itemTable.clear();
            for (Item item : filtered) {
                itemTable.add(slotPool.obtain()).size(104).space(10);
                // A row break follows every fifth slot. For example, 12 entries give rows of 5, 5
                // and 2.
                if (itemTable.getChildren().size % 5 == 0) itemTable.row();
            }
        }

        // Assumes the table's children are exactly the slots, in the order of filtered.
        for (int i = 0; i < filtered.size; i++) ((SlotItem) itemTable.getChild(i)).setItem(filtered.get(i));
    }

    /**
     * Returns the first slot, in grid order, whose item's template type id equals any given id. It
     * returns null when no ids are given, when none match, or when every slot is empty.
     */
    public SlotItem findSlot(int... itemIds) {
        if (itemIds == null || itemIds.length == 0) return null;
        for (Actor actor : itemTable.getChildren()) {
            if (!(actor instanceof SlotItem)) continue;
            SlotItem slot = (SlotItem) actor;
            if (slot.getItem() == null) continue;
            for (int id : itemIds) if (slot.getItem().template.type.id == id) return slot;
        }
        return null;
    }

    private class SortButton extends TextButton {
        public SortButton(CanvasRenderer renderer) {
            super("Sắp xếp", renderer);
            setSize(133, 50);
            setPosition(454, 10);
            addListener(new ClickListener() {
                // The click only sends a sort request; this button does not reorder the grid
                // itself.
                @Override public void clicked(InputEvent event, float x, float y) { PacketSender.getInstance().sortItems(); }
            });
        }

        @Override protected void drawLabel() {
            renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                    Alignment.A_5, 22, Color.WHITE);
        }

        @Override protected void drawBackground() {
            // The pressed tint is set before drawing and reset after the flush, so it applies to
            // this texture only.
            if (isPressed()) renderer.setColor(Color.GRAY);
            renderer.drawAssetSizedAt(CachedTexture.get("ui/102"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.flush();
            renderer.resetColor();
        }
    }
}

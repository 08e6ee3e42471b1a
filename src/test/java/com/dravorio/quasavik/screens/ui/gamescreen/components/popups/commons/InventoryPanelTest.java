/*
 * Checks InventoryPanel's item filter with no running game. The test registers two categories and
 * two item templates, fills GameWorld.inventory with three items, and reads the item in each slot
 * of the panel's scrolled table. There is one slot for every bag entry: entries the filter refuses
 * become empty slots at the end, and a null filter shows every item.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dravorio.UiStage;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class InventoryPanelTest {

    private static List<Item> shown(InventoryPanel panel) {
        // Assumes the panel's first child is a ScrollPane around a Table of SlotItems; any other
        // layout fails on a cast.
        Table slots = (Table) ((ScrollPane) panel.getChild(0)).getActor();
        List<Item> items = new ArrayList<>();
        for (Actor slot : slots.getChildren()) items.add(((SlotItem) slot).getItem());
        return items;
    }

    @Test
    public void showsOnlyTheBagItemsThatItsFilterLetsThrough() {
        UiStage ui = new UiStage();
        data.Category.register(new data.Category(19, "Vũ khí", "", "", ""));
        data.Category.register(new data.Category(20, "Áo", "", "", ""));
        data.Item.register(new data.Item(1, 19, 0, "Kiếm", "icon/1", "", "", 0, ""));
        data.Item.register(new data.Item(2, 20, 0, "Áo", "icon/2", "", "", 0, ""));
        // The sword and the dagger use template 1, in category 19, and the coat uses template 2,
        // in category 20, so a filter on category 19 keeps two of the three.
        Item sword = new Item(10, 1, null, 1, false, 0, -1);
        Item coat = new Item(11, 2, null, 1, false, 0, -1);
        Item dagger = new Item(12, 1, null, 3, false, 0, -1);
        // The bag is static and shared, so it is cleared before the three test items are added.
        GameWorld.inventory.clear();
        GameWorld.inventory.addAll(sword, coat, dagger);

        InventoryPanel panel = new InventoryPanel(ui.renderer, InventoryPanel.Category.ITEMS_BAG)
                .setFilter(item -> item.template.type.id == 19);
        panel.refresh();
        // one slot per bag entry: those the filter refuses show empty, at the end
        assertEquals(Arrays.asList(sword, dagger, null), shown(panel));

        // setFilter returns the panel; refresh must be called again before the slots reflect the
        // new filter.
        panel.setFilter(null).refresh();
        assertEquals(Arrays.asList(sword, coat, dagger), shown(panel));
    }
}

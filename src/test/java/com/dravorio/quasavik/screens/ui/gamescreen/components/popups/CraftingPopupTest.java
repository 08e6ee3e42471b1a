package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.GameHarness;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.CombinePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.BrewTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.CombinePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.CombineTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.FusionTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.TransmuteTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.UpgradeTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.github.tommyettinger.textra.TextraLabel;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;
import static com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Popups.*;
import static org.junit.Assert.*;

/** Each crafting tab, opened by its line of the NPC's menu: its items go in from the bag, its button crafts. */
public class CraftingPopupTest {

    @BeforeClass
    public static void enter() throws Exception {
        GameHarness.enterWorld("crafter");
        until(() -> GameWorld.inventory.size > 0);
        // the materials, from the shop (template, slot, count)
        int[][] buys = {{25, 4, 2}, {28, 6, 2}, {201, 7, 2}, {23, 8, 3}, {32, 9, 1}, {27, 10, 3}, {171, 11, 1}, {331, 12, 1}, {30, 13, 5}};
        for (int[] buy : buys) PacketSender.getInstance().sendBuyItem(buy[0], 0, buy[1], buy[2]);
        until(() -> count("Mảnh vật tổ") == 5);
    }

    @Test
    public void theUpgradeTabUpgradesTheArmourWithAStoneAndGivesItBack() throws Exception {
        CombinePopup crafting = open("Nâng cấp");
        // only the tab of the NPC's line shows
        assertTrue(crafting.getTabButton("Nâng cấp").isVisible());
        assertFalse(crafting.getTabButton("Pha chế").isVisible());
        UpgradeTab upgrade = crafting.findChild(UpgradeTab.class);
        long gold = GameWorld.gold;
        put(upgrade, "Giày da", 1);
        put(upgrade, "Đá cường hóa", 1);
        click(button(upgrade, "Nâng cấp"));
        Actor result = result(upgrade, "Giày da +1");
        assertTrue(said(upgrade, "Thành công 1 lần."));
        until(() -> GameWorld.gold == gold - 100);
        // Lấy ra: the result back to the bag
        int armour = count("Giày da +1");
        itemAction(result, 0);
        until(() -> count("Giày da +1") == armour + 1);
        // the slots empty, nothing is made
        click(button(upgrade, "Nâng cấp"));
        until(() -> said(upgrade, "Thiếu nguyên liệu."));
        // the smith's weapon in the armour's place makes its own +1
        int swords = count("Kiếm sắt");
        PacketSender.getInstance().craftWeapon(0);
        until(() -> count("Kiếm sắt") == swords + 1);
        put(upgrade, "Kiếm sắt", 1);
        put(upgrade, "Đá cường hóa", 1);
        click(button(upgrade, "Nâng cấp"));
        result(upgrade, "Kiếm sắt +1");
    }

    @Test
    public void theSocketTabSocketsAStoneIntoTheArmourAndTakesItOut() throws Exception {
        CombinePanel socket = open("Khảm ngọc").findChild(CombinePanel.class);
        put(socket, "Giày da", 1);
        put(socket, "Ngọc khảm", 1);
        click(button(socket, "Khảm"));
        until(() -> said(socket, "Thành công 1 lần."));
        // the first star place holds the stone; its Gỡ khảm puts it back in the bag
        Actor star = result(socket, "Ngọc khảm");
        itemAction(star, 0);
        until(() -> count("Ngọc khảm") == 1);
    }

    @Test
    public void theBrewTabBrewsAPotion() throws Exception {
        BrewTab brew = open("Pha chế").findChild(BrewTab.class);
        put(brew, "Thảo dược", 1);
        put(brew, "Bình nước", 1);
        click(button(brew, "Pha chế"));
        result(brew, "Thuốc hồi phục");
        assertTrue(said(brew, "Thành công 1 lần."));
    }

    @Test
    public void theCraftTabMakesASword() throws Exception {
        CombineTab craft = open("Chế tác").findChild(CombineTab.class);
        put(craft, "Đá linh thạch", 1);
        put(craft, "Phôi trang bị", 1);
        click(button(craft, "Ghép"));
        result(craft, "Kiếm sắt");
        assertTrue(said(craft, "Thành công 1 lần."));
    }

    @Test
    public void theConvertTabTurnsTheArmourIntoABowAndEachSlotGivesItsItemBack() throws Exception {
        TransmuteTab convert = open("Chuyển hóa").findChild(TransmuteTab.class);
        sync();
        int armour = count("Giày da"), bows = count("Cung gỗ");
        put(convert, "Giày da", 1);
        // a slot's Chọn puts its item in again, which takes it out: an input, then the result
        itemAction(result(convert, "Giày da"), 0);
        until(() -> count("Giày da") == armour && result(convert, "Giày da", false) == null);
        put(convert, "Giày da", 1);
        put(convert, "Bùa chuyển hóa", 1);
        click(button(convert, "Chuyển hóa"));
        itemAction(result(convert, "Cung gỗ"), 0);
        assertTrue(said(convert, "Thành công 1 lần."));
        until(() -> count("Cung gỗ") == bows + 1);
    }

    @Test
    public void theTotemTabJoinsFivePiecesPayingInBlueStone() throws Exception {
        FusionTab totem = open("Ghép vật tổ").findChild(FusionTab.class);
        put(totem, "Mảnh vật tổ", 5);
        // Dùng lam thạch: two blue stones (Đá linh thạch) in place of the gold
        click(button(totem, "Dùng lam thạch"));
        until(() -> GameWorld.crafting.counter.count == 1);
        long gold = GameWorld.gold;
        int stones = count("Đá linh thạch");
        click(button(totem, "Chế tác 1"));
        result(totem, "Vật tổ");
        assertTrue(said(totem, "Thành công 1 lần."));
        until(() -> count("Đá linh thạch") == stones - 2);
        assertEquals(gold, GameWorld.gold);
    }

    /** Picks the NPC's menu line and waits for the crafting popup that the server opens on its tab. */
    private static CombinePopup open(String line) throws InterruptedException {
        manager().hideAll();
        npcLine(line);
        return shown(CombinePopup.class);
    }

    /** Taps the bag item of the tab's item panel and its Chọn, with the count when it asks. */
    private static void put(Actor tab, String name, int count) throws InterruptedException {
        InventoryPanel bag = find(tab, InventoryPanel.class, panel -> true);
        until(() -> find(bag, SlotItem.class, slot -> slot.getItem() != null && name.equals(slot.getItem().template.name)) != null);
        SlotItem item = find(bag, SlotItem.class, slot -> slot.getItem() != null && name.equals(slot.getItem().template.name));
        if (item.getItem().quantity > 1) {
            itemAction(item, 0);
            InputPopup input = shown(InputPopup.class);
            input.setText(String.valueOf(count));
            click(input.getButton());
        } else {
            itemAction(item, 0);
        }
        until(() -> result(tab, name, false) != null);
    }

    /** The crafting slot (not the bag's) that shows this item, once it does. */
    private static SlotItem result(Actor tab, String name) throws InterruptedException {
        until(() -> result(tab, name, false) != null);
        return result(tab, name, false);
    }

    private static SlotItem result(Actor tab, String name, boolean unused) {
        List<SlotItem> slots = all(tab, SlotItem.class, slot -> slot.getItem() != null && name.equals(slot.getItem().template.name)
                && !inBag(slot));
        return slots.isEmpty() ? null : slots.get(0);
    }

    private static boolean inBag(Actor actor) {
        for (Actor up = actor; up != null; up = up.getParent()) if (up instanceof InventoryPanel) return true;
        return false;
    }

    /** Whether the tab's result text says this. */
    private static boolean said(Actor tab, String text) {
        return find(tab, TextraLabel.class, label -> label.storedText != null && label.storedText.contains(text)) != null;
    }
}

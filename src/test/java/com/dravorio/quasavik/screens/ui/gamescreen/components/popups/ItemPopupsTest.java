/*
 * Drives the item popups of the character Kiếm Khách through the game's PopupManager: helpers open
 * a popup and wait for its slide-in, find a slot by item name, tap it, then poll GameWorld until
 * the answer shows in the bag, the equipment, the chest or the money. Before each test every popup
 * is hidden and the menu and chest are waited out, but the world is not reset, so bag contents
 * carry from test to test. The helpers count and shown are also used by NpcAndPlayerPopupsTest.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.box.BoxPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.LabeledValuePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.PetTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.TableTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.github.tommyettinger.textra.TextraLabel;
import com.github.tommyettinger.textra.TypingLabel;
import config.GameConfig;
import menu.MenuPanel;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static com.dravorio.GameHarness.*;
import static org.junit.Assert.*;

/**
 * The item popups of a character in the world, against the stand-in server: an item's details and
 * actions, the character/bag popup, the pet tab, the money strips and the input popup.
 */
public class ItemPopupsTest {
    /**
     * Set once in enter and shared by every test and helper.
     */
    static PopupManager popups;
    static InfoItemPopup info;
    static MenuPanel menu;

    @BeforeClass
    public static void enter() throws Exception {
        enterWorld("Kiếm Khách");
        popups = GameApp.instance.getGameScreen().ui.popupManager;
        info = popups.findPopup(InfoItemPopup.class);
        menu = popups.findPopup(MenuPanel.class);
    }

    @Before
    public void nothingShown() throws Exception {
        popups.hideAll();
        // Hiding may take frames, so the menu and chest are polled until hidden before a test taps
        // anything.
        until(() -> !menu.isVisible() && !popups.findPopup(BoxPopup.class).isVisible());
    }

    /** The texts of the labels under root, in order, each followed by |. */
    static String shown(Actor root) {
        StringBuilder all = new StringBuilder();
        // The callback only collects: it answers false for each label so none counts as found and
        // the whole tree is read. A TypingLabel gives its original text rather than storedText.
        find(root, TextraLabel.class, label -> {
            all.append(label instanceof TypingLabel ? ((TypingLabel) label).getOriginalText() : label.storedText).append('|');
            return false;
        });
        return all.toString();
    }

    static Item held(Array<Item> places, String name) {
        // Null entries are empty places; the first item with the name is returned, or null when
        // there is none.
        for (Item item : places) if (item != null && name.equals(item.template.name)) return item;
        return null;
    }

    static int count(String name) {
        int count = 0;
        // Quantities of every stack with the name are summed, so stacks of 2 and 3 count as 5;
        // with none the count is 0.
        for (Item item : GameWorld.inventory) if (item != null && name.equals(item.template.name)) count += item.quantity;
        return count;
    }

    static SlotItem slotOf(Actor root, String name) {
        return find(root, SlotItem.class, slot -> slot.getItem() != null && name.equals(slot.getItem().template.name));
    }

    /** Shows the popup of this type, unless it shows, and waits for it to slide in. */
    static <T extends Popup> T open(PopupType type, Class<T> kind) throws InterruptedException {
        // showPopup is skipped when the popup already shows; an empty action list means the
        // slide-in has ended.
        T popup = popups.findPopup(kind);
        if (!popup.isVisible()) popups.showPopup(type);
        until(() -> popup.getActions().size == 0);
        return popup;
    }

    static BagTab bag() throws InterruptedException {
        // Opens or reuses the menu popup and taps its Hành trang tab, then returns the bag tab
        // from the shared menu.
        click(open(PopupType.GENERIC_POPUP, MenuPanel.class).getTabButton("Hành trang"));
        return menu.findChild(BagTab.class);
    }

    /** Where an item is tapped. */
    interface Place {
        Actor get() throws InterruptedException;
    }

    /** Keys typed into what has the keyboard's focus. */
    static void type(String keys) {
        // Each character goes to the stage as keyTyped, which hands it to the keyboard focus.
        for (char key : keys.toCharArray()) popups.getStage().keyTyped(key);
    }

    /** One action of the details: the item and where it is tapped, what is typed then, how the bag answers. */
    static final class Row {
        final String item;
        final Place place;
        final InfoItemPopup.ItemAction action;
        /**
         * Null when the action asks for no input; otherwise typed into the input popup the action
         * opens.
         */
        final String typed;
        /**
         * Polled with until after the action; the row passes once it turns true.
         */
        final BooleanSupplier answered;

        Row(String item, Place place, InfoItemPopup.ItemAction action, String typed, BooleanSupplier answered) {
            this.item = item;
            this.place = place;
            this.action = action;
            this.typed = typed;
            this.answered = answered;
        }
    }

    @Test
    public void tappingAnItemShowsItsDetailsAndEachActionSendsItsRequestAndTheBagFollowsTheAnswer() throws Exception {
        // Places are lambdas evaluated at each row, so each row opens or reuses the popup it needs
        // at that moment.
        Place bag = () -> bag().bagPanel, worn = () -> bag().bagHeader;
        Place chest = () -> open(PopupType.BOX_POPUP, BoxPopup.class).chestPanel;
        // The bag panel inside the chest popup, from which an item is stored.
        Place chestBag = () -> find(chest.get(), InventoryPanel.class, panel -> true);
        // Read once: the gold checks count from here, +100 after the gold bag and +110 after the
        // sale, so the one potion sold brings 10.
        long gold = GameWorld.gold;
        // Rows run in order on one bag, each expecting what earlier rows left: potions go to 4
        // after one use, 1 after using 3, 0 after the sale, and the fire stone goes into the chest
        // and comes back as 3.
        Row[] rows = {
                new Row("Áo vải", bag, EquipmentMenuItems.equipOption, null, () -> count("Áo vải") == 0
                        && "Áo vải".equals(GameWorld.equipment.get(1).template.name)),
                new Row("Áo vải", worn, ItemActionMenu.unequip, null, () -> count("Áo vải") == 1 && GameWorld.equipment.get(1) == null),
                new Row("Bình máu", bag, EquipmentMenuItems.useOption, null, () -> count("Bình máu") == 4),
                new Row("Bình máu", bag, ItemActionMenu.useMany, "3", () -> count("Bình máu") == 1),
                new Row("Túi vàng", bag, InventoryPopup.useAction, null, () -> count("Túi vàng") == 1 && GameWorld.gold == gold + 100),
                new Row("Túi vàng", bag, ItemMenuOptions.DISCARD_OPTION, null, () -> count("Túi vàng") == 0),
                new Row("Bình máu", null, ItemMenuOptions.SELL_OPTION, null, () -> count("Bình máu") == 0 && GameWorld.gold == gold + 110),
                new Row("Cỏ hồi sinh", bag, ItemActionMenu.lock, null, () -> held(GameWorld.inventory, "Cỏ hồi sinh").locked),
                new Row("Đá lửa", bag, ItemActionMenu.shortcut, null, () -> GameConfig.showShortcutHint
                        && GameConfig.shortcutItemId == held(GameWorld.inventory, "Đá lửa").id),
                new Row("Đá lửa", chestBag, ItemMenuOptions.storeOption, null, () -> count("Đá lửa") == 0 && held(GameWorld.chestItems, "Đá lửa") != null),
                new Row("Đá lửa", chest, ItemMenuOptions.takeOutOption, null, () -> count("Đá lửa") == 3 && held(GameWorld.chestItems, "Đá lửa") == null),
        };
        for (Row row : rows) {
            // Names the row in assertion messages by item and action class.
            String what = row.item + ": " + row.action.getClass().getName();
            if (row.place != null) {
                click(slotOf(row.place.get(), row.item));
            } else {
                // the bag offers no sale: the details open with it as the callers that sell open them
                SlotItem slot = slotOf(bag.get(), row.item);
                info.handleSelection(slot, slot.getItem(), row.action, row.action);
            }
            until(info::isVisible);
            // Only the first row, the cloth armour, checks the details text, the buttons offered,
            // that a single item lacks useMany, and that the popup lies on the screen.
            if (row == rows[0]) {
                String text = shown(info);
                assertTrue(text, text.startsWith("Áo vải|") && text.contains("Áo của tân thủ.") && text.contains("Giáp +6\nHP tối đa +30"));
                assertTrue("its stone", text.contains("Đá lửa\nTấn công +2"));
                for (InfoItemPopup.ItemAction offered : new InfoItemPopup.ItemAction[]{ItemActionMenu.shortcut, ItemActionMenu.lock, ItemMenuOptions.DISCARD_OPTION}) {
                    assertNotNull(info.findButton(offered));
                }
                assertNull("a single one is not used by the count", info.findButton(ItemActionMenu.useMany));
                assertTrue("on the screen", info.getX() >= 0 && info.getX() + info.getWidth() <= GameConfig.SCREEN_WIDTH && info.getY() >= 0);
            }
            assertNotNull(what, info.findButton(row.action));
            click(info.findButton(row.action));
            // Tapping an action hides the details at once, before any answer.
            assertFalse(what, info.isVisible());
            // For rows with input the input popup must open; the text is typed and its button
            // tapped.
            if (row.typed != null) {
                InputPopup input = popups.findPopup(InputPopup.class);
                assertTrue(what, input.isVisible());
                frame();
                type(row.typed);
                click(input.getButton());
            }
            // Rethrown with the row's name so a timeout tells which action got no answer.
            try {
                until(row.answered);
            } catch (AssertionError e) {
                throw new AssertionError(what + " not answered", e);
            }
        }
    }

    @Test
    public void aDoubleTapRunsTheDefaultActionWithoutShowingTheDetails() throws Exception {
        // Two taps on the same sword run its default action, which puts it in equipment place 0.
        SlotItem sword = slotOf(bag().bagPanel, "Kiếm gỗ");
        click(sword);
        click(sword);
        until(() -> GameWorld.equipment.get(0) != null && "Kiếm gỗ".equals(GameWorld.equipment.get(0).template.name));
        // Frames are drawn for 400 ms so any delayed single-tap handling has time to show the
        // details.
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) frame();
        assertFalse(info.isVisible());
    }

    @Test
    public void aSecondTapOnAnotherItemShowsItsDetailsAndRunsNothing() throws Exception {
        BagTab bag = bag();
        // A tap on the fire stone and then the black cat: the second shows the cat's details, and
        // 20 frames later the cat is still in the bag, so no action ran.
        click(slotOf(bag.bagPanel, "Đá lửa"));
        click(slotOf(bag.bagPanel, "Mèo mun"));
        until(info::isVisible);
        assertTrue(shown(info).startsWith("Mèo mun|"));
        for (int i = 0; i < 20; i++) frame();
        assertEquals("not put out", 1, count("Mèo mun"));
    }

    /** The value a row of the character sheet shows. */
    static String row(Actor sheet, String name) {
        // Finds the panel whose labels start with the colour tag and -name, then takes the second
        // label without the tag: labels [#8B4E23]-Tấn công|[#8B4E23]40| give 40.
        LabeledValuePanel row = find(sheet, LabeledValuePanel.class, panel -> shown(panel).startsWith("[#8B4E23]-" + name + "|"));
        return shown(row).split("\\|")[1].substring("[#8B4E23]".length());
    }

    /** A weapon of the smith's list, made (as the choose-weapon popup asks) and in the bag. */
    static Item crafted(int index) throws InterruptedException {
        // Ids in the bag before crafting; the made item is the first whose id is not among them.
        List<Integer> had = new ArrayList<>();
        for (Item item : GameWorld.inventory) if (item != null) had.add(item.id);
        Supplier<Item> made = () -> {
            for (Item item : GameWorld.inventory) if (item != null && !had.contains(item.id)) return item;
            return null;
        };
        // Sent straight to the server with the smith list's index, without the popup.
        PacketSender.getInstance().craftWeapon(index);
        until(() -> made.get() != null);
        return made.get();
    }

    @Test
    public void theCharacterPopupShowsTheSheetTheEquipmentAndTheBagAndSortsTheBag() throws Exception {
        // two weapons from the smith, the first thrown away again: a hole before the second
        Item bow = crafted(1), sword = crafted(0);
        int hole = 0;
        while (GameWorld.inventory.get(hole) == null || GameWorld.inventory.get(hole).id != bow.id) hole++;
        PacketSender.getInstance().discardItem(bow.id);
        // A final copy of hole for the lambda.
        int bowPlace = hole;
        until(() -> GameWorld.inventory.get(bowPlace) == null);

        BagTab bag = bag();
        List<SlotItem> places = new ArrayList<>();
        // Collects every slot in the order find visits them: the callback answers false after each
        // add.
        find(bag.bagPanel, SlotItem.class, slot -> !places.add(slot));
        assertEquals(20, places.size());
        assertNull(places.get(hole).getItem());
        assertTrue("a hole before the sword", places.indexOf(find(bag.bagPanel, SlotItem.class, slot -> slot.getItem() != null && slot.getItem().id == sword.id)) > hole);
        click(find(bag.bagPanel, TextButton.class, button -> "Sắp xếp".equals(text(button))));
        // Sorted means template ids never fall along the places, with empty places counted as
        // Integer.MAX_VALUE so they may only trail: ids 3, 5, empty pass, while 3, empty, 5 fail.
        BooleanSupplier sorted = () -> {
            int last = 0;
            for (SlotItem slot : places) {
                int template = slot.getItem() == null ? Integer.MAX_VALUE : slot.getItem().template.id;
                if (template < last) return false;
                last = template;
            }
            return true;
        };
        until(sorted);

        click(menu.getTabButton("Nhân vật"));
        TableTab sheet = menu.findChild(TableTab.class);
        frame();
        assertEquals("Kiếm Khách", row(sheet, "Nhân vật"));
        // Attack is not yet 40; equipping the sword makes it 40 and puts Kiếm sắt among the worn
        // slots.
        assertNotEquals("40", row(sheet, "Tấn công"));
        PacketSender.getInstance().sendEquip(sword.id);
        until(() -> "40".equals(row(sheet, "Tấn công")));
        assertNotNull("worn", slotOf(sheet.slotGroup, "Kiếm sắt"));
    }

    @Test
    public void thePetTabShowsThePetOutHidesItAndMakesRoom() throws Exception {
        collection.CollectionPopup collection = open(PopupType.COLLECTION_POPUP, collection.CollectionPopup.class);
        click(collection.getTabButton("Thú cưng"));
        PetTab pets = collection.findChild(PetTab.class);
        // Equipping the white rabbit from the bag makes it the pet in the tab's default slot, with
        // its move-speed bonus in the text.
        PacketSender.getInstance().sendEquip(held(GameWorld.inventory, "Thỏ trắng").id);
        until(() -> ((SlotItem) pets.getDefaultButton()).getItem() != null);
        assertEquals("Thỏ trắng", ((SlotItem) pets.getDefaultButton()).getItem().template.name);
        assertTrue(shown(pets), shown(pets).contains("Tốc độ di chuyển +20"));

        ToggleButton hide = find(pets, ToggleButton.class, button -> "Ẩn thú cưng".equals(text(button)));
        // The hide toggle sets petHidden and stays checked.
        click(hide);
        until(() -> GameWorld.petHidden);
        assertTrue(hide.isChecked());

        long gems = GameWorld.gems;
        // The info panel's button is found by its class name nested under PetTab$InfoPanel$;
        // tapping it spends 10 gems and shows a label that the pen holds 8.
        click(find(pets, HoverButton.class, button -> button.getClass().getName().startsWith(PetTab.class.getName() + "$InfoPanel$")));
        until(() -> GameWorld.gems == gems - 10);
        until(() -> find(popups.getStage().getRoot(), TextraLabel.class, label -> label.storedText.contains("Chuồng thú cưng chứa được 8 con.")) != null);
    }

    @Test
    public void theMoneyStripsShowTheCharactersMoneyAndFollowIt() throws Exception {
        open(PopupType.GENERIC_POPUP, MenuPanel.class);
        ItemPanel strips = find(menu, ItemPanel.class, panel -> true);
        List<HoverButton> buttons = new ArrayList<>();
        find(strips, HoverButton.class, button -> !buttons.add(button));
        // The strip buttons keep their text in a private field named text, read by reflection.
        java.lang.reflect.Field text = buttons.get(0).getClass().getDeclaredField("text");
        text.setAccessible(true);
        // Default-locale integer grouping, matched against the strips in the order gold, coins,
        // gems.
        NumberFormat grouped = NumberFormat.getIntegerInstance();
        long[] money = {GameWorld.gold, GameWorld.coins, GameWorld.gems};
        for (int i = 0; i < 3; i++) assertEquals(grouped.format(money[i]), text.get(buttons.get(i)));

        // Crafting weapon 0 costs 1000 gold; the first strip must show the new total.
        PacketSender.getInstance().craftWeapon(0);
        until(() -> GameWorld.gold == money[0] - 1000);
        assertEquals(grouped.format(money[0] - 1000), text.get(buttons.get(0)));
    }

    @Test
    public void theInputPopupTakesOnlyDigitsAndHandsTheValueOn() throws Exception {
        InputPopup input = popups.findPopup(InputPopup.class);
        String[] given = {null};
        // A digits-only filter and a callback that stores what the popup hands on.
        input.show("Nhập số lượng", new TextField.TextFieldFilter.DigitsOnlyFilter(), "", value -> given[0] = value);
        frame();
        // a1b2 keeps only 1 and 2, so both the field and the callback hold 12.
        type("a1b2");
        assertEquals("12", find(input, TextField.class, field -> true).getText());
        click(input.getButton());
        assertFalse(input.isVisible());
        assertEquals("12", given[0]);
    }
}

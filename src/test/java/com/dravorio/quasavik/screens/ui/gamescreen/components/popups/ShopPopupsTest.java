/*
 * Drives the game's shop-related popups through GameHarness. One character enters the world once
 * for the whole class. Each test then opens a popup, reads the texts drawn on screen, clicks its
 * controls and uses until to wait for GameWorld to change. All tests share that character's gold,
 * inventory and other GameWorld state, so each assertion compares against a value read just before
 * the action rather than a fixed amount. The mobile recharge test installs its own
 * PurchaseListener and the Android platform, then restores Desktop and calls hideAll in a finally
 * block so later tests start from the desktop layout.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dravorio.GameHarness;
import com.dravorio.core.game.ui.components.EditableField;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.UiHelper;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.CollectionPage;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.handbook.HandbookPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.handbook.tabs.HandbookTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.minimap.MiniMapPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.recharge.tabs.RechargeTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.recharge.tabs.RechargeTabPage;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.ShopPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.tabs.ShopTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shopconsignment.ConsignmentPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shopconsignment.tabs.ConsignmentTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.vip.VipPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.github.tommyettinger.textra.TextraLabel;
import org.junit.BeforeClass;
import org.junit.Test;
import platform.ProductRequest;
import platform.PurchaseListener;

import java.util.ArrayList;
import java.util.List;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.drawnTexts;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;
import static com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Popups.*;
import static org.junit.Assert.*;

/** The shop, consignment, VIP and recharge popups, collections, the handbook and the minimap. */
public class ShopPopupsTest {

    @BeforeClass
    public static void enter() throws Exception {
        // Runs once per class, so every test spends from and adds to the same character's gold and
        // bag.
        GameHarness.enterWorld("shoptester");
        // Desktop is the default for every test; on this platform the recharge popup shows the
        // card list that the desktop recharge test expects.
        GameHarness.platform(Application.ApplicationType.Desktop);
        // Blocks until the world's data has arrived: a non-empty bag and exactly three cards,
        // which match the three card texts the desktop recharge test looks for.
        until(() -> GameWorld.inventory.size > 0 && GameWorld.cards.size == 3);
    }

    @Test
    public void theShopListsItsCategoriesAndBuysOneOrMany() throws Exception {
        npcLine("Cửa hàng");
        ShopPopup shop = shown(ShopPopup.class);
        assertNotNull(shop.getTabButton("Cửa hàng dược phẩm"));
        assertNotNull(shop.getTabButton("Nguyên liệu"));
        List<String> texts = drawnTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Bình máu", "Giá bán: 20")));
        // Gold and potion count are read before buying because earlier tests may already have
        // changed them.
        long gold = GameWorld.gold;
        int potions = count("Bình máu");
        // Action 0 on the first shop entry is a single purchase; the wait on the next step lets
        // the server's answer land before gold is compared.
        itemAction(named(shop.findChild(ShopTab.class), "ShopItemButton").get(0), 0);
        until(() -> count("Bình máu") == potions + 1);
        // One potion at the drawn price of 20 leaves the snapshot minus 20.
        assertEquals(gold - 20, GameWorld.gold);
        // Mua nhiều asks how many
        itemAction(named(shop.findChild(ShopTab.class), "ShopItemButton").get(0), 1);
        InputPopup input = shown(InputPopup.class);
        // Three more potions: the count reaches potions + 4 (1 + 3) and gold falls by 20 + 3 × 20
        // = 80 from the snapshot.
        input.setText("3");
        click(input.getButton());
        until(() -> count("Bình máu") == potions + 4);
        assertEquals(gold - 80, GameWorld.gold);
    }

    @Test
    public void theConsignmentSearchesItsListingsAndBuysOne() throws Exception {
        ConsignmentPopup consignment = open(ConsignmentPopup.class, PopupType.SHOP_CONSIGNMENT_POPUP);
        // Waits for all four listings before counting slots, since they arrive asynchronously.
        until(() -> GameWorld.consignItems.size == 4);
        ConsignmentTab tab = consignment.findChild(ConsignmentTab.class);
        assertEquals(4, named(tab, "ItemSlot").size());
        // The predicate accepts anything, so this takes the first EditableField in the tab, which
        // is the search box.
        EditableField search = find(tab, EditableField.class, field -> true);
        search.setText("kiếm");
        // Setting the text alone does not filter; the listing narrows only when a keyUp event is
        // fired at the field, as the next assertion shows.
        InputEvent typed = new InputEvent();
        typed.setType(InputEvent.Type.keyUp);
        typed.setKeyCode(Input.Keys.M);
        search.fire(typed);
        // Of the four listings, only one matches "kiếm".
        assertEquals(1, named(tab, "ItemSlot").size());
        assertTrue(drawnTexts().containsAll(List.of("Kiếm sắt", "Giá bán: 900")));
        long gold = GameWorld.gold;
        itemAction(named(tab, "ItemSlot").get(0), 0);
        until(() -> count("Kiếm sắt") == 1);
        // The single listing cost 900, so gold drops by exactly that.
        assertEquals(gold - 900, GameWorld.gold);
        until(() -> GameWorld.consignItems.size == 3);
        // Once the bought listing is gone, the filtered view has nothing left to show, so the slot
        // count is 0, not 3.
        assertEquals(0, named(tab, "ItemSlot").size());
        // "Làm mới" asks the server for the listings again
        GameWorld.consignItems.clear();
        click(button(tab, "Làm mới"));
        until(() -> GameWorld.consignItems.size == 3);
    }

    @Test
    public void vipListsItsOptionsAndPicksOne() throws Exception {
        npcLine("Tiện ích");
        VipPopup vip = shown(VipPopup.class);
        List<String> texts = drawnTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Gia hạn VIP 7 ngày - 5.000 vàng", "Nhận quà VIP trong ngày")));
        // "Còn lại" (time left), in the critical hits' font, whose placeholder lacks "ạ"
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Còn l") && text.endsWith(": 0m00s")));
        long gold = GameWorld.gold;
        // The extension costs 5,000 gold, as its label says.
        click(button(vip, "Gia hạn VIP 7 ngày - 5.000 vàng"));
        until(() -> GameWorld.gold == gold - 5000);
        // The bound is six days (6 × 86,400,000 ms) rather than seven, so time spent before the
        // check cannot fail it; seven days is 168 h, so the remaining time, just short of that, is
        // drawn starting with 167h.
        until(() -> GameWorld.vipTime > System.currentTimeMillis() + 6 * 86_400_000L);
        // seven days but a moment
        assertTrue(drawnTexts().stream().anyMatch(text -> text.startsWith("Còn l") && text.contains(": 167h")));
    }

    @Test
    public void theDesktopRechargeListsTheCardsAndSendsTheOneClicked() throws Exception {
        recharge.RechargePopup recharge = open(recharge.RechargePopup.class, PopupType.RECHARGE_POPUP);
        RechargeTab cards = recharge.findChild(RechargeTab.class);
        assertTrue(cards.isVisible());
        assertTrue(drawnTexts().containsAll(List.of("Thẻ 20.000", "Thẻ 50.000", "Thẻ 100.000")));
        long gold = GameWorld.gold;
        // Index 1 is the second card; its name appears in the notice that follows.
        click(named(cards, "CardItem").get(1));
        // the billing stand-in answers unpaid
        notice("Thẻ 50.000: chưa thanh toán");
        // An unpaid card must leave gold untouched.
        assertEquals(gold, GameWorld.gold);
    }

    @Test
    public void theMobileRechargeListsTheStoresProductsAndBuysTheOneClicked() throws Exception {
        List<String> connected = new ArrayList<>();
        List<ProductRequest> bought = new ArrayList<>();
        GameWorld.purchaseListener = new PurchaseListener() {
            @Override
            public void connect(String serverId, String characterId, String userId, String roleId) {
                connected.addAll(List.of(serverId, characterId, userId, roleId));
                for (String name : new String[]{"Gói 100 vàng", "Gói 500 vàng"}) {
                    ProductRequest product = new ProductRequest();
                    product.name = name;
                    // The 100-gold pack is priced 22.000 đ and the 500-gold pack 99.000 đ; the
                    // test later finds the latter price drawn.
                    product.displayPrice = name.equals("Gói 100 vàng") ? "22.000 đ" : "99.000 đ";
                    GameWorld.products.add(product);
                }
                ((UiHelper) GameApp.instance).onProductsUpdated();
            }

            @Override
            public void onPurchase(ProductRequest product) {
                bought.add(product);
            }
        };
        // The platform must be switched before the popup is opened so that it builds the store
        // product page instead of the card list.
        GameHarness.platform(Application.ApplicationType.Android);
        try {
            recharge.RechargePopup recharge = open(recharge.RechargePopup.class, PopupType.RECHARGE_POPUP);
            RechargeTabPage products = recharge.findChild(RechargeTabPage.class);
            assertTrue(products.isVisible());
            until(() -> GameWorld.products.size == 2);
            // Skips the server id and checks that the character id is the player's and that both
            // user and role ids are the name passed to enterWorld.
            assertEquals(List.of(String.valueOf(Player.getInstance().getId()), "shoptester", "shoptester"), connected.subList(1, 4));
            assertTrue(drawnTexts().containsAll(List.of("Gói 100 vàng", "99.000 đ")));
            // Clicking the second product entry must pass exactly products.get(1) to onPurchase,
            // and only once, since the whole list is compared.
            click(named(products, "RechargeTab").get(1));
            assertEquals(List.of(GameWorld.products.get(1)), bought);
        } finally {
            GameHarness.platform(Application.ApplicationType.Desktop);
            manager().hideAll();
        }
    }

    @Test
    public void theTitleCollectionHidesTheTitleAndExpands() throws Exception {
        collection.CollectionPopup collection = open(collection.CollectionPopup.class, PopupType.COLLECTION_POPUP);
        tab(collection, "Danh hiệu");
        CollectionPage titles = collection.findChild(CollectionPage.class);
        // Six titles are present before the expansion.
        until(() -> GameWorld.titles.size == 6);
        assertNotNull(find(titles, TextraLabel.class, label -> label.storedText.contains("Tấn công +5")));
        assertEquals("Danh hiệu Tân Thủ", find(titles, SlotItem.class, slot -> true).getItem().template.name);
        // The first ToggleButton on the page is the hide-title box.
        ToggleButton hide = find(titles, ToggleButton.class, box -> true);
        click(hide);
        until(() -> GameWorld.hideTitle);
        assertTrue(hide.isChecked());
        long gold = GameWorld.gold;
        // Among the actors with an empty name, the expand control is the first HoverButton that is
        // neither a slot nor the toggle.
        click(named(titles, "").stream().filter(actor -> actor instanceof com.dravorio.core.game.ui.components.HoverButton
                && !(actor instanceof SlotItem) && !(actor instanceof ToggleButton)).findFirst().get());
        until(() -> GameWorld.titles.size == 9);
        // The expansion raises the title count from 6 to 9 and costs 1,000 gold.
        until(() -> GameWorld.gold == gold - 1000);
        // The page holds one SlotItem besides the nine title slots, ten in all, hence the minus
        // one.
        assertEquals(9, all(titles, SlotItem.class, slot -> true).size() - 1);
    }

    @Test
    public void theHandbookShowsItsCategoriesAndAnEntrysText() throws Exception {
        HandbookPopup handbook = open(HandbookPopup.class, PopupType.HANDBOOK_POPUP);
        assertNotNull(handbook.getTabButton("Cơ bản"));
        tab(handbook, "Chế tác");
        List<String> texts = drawnTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Chế tác", "Nâng cấp", "Pha chế")));
        // Index 1 of the screen groups is the crafting tab chosen just above.
        HandbookTab crafting = (HandbookTab) handbook.getScreenGroups().get(1);
        click(named(crafting, "HandbookEntryButton").get(1));
        assertNotNull(find(crafting, TextraLabel.class, label -> label.storedText.contains("Thảo dược và Bình nước")));
        // The chosen entry shows exactly three slots that hold an item.
        assertEquals(3, all(crafting, SlotItem.class, slot -> slot.getItem() != null).size());
    }

    @Test
    public void theMinimapShowsATabPerMap() throws Exception {
        MiniMapPopup minimap = open(MiniMapPopup.class, PopupType.MINI_MAP_POPUP);
        // One tab per map, two in all.
        List<TabbedPopup.Tab> tabs = all(minimap, TabbedPopup.Tab.class, tab -> true);
        assertEquals(2, tabs.size());
        assertTrue(drawnTexts().containsAll(List.of("Làng Tân Thủ", "Rừng Xanh")));
        // After the second tab is chosen, a third place name appears next to the two shown before.
        click(tabs.get(1));
        assertTrue(drawnTexts().containsAll(List.of("Rừng Xanh", "Làng Tân Thủ", "Hang Đá")));
    }
}

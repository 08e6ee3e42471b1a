/*
 * Plays the rank, welfare, gift-code and event popups with one character against the game harness.
 * Each test opens a popup through the Popups helpers, clicks its actors, then polls GameWorld with
 * until, since every answer arrives after the click. The tests share the world: name order runs
 * aComboPackIsBought first and the two welfare tests last, and bag counts, coins and gold carry
 * over, so checks on them compare with values read just before the action. Lists that a tab loads
 * are cleared before the tab opens, so the wait on their size can only pass on a fresh answer.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.dravorio.GameHarness;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.RingIndicator;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.event.tabs.EventTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.event.tabs.ShopItemsTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rank.RankPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rank.tabs.RankTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.WelfarePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.tabs.GiftCodeTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.tabs.WelfareEntry;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.drawnTexts;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;
import static com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Popups.*;
import static org.junit.Assert.*;

/**
 * The rank popups, welfare and its gift codes, the event popup's weekly top, lucky wheel and combo
 * packs. One character plays them in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventPopupsTest {

    /**
     * The later tests read these without waiting for the first load: three rankings, two welfare
     * categories and a non-empty bag.
     */
    @BeforeClass
    public static void enter() throws Exception {
        GameHarness.enterWorld("eventtester");
        until(() -> GameWorld.rankings.size == 3 && GameWorld.welfare.items.size == 2 && GameWorld.inventory.size > 0);
    }

    @Test
    public void theRankPopupPagesThroughTheRankingAndARowOpensItsPlayersMenu() throws Exception {
        RankPopup rank = open(RankPopup.class, PopupType.RANK_POPUP);
        // The first page holds 10 rows; pulling the tab's first scroll pane below makes the
        // ranking grow to 13.
        until(() -> GameWorld.rankings.first().items.size == 10);
        List<String> texts = drawnTexts();
        // the richest first: progress.json's merchant, 7,500,000 gold
        assertTrue(texts.toString(), texts.containsAll(List.of("Vàng", "Thương nhân", "7500000")));
        RankTab tab = rank.findChild(RankTab.class);
        pull(find(tab, ScrollPane.class, pane -> true));
        until(() -> GameWorld.rankings.first().items.size == 13);
        // the footer is the player's own row: its menu is for the player
        Actor footer = tab.getChildren().peek();
        click(footer);
        PlayerMenuPopup menu = shown(PlayerMenuPopup.class);
        click(button(menu, "Kết bạn"));
        // The footer is clicked again to bring the menu back for the second action, and the info
        // popup that opens must hold the player's own id.
        click(footer);
        click(button(shown(PlayerMenuPopup.class), "Xem thông tin"));
        until(() -> manager().findPopup(playerinfo.PlayerInfoPopup.class).isVisible());
        assertEquals(Player.getInstance().getId(), GameWorld.playerInfo.id);
    }

    @Test
    public void theOtherRankShowsTheWeeklyListByCoins() throws Exception {
        // Reached through an NPC's line rather than the event popup, which under name order has
        // already shown its weekly top in an earlier test.
        npcLine("Top tuần");
        solmevex.OtherRankPopup other = shown(solmevex.OtherRankPopup.class);
        until(() -> GameWorld.rankInfo.items.size > 0);
        List<String> texts = drawnTexts();
        // 500 lucky coins: progress.json's merchant again; the player's own row with its coins
        assertTrue(texts.toString(), texts.containsAll(List.of("Xu may mắn", "Thương nhân", "500", String.valueOf(GameWorld.coins))));
        assertTrue(other.isVisible());
        // The list's own row belongs to the player, and its coin count is among the drawn texts.
        assertEquals(Player.getInstance().getId(), GameWorld.localItem.playerId);
    }

    @Test
    public void welfareClaimsAClaimableReward() throws Exception {
        WelfarePopup welfare = open(WelfarePopup.class, PopupType.WELFARE);
        tab(welfare, "Quà tân thủ");
        // "Quà chào mừng" can be taken: the tab shows its badge
        RingIndicator badge = find(welfare.getTabButton("Quà tân thủ"), RingIndicator.class, ring -> true);
        assertTrue(badge.isVisible());
        WelfareEntry entry = welfare.findChild(WelfareEntry.class);
        // Counts are read before claiming: one claim adds 1 gold bag and 3 potions.
        int bags = count("Túi vàng"), potions = count("Bình máu");
        // The entry's first text button is its claim button; its label changes from Nhận to Đã
        // nhận once the claim is answered.
        TextButton claim = all(entry, TextButton.class, b -> true).get(0);
        assertEquals("Nhận", GameHarness.text(claim));
        click(claim);
        until(() -> count("Túi vàng") == bags + 1);
        assertEquals(potions + 3, count("Bình máu"));
        until(() -> "Đã nhận".equals(GameHarness.text(all(entry, TextButton.class, b -> true).get(0))));
        assertTrue(drawnTexts().contains("Đã nhận"));
    }

    @Test
    public void welfareGivesACategoryThatCameLaterItsOwnTab() throws Exception {
        // Opened and hidden before the new category exists, so the second open must give a tab to
        // a category the popup did not have when first shown.
        open(WelfarePopup.class, PopupType.WELFARE).hide();
        // Id 9 with an empty reward array, so the category carries no rewards.
        items.Item later = new items.Item(9, "Quà thêm", "Quà thêm");
        later.children = new items.RewardEntry[0];
        GameWorld.welfare.items.add(later);
        try {
            WelfarePopup welfare = open(WelfarePopup.class, PopupType.WELFARE);
            assertNotNull(welfare.getTabButton("Quà thêm"));
            // The gift-code tab must still show after the tab set has grown.
            tab(welfare, "Giftcode");
            assertTrue(welfare.findChild(GiftCodeTab.class).isVisible());
        } finally {
            // Removed in finally so the welfare list is back to its two categories whether or not
            // the assertions pass.
            GameWorld.welfare.items.removeValue(later, true);
        }
    }

    @Test
    public void aGiftCodeIsSentAndAnEmptyOneIsNot() throws Exception {
        WelfarePopup welfare = open(WelfarePopup.class, PopupType.WELFARE);
        tab(welfare, "Giftcode");
        GiftCodeTab tab = welfare.findChild(GiftCodeTab.class);
        PasswordRow field = find(tab, PasswordRow.class, row -> true);
        // A code of spaces only: the field is emptied and no label asking for a code appears.
        field.getTextField().setText("   ");
        click(button(tab, "Xác nhận"));
        assertEquals("", field.getText());
        sync();
        assertNull(find(GameHarness.game.getGameScreen().getStage().getRoot(), com.dravorio.core.game.ui.components.PooledLabel.class,
                label -> label.storedText.contains("Hãy nhập mã")));
        int bags = count("Túi vàng");
        // Typed in lower case, while the label the answer leaves is upper case, Đã dùng: TANTHU;
        // the code adds 2 gold bags.
        field.getTextField().setText("tanthu");
        click(button(tab, "Xác nhận"));
        assertEquals("", field.getText());
        until(() -> count("Túi vàng") == bags + 2);
        until(() -> "Đã dùng: TANTHU".equals(GameWorld.welfare.label));
    }

    @Test
    public void theEventPopupOpensOnTheWeeklyTopBeforeAnyNpcShowedIt() throws Exception {
        // Under name order this runs before theOtherRankShowsTheWeeklyListByCoins, so the weekly
        // list is loaded here by the tab itself.
        tab(open(TorneTor.EventPopup.class, PopupType.EVENT_POPUP), "Top tuần");
        until(() -> GameWorld.rankInfo.items.size > 0);
        assertTrue(drawnTexts().containsAll(List.of("Xu may mắn", "Thương nhân", "500")));
    }

    @Test
    public void theLuckyWheelSpinsTenTimesForTenCoins() throws Exception {
        TorneTor.EventPopup event = open(TorneTor.EventPopup.class, PopupType.EVENT_POPUP);
        // Cleared first, so reaching 12 wheel items proves the tab's own load arrived.
        GameWorld.wheelItems.clear();
        tab(event, "Vòng quay");
        until(() -> GameWorld.wheelItems.size == 12);
        EventTab wheel = event.findChild(EventTab.class);
        int coins = GameWorld.coins;
        assertTrue(drawnTexts().contains(String.valueOf(coins)));
        // Ten spins: the prize popup holds ten filled slots and the coins drop by 10, one per
        // spin.
        click(button(wheel, "Quay 10 lần"));
        RewardItemsPopup prizes = shown(RewardItemsPopup.class);
        assertEquals(10, all(prizes, SlotItem.class, slot -> slot.getItem() != null).size());
        until(() -> GameWorld.coins == coins - 10);
        assertTrue(drawnTexts().contains(String.valueOf(coins - 10)));
        // the slot the last spin stopped at is the checked one
        List<SlotItem> slots = all(wheel, SlotItem.class, slot -> true);
        // wheelIndex counts slots in the order find visits them under the tab.
        assertTrue(slots.get(GameWorld.wheelIndex).isChecked());
        click(button(prizes, "Đồng ý"));
        until(() -> !prizes.isVisible());
    }

    @Test
    public void aComboPackIsBought() throws Exception {
        TorneTor.EventPopup event = open(TorneTor.EventPopup.class, PopupType.EVENT_POPUP);
        // Cleared first for the same reason as the wheel items: the 3 slots must come from the
        // tab's load.
        GameWorld.comboPacks.slots.clear();
        tab(event, "Gói combo");
        until(() -> GameWorld.comboPacks.slots.size == 3);
        ShopItemsTab combo = event.findChild(ShopItemsTab.class);
        assertTrue(drawnTexts().containsAll(List.of("Gói tân thủ", "Gói rèn đúc", "Gói pha chế")));
        long gold = GameWorld.gold;
        int potions = count("Bình máu");
        // The first ItemSlot is the starter pack; its second child is the one tapped to buy, which
        // costs 500 gold, gives 5 potions and turns the slot inactive.
        Group starter = (Group) named(combo, "ItemSlot").get(0);
        click(starter.getChild(1));
        until(() -> GameWorld.gold == gold - 500);
        until(() -> count("Bình máu") == potions + 5);
        until(() -> !GameWorld.comboPacks.slots.first().active);
        // the pack's name shows, and its greyed "Mua" leaves the next pack's colours as they are
        List<Object[]> calls = GameHarness.drawn(starter);
        assertFalse(paintedOver(calls, FontConfig.fontShadow));
        // Only the last setColor counts: it is the colour the batch keeps for the next pack, and
        // it must be white.
        Object[] colour = null;
        for (Object[] call : calls) if (call[0].equals("setColor")) colour = call;
        assertEquals(Color.WHITE, colour[1]);
    }
}

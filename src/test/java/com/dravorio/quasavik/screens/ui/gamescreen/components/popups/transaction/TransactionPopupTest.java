/*
 * Tests the gift trade popup and another player's info popup against a running world with one
 * extra player. That player opens, answers and closes trades through message 71, and reads back
 * its view from the trade packet (56). The world is entered once and each @Before ends any open
 * trade. Tests that set the server's gold put it back to 1,000,000 afterwards, because later tests
 * start from the same account. A trade opens either from the own player menu, which menu fills
 * with a single action aimed at the other player, or from the other's side.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import collection.CollectionPopup;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.dravorio.GameHarness;
import com.dravorio.OtherPlayer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemCatalog;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemInfoPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.SpineActorWidget;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs.PlayerStatsTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.tabs.ItemTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.tabs.TransactionTabs;
import gameserver.StandIn;
import network.Packet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import playerinfo.PlayerInfoPopup;

import java.io.IOException;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;
import static com.dravorio.OtherPlayer.shown;
import static org.junit.Assert.*;

/** The gift trade with another character, and another character's info popup. */
public class TransactionPopupTest {
    static PopupManager popups;
    static TransactionPopup popup;
    static OtherPlayer other;

    @BeforeClass
    public static void enter() throws Exception {
        OtherPlayer.enterWorld("Anh Hùng");
        other = new OtherPlayer();
        popups = GameApp.instance.getGameScreen().ui.popupManager;
        popup = popups.findPopup(TransactionPopup.class);
        // At least two players: the own character and the other.
        until(() -> GameWorld.players.size >= 2);
    }

    @Before
    public void noTrade() throws Exception {
        // The other sends message 71 with sub-code 3, and the popup must close before sync.
        // Without this, a trade left open by one test would carry into the next.
        other.send(71, (byte) 3);
        until(() -> !popup.isVisible());
        other.sync();
    }

    /** The other character's menu, opened as the game's lists open it, and one of its actions tapped. */
    static void menu(PlayerMenuPopup.PlayerMenuAction action) {
        PlayerMenuPopup menu = popups.findPopup(PlayerMenuPopup.class);
        // Fills the player menu with only this action bound to the other's id, then taps the
        // button carrying the action's label. No list has to open the menu first.
        menu.setMenuItems(960, 540, 1, action.withArg(other.id));
        click(find(menu, TextButton.class, button -> action.label.equals(GameHarness.text(button))));
    }

    static ItemTab gift() {
        return popup.findChild(ItemTab.class);
    }

    /** Types this amount in the gold button's input. */
    static void offerGold(String amount) {
        // The gold button is found by simple class name. Its InputPopup takes the amount as text
        // into its field, and the popup's button confirms it.
        click(find(gift(), HoverButton.class, button -> button.getClass().getSimpleName().equals("AmountButton")));
        InputPopup input = popups.findPopup(InputPopup.class);
        find(input, TextField.class, field -> true).setText(amount);
        click(input.getButton());
    }

    static TextButton button(String label) {
        // This checks only the button's own visibility, not its parents' as the team test does.
        return find(gift(), TextButton.class, button -> label.equals(GameHarness.text(button)) && button.isVisible());
    }

    /** The partner's side of the other character's trade packet (56): gold, locked, items; null when closed. */
    static int[] partnerSide(Packet trade) {
        try {
            // A zero first byte means the trade is closed and gives null. Otherwise four header
            // fields and the first side are skipped. The second side, which is the own character
            // seen as the other's partner, is returned.
            if (trade.readByte() == 0) return null;
            trade.readInt();
            trade.readUTF();
            trade.readInt();
            trade.readUTF();
            side(trade);
            return side(trade);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static int[] side(Packet trade) throws IOException {
        // Returns gold, locked as 1 or 0, and the item count. The boolean after locked and the
        // five fields of each item are read only to reach the end.
        int gold = trade.readInt();
        boolean locked = trade.readBoolean();
        trade.readBoolean();
        int n = trade.readInt();
        for (int i = 0; i < n; i++) {
            trade.readInt();
            trade.readInt();
            trade.readUTF();
            trade.readUTF();
            trade.readInt();
        }
        return new int[]{gold, locked ? 1 : 0, n};
    }

    static int count(String name) {
        int n = 0;
        // Sums the quantities of every inventory slot holding that template name. Empty slots are
        // null and are skipped, and a stack split across slots still counts in full.
        for (Item item : GameWorld.inventory) if (item != null && item.template.name.equals(name)) n += item.quantity;
        return n;
    }

    @Test
    public void theGiftTabShowsThisCharactersLevelAndFace() throws Exception {
        menu(PlayerMenuPopup.PlayerMenuAction.TRANSACTION);
        until(popup::isVisible);
        click(popup.findTab(ItemTab.class));
        Player me = Player.getInstance();
        // Waits until the own info has a level above zero that matches the stats, so the avatar
        // read next belongs to the loaded info.
        until(() -> me.info.level == GameWorld.stats.info.level && me.info.level > 0);
        Object face = CachedTexture.get(me.info.avatar).loadRegion();
        // The face counts as drawn when some recorded call passes, as its second element, the
        // exact region object that loadRegion returned; the comparison is by reference.
        assertTrue(GameHarness.drawn(gift()).stream().anyMatch(call -> call.length > 1 && call[1] == face));
    }

    @Test
    public void bothLockedAndAcceptedTheGoldAndItemsChangeHands() throws Exception {
        long gold = GameWorld.gold;
        int stones = count("Đá lửa");
        menu(PlayerMenuPopup.PlayerMenuAction.TRANSACTION);
        until(popup::isVisible);
        // The other must see the trade open before anything is offered.
        other.next(56, packet -> partnerSide(packet) != null);
        offerGold("250000");
        click(popup.findTab(TransactionTabs.class));
        OtherPlayer.choose(find(popup.findChild(TransactionTabs.class), InventoryPanel.class, panel -> true), "Kiếm gỗ", 1);
        click(popup.findTab(ItemTab.class));
        // Both parts of the offer must be in the trade state before locking. The other's packet
        // must then show 250000 gold, locked, and one item.
        until(() -> GameWorld.trade.myGold == 250000 && GameWorld.trade.myItems.size == 1);
        click(button("Khóa"));
        other.next(56, packet -> {
            int[] partner = partnerSide(packet);
            return partner != null && partner[0] == 250000 && partner[1] == 1 && partner[2] == 1;
        });

        // The other makes its own offer and lock with message 71 and sub-code 1. The client must
        // then show the partner locked with one item, "Đá lửa".
        other.send(71, (byte) 1, 0, new int[]{other.idOf(10), 1});
        until(() -> GameWorld.trade.partnerLocked && GameWorld.trade.partnerItems.size == 1);
        assertEquals("Đá lửa", GameWorld.trade.partnerItems.first().template.name);
        click(button("Đồng ý"));
        // Both sides accept, first the own tap and then the other's message 71 with sub-code 2.
        // Afterwards the own gold is down by 250000, with one more stone and no sword.
        other.send(71, (byte) 2);
        until(() -> !popup.isVisible() && GameWorld.gold == gold - 250000);
        until(() -> count("Đá lửa") == stones + 1 && count("Kiếm gỗ") == 0);
        other.things();
        // things refreshes the other's state. The expectation takes its gold before the trade as
        // 1,000,000, so it must have gained exactly the 250000 offered.
        assertEquals(1_000_000 + 250000, other.gold);
    }

    @Test
    public void theGoldOfferedIsAtMostFiftyMillionAndAtMostOnesOwn() throws Exception {
        // Here the other opens the trade, with message 71, sub-code 0 and the own id.
        other.send(71, (byte) 0, Player.getInstance().getId());
        until(popup::isVisible);
        offerGold(String.valueOf(GameWorld.gold + 1));
        // An offer one above the own gold is refused outright: the offer stays 0 instead of being
        // cut down to the gold held.
        assertEquals(0, GameWorld.trade.myGold);
        offerGold("600000");
        assertEquals(600000, GameWorld.trade.myGold);
        StandIn.setGold(GameHarness.server, "Anh Hùng", 60_000_000);
        until(() -> GameWorld.gold == 60_000_000);
        offerGold("60000000");
        // With 60,000,000 held, an offer of 60,000,000 is cut to the 50,000,000 limit.
        assertEquals(50_000_000, GameWorld.trade.myGold);
        StandIn.setGold(GameHarness.server, "Anh Hùng", 1_000_000);
        until(() -> GameWorld.gold == 1_000_000);
    }

    @Test
    public void aLockTheServerRefusesComesBackUnlocked() throws Exception {
        other.send(71, (byte) 0, Player.getInstance().getId());
        until(popup::isVisible);
        offerGold("600000");
        // The 600000 offer stays while the server's gold drops to 100, so the server refuses the
        // lock.
        StandIn.setGold(GameHarness.server, "Anh Hùng", 100);
        until(() -> GameWorld.gold == 100);
        click(button("Khóa"));
        // The refused lock shows the lock button again and leaves myLocked false. The other must
        // see the partner unlocked.
        until(() -> shown(popup).contains("Khóa") && !GameWorld.trade.myLocked);
        other.next(56, packet -> {
            int[] partner = partnerSide(packet);
            return partner != null && partner[1] == 0;
        });
        StandIn.setGold(GameHarness.server, "Anh Hùng", 1_000_000);
        until(() -> GameWorld.gold == 1_000_000);
    }

    @Test
    public void closingThePopupCancelsTheTradeForBoth() throws Exception {
        other.send(71, (byte) 0, Player.getInstance().getId());
        until(popup::isVisible);
        // The close button is found by simple class name. Closing must end the trade for the other
        // (a null side) and send it a line naming the own character.
        click(find(popup, HoverButton.class, button -> button.getClass().getSimpleName().equals("CloseButton")));
        other.next(56, packet -> partnerSide(packet) == null);
        other.line("Anh Hùng đã hủy giao dịch");
    }

    // --- another player's info

    @Test
    public void anotherPlayersInfoFillsItsSixTabs() throws Exception {
        // he wears his Kiếm gỗ; his class is the first, Kiếm sĩ
        other.send(48, (byte) 0, other.idOf(3), 1);
        // The other sends message 48 with sub-code 0 and its item. sync and the server-side level
        // change must then reach the client's copy of that player.
        other.sync();
        StandIn.setLevel(GameHarness.server, other.name, 7);
        // The wait is on the client's copy of the other player, not on the server, so the info
        // popup will show level 7.
        until(() -> GameWorld.players.select(player -> player.getId() == other.id).iterator().next().info.level == 7);
        menu(PlayerMenuPopup.PlayerMenuAction.SHOW_INFO);
        PlayerInfoPopup info = popups.findPopup(PlayerInfoPopup.class);
        until(() -> info.isVisible() && GameWorld.playerInfo != null && other.name.equals(GameWorld.playerInfo.name));
        // The first tab must show the HP line and the weapon.
        assertTrue(OtherPlayer.shows(info.getScreenGroups().first(), "HP: 100/100\nVũ khí: Kiếm"));
        assertEquals(7, GameWorld.playerInfo.level);
        assertEquals("Kiếm gỗ", GameWorld.playerInfo.records[0].items.first().template.name);
        // his figure is drawn at the interface's size (the skeleton is 6 world units tall)
        float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
        // Reads each draw call that carries a vertex array: call[2] is the array, call[3] its
        // offset and call[4] its length. SpriteBatch stores five floats per vertex (x, y, colour,
        // u, v), so starting at offset+1 and stepping by 5 visits each y.
        for (Object[] call : GameHarness.drawn(find(info.getScreenGroups().first(), SpineActorWidget.class, widget -> true))) {
            if (call.length < 5 || !(call[2] instanceof float[])) continue;
            float[] vertices = (float[]) call[2];
            for (int i = (int) call[3] + 1; i < (int) call[3] + (int) call[4]; i += 5) {
                low = Math.min(low, vertices[i]);
                high = Math.max(high, vertices[i]);
            }
        }
        // A span above 100 units, for a skeleton 6 world units tall, shows that the figure is
        // scaled to the interface.
        assertTrue(high - low > 100);
        assertEquals(6, info.getScreenGroups().size);
        // Tabs 1 to 5 are stats tabs. Each is selected and sent a scroll end, and none may show
        // the first tab's HP line.
        for (int i = 1; i < 6; i++) {
            Actor tab = info.getScreenGroups().get(i);
            assertTrue(tab instanceof PlayerStatsTab);
            info.selectTab(i);
            com.dravorio.core.game.ui.components.ScrollPanes.dispatchScrollEnd(tab);
            assertFalse(OtherPlayer.shows(tab, "HP:"));
        }
        popups.hideByType(com.dravorio.quasavik.screens.ui.PopupType.INFO_PLAYER_POPUP);
    }

    @Test
    public void theOwnCollectionShowsTheOwnCharacterAfterAnothersInfo() throws Exception {
        menu(PlayerMenuPopup.PlayerMenuAction.SHOW_INFO);
        until(() -> other.name.equals(GameWorld.playerInfo.name));
        // The menu bar button at 2, 1 opens the own collection. Success is judged by the own info
        // id.
        click(GameApp.instance.getGameScreen().ui.panel.menuBar.getButton(2, 1));
        until(() -> GameWorld.ownInfo.id == Player.getInstance().getId());
        // the first tab's banner names the player; the info popup keeps the other
        Actor outfits = popups.findPopup(CollectionPopup.class).getScreenGroups().first();
        // The panel's item field is private, so it is read by reflection.
        java.lang.reflect.Field banner = ItemInfoPanel.class.getDeclaredField("item");
        banner.setAccessible(true);
        assertEquals("Anh Hùng", ((ItemCatalog.Item) banner.get(find(outfits, ItemInfoPanel.class, panel -> true))).name);
        // Own info and the other's info are kept apart: the other's info is unchanged after the
        // own collection loads.
        assertEquals(other.name, GameWorld.playerInfo.name);
        popups.hideAll();
    }
}

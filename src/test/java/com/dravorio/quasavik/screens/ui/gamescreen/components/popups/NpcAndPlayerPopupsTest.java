/*
 * Exercises the NPC, player-menu and world popups of Kiếm Khách while a second client, Other, logs
 * in as Cung Thủ over its own kryonet connection and sends raw packets. Tests drive the UI and
 * check both GameWorld and the packets Other has received, so the second player both triggers
 * popups here (a challenge, strikes, boss hits) and shows what this client sent. Moves between the
 * village (map 1) and the forest (map 2) go through waypoint 0, and Other's map is tracked locally
 * by to. Before each test all popups are hidden and 30 frames are drawn.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.io.DataNetwork;
import com.dravorio.io.PacketInfo;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.gamescreen.GameHud;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.box.BoxPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.chooseweapon.ChooseWeaponPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.CombinePopup;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.utils.GameFiles;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import network.Packet;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static com.dravorio.GameHarness.*;
import static com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPopupsTest.count;
import static com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPopupsTest.shown;
import static org.junit.Assert.*;

/**
 * The NPC, player-menu and world popups of a character in the world, with a second player that
 * speaks the protocol itself.
 */
public class NpcAndPlayerPopupsTest {
    /**
     * Set once in enter; me is this player's id, the target of Other's packets.
     */
    static PopupManager popups;
    static Other other;
    static int me;

    /** A second player: a kryonet link of its own; what it receives, kept. */
    static final class Other {
        /**
         * Kryonet write and object buffers of 65536 bytes each.
         */
        final Client client = new Client(65536, 65536);
        /**
         * Filled by the client's network thread while the test thread iterates it, which a
         * copy-on-write list allows without ConcurrentModificationException; only clear removes
         * entries, so old packets still match later lookups.
         */
        final List<DataNetwork> received = new CopyOnWriteArrayList<>();
        /**
         * id comes from the login; map starts at 1, the village, and changes only through to.
         */
        int id, map = 1;

        Other(String name) throws Exception {
            // Kryo decodes only classes registered under the same ids on both ends, so these ids
            // must match the server's.
            client.getKryo().register(DataNetwork.class, 75);
            client.getKryo().register(byte[].class, 74);
            client.getKryo().register(PacketInfo.class, 76);
            client.addListener(new Listener() {
                @Override
                public void received(Connection connection, Object object) {
                    if (object instanceof DataNetwork) received.add((DataNetwork) object);
                }
            });
            client.start();
            // A 5000 ms connect timeout to this machine, on the TCP and UDP ports kept in the
            // setting preferences.
            client.connect(5000, "127.0.0.1", GameFiles.preferences("setting").getInteger("serverport"),
                    GameFiles.preferences("setting").getInteger("serverudpport"));
            // Login in three steps, each waiting for the reply of a given command before the next;
            // the id is the first int of the reply to 28.
            send(105, name, "secret");
            waitFor(4, packet -> true);
            send(106, name, 2);
            waitFor(5, packet -> true);
            send(28, -1);
            id = waitFor(10, packet -> true).readInt();
        }

        /** To this map, through the waypoint that joins the two. */
        void to(int map) throws IOException {
            // One send of 28 with 0 moves between the two maps, so nothing is sent when already
            // there; the map is recorded without waiting for the server.
            if (this.map != map) send(28, 0);
            this.map = map;
        }

        /** Ints and strings, in order. */
        void send(int cmd, Object... values) throws IOException {
            Packet out = new Packet(cmd);
            // Each value is written by its runtime type; anything not a String, Byte or Float is
            // cast to Integer, so a long or double throws ClassCastException, and send(20, 19f,
            // 2f) writes two floats.
            for (Object value : values) {
                if (value instanceof String) out.writeUTF((String) value);
                else if (value instanceof Byte) out.writeByte((Byte) value);
                else if (value instanceof Float) out.writeFloat((Float) value);
                else out.writeInt((Integer) value);
            }
            client.sendTCP(new DataNetwork(out));
        }

        /** The first packet of the command that matches (read from its start), or null. */
        Packet got(int cmd, Predicate<Packet> matches) {
            for (DataNetwork data : received) {
                // A fresh Packet is built for the test and again for the result, so the
                // predicate's reads leave the returned packet at its start.
                if (data.cmd == cmd && matches.test(new Packet(data.cmd, data.data))) return new Packet(data.cmd, data.data);
            }
            return null;
        }

        /** As got, framing the game until it comes (10 s at most). */
        Packet waitFor(int cmd, Predicate<Packet> matches) throws Exception {
            // Polls until a match is there, then looks it up again to return it.
            until(() -> got(cmd, matches) != null);
            return got(cmd, matches);
        }

        /** Whether a line of the system's chat (49) held this text. */
        boolean told(String text) {
            // Skips a byte, an int and a string, then looks for the text in the second string; a
            // packet too short for these reads fails through read.
            return got(49, line -> read(() -> {
                line.readByte();
                line.readInt();
                line.readUTF();
                return line.readUTF().contains(text);
            })) != null;
        }
    }

    interface Reading {
        boolean read() throws IOException;
    }

    /**
     * Turns an IOException into false, so packet reads fit in predicates and suppliers.
     */
    static boolean read(Reading reading) {
        try {
            return reading.read();
        } catch (IOException e) {
            return false;
        }
    }

    @BeforeClass
    public static void enter() throws Exception {
        enterWorld("Kiếm Khách");
        popups = GameApp.instance.getGameScreen().ui.popupManager;
        me = Player.getInstance().getId();
        other = new Other("Cung Thủ");
    }

    @AfterClass
    public static void leave() {
        // Stops the second player's client after the last test.
        other.client.stop();
    }

    @Before
    public void nothingShown() throws Exception {
        popups.hideAll();
        // 30 frames let the hides play out before the next test.
        for (int i = 0; i < 30; i++) frame();
    }

    static int map() {
        return GameApp.instance.getGameScreen().gameMap.index;
    }

    @Test
    public void anNpcOpensItsMenuAndItsTalkAndTheChoicesAreSent() throws Exception {
        toTheVillage();
        // openNpc(1, 1) opens the elder's menu; Nói chuyện hides it and opens the talk, whose Nhận
        // quà tân thủ choice adds one gold bag.
        PacketSender.getInstance().openNpc(1, 1);
        ItemListPopup menu = popups.findPopup(ItemListPopup.class);
        until(menu::isVisible);
        assertTrue(shown(menu), shown(menu).contains("Trưởng Làng") && shown(menu).contains("Chào mừng đến Làng Tân Thủ!"));
        assertNotNull(menu.findButton("Rương đồ"));
        click(menu.findButton("Nói chuyện"));
        assertFalse(menu.isVisible());

        ChoicePopup talk = popups.findPopup(ChoicePopup.class);
        until(talk::isVisible);
        assertTrue(shown(talk), shown(talk).contains("Trưởng Làng") && shown(talk).contains("Ngươi cần gì ở ta?"));
        assertNotNull(talk.findOption("Tạm biệt"));
        int bags = count("Túi vàng");
        click(talk.findOption("Nhận quà tân thủ"));
        until(() -> count("Túi vàng") == bags + 1);
    }

    @Test
    public void theSmithTheStorekeeperAndTheUpgraderEachOpenTheirMenuAtTalk() throws Exception {
        toTheVillage();
        ItemListPopup menu = popups.findPopup(ItemListPopup.class);
        // Template id, menu line and the popup that line opens; menu.mode must equal the template
        // id of the NPC talked to.
        Object[][] npcs = {{2, "Rèn vũ khí", ChooseWeaponPopup.class}, {19, "Rương đồ", BoxPopup.class},
                {18, "Nâng cấp", CombinePopup.class}};
        for (Object[] each : npcs) {
            talkTo((int) each[0]);
            until(menu::isVisible);
            assertEquals(each[0], menu.mode);
            click(menu.findButton((String) each[1]));
            until(() -> popups.findPopup((Class<? extends Popup>) each[2]).isVisible());
            // Hidden before the next NPC so the wait for the menu starts from a closed menu.
            popups.hideAll();
        }
    }

    /** Next to the NPC of this template, its "Nói" (the HUD's big button with the NPC as the target). */
    public static void talkTo(int template) throws InterruptedException {
        Npc npc = null;
        // The last NPC in the list with the template is used; the player is set half a unit above
        // it and 60 frames pass before it becomes the target.
        for (Npc each : GameWorld.npcs) if (each.template.id == template) npc = each;
        Player.getInstance().setPosition(npc.getPosition().x, npc.getPosition().y + 0.5f);
        for (int i = 0; i < 60; i++) frame();
        GameWorld.setTarget(npc);
        GameHud hud = GameApp.instance.getGameScreen().ui.panel;
        // The HUD's NPC button is awaited before the tap, after the target is set.
        until(hud.npcButton::isVisible);
        click(hud.npcButton);
    }

    /** Through the forest's first waypoint back to the village (map 1), where the elder (NPC 1) stands. */
    static void toTheVillage() throws InterruptedException {
        // Waypoint 0 of the forest leads back to the village; in the village nothing is sent and
        // the wait passes at once.
        if (map() != 1) PacketSender.getInstance().enterWaypoint(0);
        until(() -> map() == 1);
    }

    /** Opens the village elder's menu and taps its line. */
    static void npcMenu(String line) throws InterruptedException {
        // Opens the elder's menu as the first test does and taps the given line.
        toTheVillage();
        PacketSender.getInstance().openNpc(1, 1);
        ItemListPopup menu = popups.findPopup(ItemListPopup.class);
        until(menu::isVisible);
        click(menu.findButton(line));
    }

    @Test
    public void theChestOpensFromTheNpcMenuWithTheChestAndTheBagToStoreFrom() throws Exception {
        npcMenu("Rương đồ");
        BoxPopup box = popups.findPopup(BoxPopup.class);
        until(box::isVisible);
        List<SlotItem> places = new ArrayList<>();
        find(box.chestPanel, SlotItem.class, slot -> !places.add(slot));
        InventoryPanel bag = find(box.chestPanel, InventoryPanel.class, panel -> true);
        // Ten chest places and twenty bag places, the bag panel sitting inside the chest panel.
        assertEquals("the chest's ten places and the bag's twenty", 30, places.size());
        // Tapping a bag item here offers the store action in its details.
        click(find(bag, SlotItem.class, slot -> slot.getItem() != null));
        InfoItemPopup info = popups.findPopup(InfoItemPopup.class);
        until(info::isVisible);
        assertNotNull(info.findButton(ItemMenuOptions.storeOption));
    }

    @Test
    public void theConfirmPopupAsksAndSendsTheYesOnly() throws Exception {
        ConfirmPopup confirm = popups.findPopup(ConfirmPopup.class);
        // Other sends 53 with this player's id, and the confirm popup shows its challenge.
        other.send(53, me);
        until(confirm::isVisible);
        assertTrue(shown(confirm), shown(confirm).contains("Thách đấu") && shown(confirm).contains("Cung Thủ muốn thách đấu với bạn."));
        click(find(confirm, HoverButton.class, button -> shown(button).contains("Đồng ý")));
        assertFalse(confirm.isVisible());
        // The notice Other gets on a yes: command 48 with a 0 byte and text containing bắt đầu.
        Predicate<Packet> started = notice -> read(() -> notice.readByte() == 0 && notice.readUTF().contains("bắt đầu"));
        other.waitFor(48, started);
        // Cleared so the earlier notice cannot satisfy the check after the refusal.
        other.received.clear();
        other.send(53, me);
        until(confirm::isVisible);
        click(find(confirm, HoverButton.class, button -> shown(button).contains("Từ chối")));
        assertFalse(confirm.isVisible());
        // 300 ms of frames give a reply time to arrive before checking that none did.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) frame();
        assertNull("no answer to a no", other.got(48, started));
    }

    @Test
    public void theZonePopupListsTheZonesAndChangesZone() throws Exception {
        GameHud hud = GameApp.instance.getGameScreen().ui.panel;
        click(hud.zoneButton);
        ZonePopup zones = popups.findPopup(ZonePopup.class);
        until(zones::isVisible);
        List<HoverButton> buttons = new ArrayList<>();
        // Only buttons whose class is named ZoneButton are collected: three zones, starting in
        // zone 0, and tapping the third moves to zone 2.
        find(zones, HoverButton.class, button -> button.getClass().getSimpleName().equals("ZoneButton") && !buttons.add(button));
        assertEquals(3, buttons.size());
        assertEquals(0, GameWorld.zoneId);
        click(buttons.get(2));
        until(() -> GameWorld.zoneId == 2);
    }

    @Test
    public void thePlayerMenuActsOnAnotherPlayer() throws Exception {
        other.to(map());
        // Other joins this map, and a team and a clan are made first so the invite actions have
        // something to invite to; the clan name shows in Other's message.
        PacketSender.getInstance().sendCreateTeam();
        PacketSender.getInstance().createClan("Rồng Lửa");
        until(() -> GameWorld.clan != null && GameWorld.party != null);
        PlayerMenuPopup menu = popups.findPopup(PlayerMenuPopup.class);
        PlayerMenuPopup.PlayerMenuAction[] actions = {PlayerMenuPopup.PlayerMenuAction.SHOW_INFO, PlayerMenuPopup.PlayerMenuAction.MAKE_FRIEND,
                PlayerMenuPopup.PlayerMenuAction.INVITE_JOIN_TEAM, PlayerMenuPopup.PlayerMenuAction.INVITE_JOIN_CLAN,
                PlayerMenuPopup.PlayerMenuAction.SOLO, PlayerMenuPopup.PlayerMenuAction.TRANSACTION};
        // answered[i] belongs to actions[i]: the info names Cung Thủ, Other gets chat lines for
        // friend, team and clan, a 44 question titled Thách đấu, and a 56 trade packet with this
        // player's id.
        BooleanSupplier[] answered = {
                () -> "Cung Thủ".equals(GameWorld.playerInfo.name),
                () -> other.told("Kiếm Khách muốn kết bạn với bạn"),
                () -> other.told("Kiếm Khách mời bạn vào tổ đội"),
                () -> other.told("Kiếm Khách mời bạn vào bộ lạc Rồng Lửa"),
                () -> other.got(44, question -> read(() -> question.readByte() == 1 && question.readUTF().equals("Thách đấu"))) != null,
                () -> other.got(56, trade -> read(() -> trade.readByte() == 1 && trade.readInt() == me)) != null,
        };
        for (int i = 0; i < actions.length; i++) {
            // Every action gets Other's id again and the menu is reshown at (300, 500) each round,
            // since tapping an action hides it.
            for (PlayerMenuPopup.PlayerMenuAction action : actions) action.withArg(other.id);
            menu.setMenuItems(300, 500, Align.bottomLeft, actions);
            assertTrue(menu.isVisible());
            assertEquals(300, menu.getX(), 0);
            String label = actions[i].label;
            click(find(menu, TextButton.class, button -> label.equals(text(button))));
            assertFalse(label, menu.isVisible());
            try {
                until(answered[i]);
            } catch (AssertionError e) {
                throw new AssertionError(label + " not answered", e);
            }
        }
    }

    @Test
    public void chooseWeaponBrowsesTheWeaponsAndCraftsTheChosenOne() throws Exception {
        npcMenu("Chế tác vũ khí");
        ChooseWeaponPopup weapons = popups.findPopup(ChooseWeaponPopup.class);
        until(weapons::isVisible);
        List<HoverButton> buttons = new ArrayList<>();
        find(weapons, HoverButton.class, button -> !buttons.add(button));
        // The first three HoverButtons in find order are craft, previous and next.
        HoverButton craft = buttons.get(0), previous = buttons.get(1), next = buttons.get(2);
        assertTrue(shown(weapons), shown(weapons).contains("Lưỡi kiếm rèn từ sắt.\nTấn công +30\nChí mạng +3"));
        click(next);
        assertTrue(shown(weapons), shown(weapons).contains("Bắn xa, nhẹ tay."));
        // Two nexts from the sword return to the sword, and previous from there shows the bow, so
        // the list wraps both ways.
        click(next);
        assertTrue("wraps", shown(weapons).contains("Lưỡi kiếm rèn từ sắt."));
        click(previous);
        assertTrue("wraps", shown(weapons).contains("Bắn xa, nhẹ tay."));
        int bows = count("Cung gỗ");
        long gold = GameWorld.gold;
        click(craft);
        // Crafting the bow adds one Cung gỗ and costs 1000 gold.
        until(() -> count("Cung gỗ") == bows + 1 && GameWorld.gold == gold - 1000);
    }

    /** Both players through the village's waypoint into the forest (map 2). */
    static void toTheForest() throws Exception {
        // Other moves first; the wait needs both the forest map and another player in it.
        other.to(2);
        if (map() != 2) PacketSender.getInstance().enterWaypoint(0);
        until(() -> map() == 2 && GameWorld.players.size > 1);
    }

    /** The second player strikes this one (its skill 4 at 3 m) until it is down. */
    static void struckDown() throws Exception {
        // Other is placed at this player's position, then sends 22 with 4, 1 and this player's id
        // on each poll while the player lives; a send that throws is swallowed by read and tried
        // again on the next poll.
        other.send(20, Player.getInstance().getPosition().x, Player.getInstance().getPosition().y);
        until(() -> {
            if (Player.getInstance().isAlive()) read(() -> {
                other.send(22, 4, 1, me);
                return true;
            });
            return Player.getInstance().isDead();
        });
    }

    @Test
    public void theRevivePopupOffersReviveAndTheVillageWhenThePlayerIsDown() throws Exception {
        toTheForest();
        RevivePopup revive = popups.findPopup(RevivePopup.class);
        struckDown();
        // the text comes in its own message, after the blow that fells the player
        until(() -> revive.isVisible() && shown(revive).contains("Bạn đã bị Cung Thủ đánh bại."));
        // One revive herb in the bag; Hồi sinh uses it and keeps the player in the forest.
        assertEquals(1, count("Cỏ hồi sinh"));
        click(find(revive, HoverButton.class, button -> shown(button).startsWith("Hồi sinh")));
        until(() -> Player.getInstance().isAlive() && !revive.isVisible());
        assertEquals(2, map());
        until(() -> count("Cỏ hồi sinh") == 0);

        struckDown();
        until(revive::isVisible);
        // The second fall is answered with Về làng, which brings the player back alive in the
        // village.
        click(find(revive, HoverButton.class, button -> shown(button).startsWith("Về làng")));
        until(() -> map() == 1 && Player.getInstance().isAlive() && !revive.isVisible());
    }

    @Test
    public void aBuffsCountdownShowsUnderItAndCountsDown() throws Exception {
        // sendAction(0) gives a buff whose button appears in the HUD's buff group.
        PacketSender.getInstance().sendAction(0);
        GameHud hud = GameApp.instance.getGameScreen().ui.panel;
        until(() -> find(hud.buffs, HoverButton.class, button -> true) != null);
        HoverButton buff = find(hud.buffs, HoverButton.class, button -> true);
        // The buff's bottom-left corner in stage coordinates; the countdown must share its x and
        // put its top edge there.
        com.badlogic.gdx.math.Vector2 corner = buff.localToStageCoordinates(new com.badlogic.gdx.math.Vector2());
        click(buff);
        CountdownPopup countdown = popups.findPopup(CountdownPopup.class);
        assertTrue(countdown.isVisible());
        assertEquals(corner.x, countdown.getX(), 0.01f);
        assertEquals("its top at the buff's bottom", corner.y, countdown.getY() + countdown.getHeight(), 0.01f);
        until(() -> shown(countdown).contains("Nhân đôi kinh nghiệm"));
        String text = shown(countdown);
        assertTrue(text, text.contains("Kinh nghiệm nhận được gấp đôi."));
        // The remaining time is read from (mm:ss): (00:58) gives 58 seconds, which must lie
        // between 55 and 60.
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("\\((\\d\\d):(\\d\\d)\\)").matcher(text);
        assertTrue(text, time.find());
        int left = Integer.parseInt(time.group(1)) * 60 + Integer.parseInt(time.group(2));
        assertTrue(text, left <= 60 && left >= 55);
        // One second less in the same form: for 58 it waits for (00:57).
        String later = String.format("(%02d:%02d)", (left - 1) / 60, (left - 1) % 60);
        until(() -> shown(countdown).contains(later));
    }

    @Test
    public void theBossDamageListShowsWhileTheBossIsFoughtAndClosesAtItsEnd() throws Exception {
        toTheForest();
        BossPopup list = popups.findPopup(BossPopup.class);
        // Other stands at (19, 2) and sends 22 with 4, 0 and 3, and the boss list opens.
        other.send(20, 19f, 2f);
        other.send(22, 4, 0, 3);
        until(list::isVisible);
        java.lang.reflect.Field text = null;
        // ItemRow keeps its text in a private field read by reflection; the first row ranks Cung
        // Thủ first.
        Actor row = find(list, Actor.class, actor -> actor.getClass().getSimpleName().equals("ItemRow"));
        text = row.getClass().getDeclaredField("text");
        text.setAccessible(true);
        assertTrue((String) text.get(row), ((String) text.get(row)).startsWith("1. Cung Thủ: "));
        // Sixty more hits end the fight, and the list closes.
        for (int i = 0; i < 60; i++) other.send(22, 4, 0, 3);
        until(() -> !list.isVisible());
    }
}

/*
 * Tests the clan popup against the server using four extra connected players (OtherPlayer)
 * alongside the game's character. The character joins another player's clan and is kicked, founds
 * its own clan, accepts and declines requests, promotes and kicks a member, and finally reads the
 * clan's chest and notice board. All tests share the static popup manager, the popup and the other
 * players set up once, and each test relies on the clan state the previous one leaves behind. The
 * helpers find rows by class name and read their private clan or member fields by reflection.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dravorio.GameHarness;
import com.dravorio.OtherPlayer;
import com.dravorio.core.game.ui.components.BaseTextField;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.clan.ClanEntry;
import com.dravorio.quasavik.models.clan.ClanMember;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.ClanInfoTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.ClanMembersTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.ClanRequestsTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.ClanTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.entryTable;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import gameserver.StandIn;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.List;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;
import static com.dravorio.OtherPlayer.all;
import static com.dravorio.OtherPlayer.shows;
import static org.junit.Assert.*;

/**
 * The clan popup. A clan has no way out but a kick, so the tests run in name order: the game's
 * character first joins another's clan (and is kicked), then founds its own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClanPopupTest {
    static PopupManager popups;
    static ClanPopup popup;
    /**
     * dragons and tigers each found a clan during setup; asker and refused only send join requests
     * later.
     */
    static OtherPlayer dragons, tigers, asker, refused;

    @BeforeClass
    public static void enter() throws Exception {
        OtherPlayer.enterWorld("Anh Hùng");
        dragons = new OtherPlayer();
        tigers = new OtherPlayer();
        asker = new OtherPlayer();
        refused = new OtherPlayer();
        // Each founder sends its clan name and then waits for its next 54 packet, so both clans
        // exist before the popup's entry list is read.
        dragons.send(70, (byte) 2, "Rồng Xanh");
        tigers.send(70, (byte) 2, "Hổ Trắng");
        dragons.next(54, packet -> true);
        tigers.next(54, packet -> true);
        popups = GameApp.instance.getGameScreen().ui.popupManager;
        popup = popups.findPopup(ClanPopup.class);
        // The popup is shown once here and stays open through every test.
        popups.showPopup(PopupType.CLAN_POPUP);
        until(popup::isVisible);
    }

    /**
     * Reads a field declared on the row's own class, not on a superclass; a missing field fails
     * the test with an AssertionError.
     */
    static Object held(Actor row, String field) {
        try {
            java.lang.reflect.Field f = row.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(row);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An actor counts as shown only when it and every ancestor are visible; a visible actor with
     * no parent counts as shown.
     */
    static boolean shown(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) if (!a.isVisible()) return false;
        return true;
    }

    /** The names of the clans whose rows the entry tab shows. */
    static List<String> listed() {
        List<String> names = new ArrayList<>();
        // Only attached EntryRow actors holding a clan count, so rows left detached or empty by an
        // earlier listing are skipped.
        for (Actor row : all(popup.findChild(entryTable.class), Actor.class)) {
            if (row.getClass().getSimpleName().equals("EntryRow") && row.getParent() != null && held(row, "clan") != null) {
                names.add(((ClanEntry) held(row, "clan")).name);
            }
        }
        return names;
    }

    /** The row of this character in a tab (member or request rows). */
    static Actor row(Class<? extends Actor> tab, String rowClass, int id) {
        // Matches an attached row of the given class name whose member has this id; a null result
        // means no such row, as the waits and assertNull rely on.
        return find(popup.findChild((Class) tab), Actor.class, row -> row.getClass().getSimpleName().equals(rowClass)
                && row.getParent() != null && held(row, "member") != null && ((ClanMember) held(row, "member")).id == id);
    }

    static TextButton button(Actor root, String label) {
        // Only a button that is actually shown matches, so a same-labelled button on a hidden tab
        // is not clicked.
        return find(root, TextButton.class, button -> label.equals(GameHarness.text(button)) && shown(button));
    }

    @Test
    public void aClanFoundBySearchIsAskedToJoinAndItsLeaderLetsTheAskerIn() throws Exception {
        entryTable entries = popup.findChild(entryTable.class);
        until(() -> listed().size() == 2);
        BaseTextField field = find(entries, BaseTextField.class, f -> true);
        field.setText("rồng");
        InputEvent key = new InputEvent();
        key.setType(InputEvent.Type.keyUp);
        // As with the shop search, the filter runs on a keyUp event, not on setText.
        field.fire(key);
        until(() -> listed().equals(List.of("Rồng Xanh")));

        click(button(entries, "Xin vào"));
        // The leader waits for its next 54 packet before answering, so its reply comes after the
        // join request.
        dragons.next(54, packet -> true);
        dragons.send(70, (byte) 3, Player.getInstance().getId());
        until(() -> GameWorld.clan != null && popup.findChild(ClanMembersTab.class).isVisible());
        // Joining swaps the entry list for the members tab.
        assertFalse(entries.isVisible());
        assertEquals("Rồng Xanh", GameWorld.clan.leader.entry.name);
        until(() -> row(ClanMembersTab.class, "MemberRow", dragons.id) != null);

        // This is the leader's kick of the character; afterwards GameWorld.clan is null and the
        // entry list is back, ready for founding.
        dragons.send(70, (byte) 9, Player.getInstance().getId());
        until(() -> GameWorld.clan == null && entries.isVisible());
    }

    @Test
    public void foundingAClanMakesTheFounderItsLeaderWithTheClansTabs() throws Exception {
        click(button(popup.findChild(entryTable.class), "Tạo bộ lạc"));
        InputPopup input = popups.findPopup(InputPopup.class);
        until(input::isVisible);
        // The first TextField of the input popup takes the clan name.
        find(input, com.badlogic.gdx.scenes.scene2d.ui.TextField.class, f -> true).setText("Phượng Hoàng");
        click(input.getButton());
        until(() -> GameWorld.clan != null && popup.findChild(ClanMembersTab.class).isVisible());
        assertEquals("Phượng Hoàng", GameWorld.clan.leader.entry.name);
        assertTrue(GameWorld.clan.leader.isLeader(Player.getInstance().getId()));
        // A leader sees the requests, chest and info tabs, while the entry tab's button is hidden.
        for (Class<? extends Actor> tab : List.of(ClanRequestsTab.class, ClanTab.class, ClanInfoTab.class)) {
            assertTrue(popup.findTab((Class) tab).isVisible());
        }
        assertFalse(popup.findTab(entryTable.class).isVisible());
    }

    @Test
    public void requestsToTheFoundersClanAreAcceptedOrDeclined() throws Exception {
        // Both players send join requests addressed to the founder's clan id.
        asker.send(70, (byte) 1, GameWorld.clan.leader.entry.id);
        refused.send(70, (byte) 1, GameWorld.clan.leader.entry.id);
        until(() -> GameWorld.clan.requests.size == 2);
        click(popup.findTab(ClanRequestsTab.class));
        until(() -> row(ClanRequestsTab.class, "RequestRow", asker.id) != null && row(ClanRequestsTab.class, "RequestRow", refused.id) != null);
        click(button(row(ClanRequestsTab.class, "RequestRow", asker.id), "Đồng ý"));
        // Accepting the asker makes two members: the founder and the asker.
        until(() -> GameWorld.clan.members.size == 2);
        click(button(row(ClanRequestsTab.class, "RequestRow", refused.id), "Từ chối"));
        // Declining empties the request list but leaves the member count at two.
        until(() -> GameWorld.clan.requests.isEmpty());
        assertEquals(2, GameWorld.clan.members.size);
        click(popup.findTab(ClanMembersTab.class));
        until(() -> row(ClanMembersTab.class, "MemberRow", asker.id) != null);
        assertNull(row(ClanMembersTab.class, "MemberRow", refused.id));
    }

    /** The labels of the player menu that a tap on this member's row opens; the menu is closed again. */
    static List<String> menuOf(int id) {
        click(popup.findTab(ClanMembersTab.class));
        click(row(ClanMembersTab.class, "MemberRow", id));
        PlayerMenuPopup menu = popups.findPopup(PlayerMenuPopup.class);
        List<String> labels = new ArrayList<>();
        // Only buttons still attached are collected, so buttons the menu holds but is not showing
        // are left out.
        for (TextButton button : all(menu, TextButton.class)) if (button.getParent() != null) labels.add(GameHarness.text(button));
        return labels;
    }

    @Test
    public void theLeadersMemberMenuPromotesADeputyAndKicks() throws Exception {
        until(() -> row(ClanMembersTab.class, "MemberRow", asker.id) != null);
        assertEquals(List.of("Xem thông tin", "Kết bạn", "Phong phó Tù trưởng", "Nhường Tù trưởng", "Đuổi khỏi bộ lạc"), menuOf(asker.id));
        click(button(popups.findPopup(PlayerMenuPopup.class), "Phong phó Tù trưởng"));
        until(() -> GameWorld.clan.leader.getRole(asker.id) == ClanMember.Role.DEPUTY);
        // The member rows are rebuilt after the role change, so the row is waited for again before
        // the menu is opened.
        until(() -> row(ClanMembersTab.class, "MemberRow", asker.id) != null);
        assertEquals(List.of("Xem thông tin", "Kết bạn", "Cắt chức phó Tù trưởng", "Nhường Tù trưởng", "Đuổi khỏi bộ lạc"), menuOf(asker.id));
        click(button(popups.findPopup(PlayerMenuPopup.class), "Đuổi khỏi bộ lạc"));
        until(() -> GameWorld.clan.members.size == 1);
        // The asker passes once a 54 packet's leading boolean is false; the IOException is
        // rethrown unchecked because the predicate cannot throw checked exceptions.
        asker.next(54, packet -> {
            try {
                return !packet.readBoolean();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theNoticeBoardAndTheChestShowTheClansOwn() throws Exception {
        StandIn.putInClanChest(GameHarness.server, "Phượng Hoàng", 1, 1, 10);
        click(popup.findTab(ClanTab.class));
        ClanTab chest = popup.findChild(ClanTab.class);
        // Waits until exactly two attached slots hold items before reading names.
        until(() -> all(chest, SlotItem.class).stream().filter(slot -> slot.getParent() != null && slot.getItem() != null).count() == 2);
        List<String> names = new ArrayList<>();
        for (SlotItem slot : all(chest, SlotItem.class)) {
            if (slot.getParent() != null && slot.getItem() != null) names.add(slot.getItem().template.name + " x" + slot.getItem().quantity);
        }
        // Stacks are read in slot order as name and quantity.
        assertEquals(List.of("Bình máu x2", "Đá lửa x1"), names);

        click(popup.findTab(ClanInfoTab.class));
        // The board lists the founding, the asker's joining and the asker's kick in order, so this
        // test needs the earlier tests to have run first.
        until(() -> shows(popup.findChild(ClanInfoTab.class), "Bộ lạc Phượng Hoàng được Anh Hùng lập nên\n"
                + asker.name + " gia nhập bộ lạc\n" + asker.name + " bị đuổi khỏi bộ lạc"));
    }
}

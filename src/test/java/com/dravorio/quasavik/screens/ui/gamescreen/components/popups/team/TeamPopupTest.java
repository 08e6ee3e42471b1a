/*
 * Tests the team popup and its friends tab against a running game world, with two extra connected
 * players whose sent messages play the other side of each exchange. The world is entered once for
 * the class and the static fields are shared by every test. So the @Before step must first bring
 * all three players out of any team and reopen the popup on its members tab. Each test taps the
 * popup's buttons, waits with until for GameWorld to change, and checks the other player's view by
 * reading the team (51) or friends (53) packets it gets.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.GameHarness;
import com.dravorio.OtherPlayer;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.FriendTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.MembersTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.TeamMembersTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.TeamOverviewTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.TeamTab;
import com.github.tommyettinger.textra.TypingLabel;
import message.MessagePopup;
import network.Packet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;
import static com.dravorio.OtherPlayer.shows;
import static org.junit.Assert.*;

/** The team popup: nearby teams, creating, joining, inviting, the leader's rights, leaving; and the friends tab. */
public class TeamPopupTest {
    /**
     * Set once in enter and never reset, these rely on the world staying entered for the whole
     * class.
     */
    static PopupManager popups;
    static TeamPopup popup;
    static OtherPlayer other, third;

    @BeforeClass
    public static void enter() throws Exception {
        OtherPlayer.enterWorld("Anh Hùng");
        other = new OtherPlayer();
        third = new OtherPlayer();
        popups = GameApp.instance.getGameScreen().ui.popupManager;
        popup = popups.findPopup(TeamPopup.class);
        // Three players means the own character plus both others, so both are known to the client
        // before any test taps a list.
        until(() -> GameWorld.players.size >= 3);
    }

    /** Nobody is in a team; the popup is shown afresh. */
    @Before
    public void noTeams() throws Exception {
        // First each other player sends message 68 with sub-code 8. Then the own character leaves
        // through PacketSender if it still has a party. The wait makes sure the server's answer
        // has cleared GameWorld.party.
        for (OtherPlayer player : new OtherPlayer[]{other, third}) player.send(68, (byte) 8);
        if (GameWorld.party != null) com.dravorio.io.handle.PacketSender.getInstance().sendLeaveParty();
        until(() -> GameWorld.party == null);
        other.sync();
        third.sync();
        // The popup is hidden first so showPopup opens it afresh, and the members tab is then
        // tapped so every test starts from the same tab.
        popup.setVisible(false);
        popups.showPopup(PopupType.TEAM_POPUP);
        until(popup::isVisible);
        click(popup.findTab(TeamMembersTab.class));
    }

    static TextButton button(Actor root, String label) {
        // Matches both the exact label and shown, so a button with the same label in a hidden tab
        // is skipped. The result is null when nothing matches, which the tests rely on with until
        // and assertNull.
        return find(root, TextButton.class, button -> label.equals(GameHarness.text(button)) && shown(button));
    }

    static boolean shown(Actor actor) {
        // Walks from the actor up through its parents, and any hidden ancestor makes it unshown,
        // as scene2d does not draw the children of an invisible group.
        for (Actor a = actor; a != null; a = a.getParent()) if (!a.isVisible()) return false;
        return true;
    }

    /** The game's character makes a team through the first tab; the second tab then shows it. */
    static TeamOverviewTab create() throws InterruptedException {
        click(button(popup.findChild(TeamMembersTab.class), "Tạo tổ đội"));
        // Both must hold: the party from the server's answer and the overview tab being shown.
        // Returning earlier would hand callers a tab that is still hidden.
        until(() -> GameWorld.party != null && popup.findChild(TeamOverviewTab.class).isVisible());
        return popup.findChild(TeamOverviewTab.class);
    }

    /** The row of a team member, tapped, then the action of the player menu that it opens. */
    static void memberMenu(String name, String action) {
        // Rows are matched by their simple class name and by showing the member's name. The player
        // menu that the tap opens is then searched for the action label.
        click(find(popup.findChild(TeamOverviewTab.class), HoverButton.class,
                row -> row.getClass().getSimpleName().equals("MemberItem") && shows(row, name)));
        PlayerMenuPopup menu = popups.findPopup(PlayerMenuPopup.class);
        click(button(menu, action));
    }

    @Test
    public void theNearbyTeamsAreListedAndAJoinTheLeaderAcceptsMakesAMember() throws Exception {
        // The other player sends message 68 with sub-code 1. Its next team packet must show a team
        // with no join requests (0, not -1) before the list is refreshed.
        other.send(68, (byte) 1);
        other.next(51, packet -> requests(packet) == 0);
        click(button(popup.findChild(TeamMembersTab.class), "Làm mới"));
        until(() -> shows(popup.findChild(TeamMembersTab.class), "Tổ đội của " + other.name));
        click(button(popup.findChild(TeamMembersTab.class), "Xin vào"));
        // The own join request must appear as one request in the other's team packet before the
        // other sends its acceptance, so the acceptance cannot overtake the request.
        other.next(51, packet -> requests(packet) == 1);
        other.send(68, (byte) 4, Player.getInstance().getId());
        until(() -> GameWorld.party != null && popup.findChild(TeamOverviewTab.class).isVisible());
        // Joining moves the popup from the members tab to the overview tab.
        assertFalse(popup.findChild(TeamMembersTab.class).isVisible());
        // Member rows show the name followed by an opening parenthesis, and both the own character
        // and the other player must appear.
        until(() -> shows(popup.findChild(TeamOverviewTab.class), "Anh Hùng (") && shows(popup.findChild(TeamOverviewTab.class), other.name + " ("));
        assertEquals(other.id, GameWorld.party.leaderId);
    }

    /** The number of join requests in a team packet (51). */
    static int requests(Packet team) {
        try {
            // Reads the fields in packet order up to the request count. A leading false means no
            // team and gives -1, so callers read -1 as no team and 0 or more as in a team. After
            // two ints and a boolean come the member count and that many members, skipped by
            // member, then the request count. An IOException becomes an AssertionError so the
            // method can serve as a predicate lambda.
            if (!team.readBoolean()) return -1;
            team.readInt();
            team.readInt();
            team.readBoolean();
            for (int i = team.readInt(); i > 0; i--) member(team);
            return team.readInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Skips one member record of eight fields in fixed order. If the member layout of packet 51
     * changes, this must change with it, or requests reads the wrong int as the count.
     */
    static void member(Packet team) throws java.io.IOException {
        team.readInt();
        team.readUTF();
        team.readUTF();
        team.readInt();
        team.readUTF();
        team.readUTF();
        team.readUTF();
        team.readBoolean();
    }

    @Test
    public void theLeaderAcceptsARequestInThePendingTab() throws Exception {
        create();
        third.send(68, (byte) 2, GameWorld.party.id);
        // The pending tab is waited for rather than assumed. It is tapped only once the request is
        // on the client and the tab is visible.
        until(() -> GameWorld.party.pendingRequests.size == 1 && popup.findTab(MembersTab.class).isVisible());
        click(popup.findTab(MembersTab.class));
        click(button(popup.findChild(MembersTab.class), "Đồng ý"));
        // Accepting must both add the member and empty the pending list.
        until(() -> GameWorld.party.members.size == 2 && GameWorld.party.pendingRequests.isEmpty());
    }

    @Test
    public void withAutoAcceptARequestJoinsAtOnceAndTheLeaderKicks() throws Exception {
        TeamOverviewTab tab = create();
        // The auto-accept box is the HoverButton 55 units wide in the overview tab. It is
        // confirmed on through GameWorld.party.autoAccept before any request is sent.
        click(find(tab, HoverButton.class, box -> box.getWidth() == 55));
        until(() -> GameWorld.party.autoAccept);
        third.send(68, (byte) 2, GameWorld.party.id);
        // With auto-accept on, the request makes a member at once and leaves no pending entry.
        until(() -> GameWorld.party.members.size == 2 && shows(tab, third.name + " ("));
        assertTrue(GameWorld.party.pendingRequests.isEmpty());
        memberMenu(third.name, "Đuổi khỏi nhóm");
        // After the kick, the third player's team packet reports no team (-1).
        third.next(51, packet -> requests(packet) == -1);
        until(() -> GameWorld.party.members.size == 1 && !shows(tab, third.name + " ("));
    }

    @Test
    public void anInvitationFromTheNearbyListJoinsWhenItsLineIsTapped() throws Exception {
        create();
        click(popup.findTab(TeamTab.class));
        TeamTab nearby = popup.findChild(TeamTab.class);
        // The nearby list fills in after the tab opens. So the wait looks for the invite button
        // whose row shows the other's name, then the same search finds it again to tap.
        until(() -> find(nearby, TextButton.class, button -> "Mời tổ đội".equals(GameHarness.text(button))
                && shows(button.getParent(), other.name)) != null);
        click(find(nearby, TextButton.class, button -> "Mời tổ đội".equals(GameHarness.text(button)) && shows(button.getParent(), other.name)));
        // The other must receive the invitation line before its reply is sent, which carries the
        // party id after "team;".
        other.line("mời bạn vào tổ đội");
        other.send(66, "team;" + GameWorld.party.id);
        until(() -> GameWorld.party.members.size == 2);

        // the other way round: the game's character taps the invitation's trigger in the system tab
        com.dravorio.io.handle.PacketSender.getInstance().sendLeaveParty();
        until(() -> GameWorld.party == null);
        // Once the own character has left, the other sends message 68 with sub-code 3 and the own
        // id. The result appears as a line in the message popup's list tab.
        other.send(68, (byte) 3, Player.getInstance().getId());
        MessagePopup chat = popups.findPopup(MessagePopup.class);
        popups.showPopup(PopupType.MESSAGE_POPUP);
        click(chat.findTab(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.MessageListTab.class));
        until(() -> find(chat, TypingLabel.class, label -> label.getOriginalText().toString().contains("mời bạn vào tổ đội")) != null);
        TypingLabel invitation = find(chat, TypingLabel.class, label -> label.getOriginalText().toString().contains("mời bạn vào tổ đội"));
        // a tap on the shown word: TypingLabel.draw notes the touched glyph, its trigger sends the event
        StringBuilder shown = new StringBuilder();
        // Rebuilds the visible text glyph by glyph from the working layout, casting each glyph to
        // char. This keeps the index found below in the same units as lastTouchedIndex.
        for (int i = 0; i < invitation.length(); i++) shown.append((char) invitation.getInWorkingLayout(i));
        assertTrue(shown.toString(), shown.toString().endsWith("Đồng ý"));
        invitation.lastTouchedIndex = shown.indexOf("Đồng ý");
        // The join then shows as a party led by the other player.
        until(() -> GameWorld.party != null && GameWorld.party.leaderId == other.id);
        // The message popup is hidden again, as the @Before resets only the team popup.
        popups.hideByType(PopupType.MESSAGE_POPUP);
    }

    @Test
    public void theLeaderHandsOverTheLeadThenLeavesAndTheNewLeaderDisbands() throws Exception {
        TeamOverviewTab tab = create();
        other.send(68, (byte) 2, GameWorld.party.id);
        click(popup.findTab(MembersTab.class));
        until(() -> button(popup.findChild(MembersTab.class), "Đồng ý") != null);
        click(button(popup.findChild(MembersTab.class), "Đồng ý"));
        until(() -> GameWorld.party.members.size == 2);
        click(popup.findTab(TeamOverviewTab.class));
        // Before the handover the own character leads and sees the disband button. After it, only
        // the leave button is shown, which assertNull checks through button's null result.
        assertNotNull(button(tab, "Giải tán"));
        memberMenu(other.name, "Nhường trưởng nhóm");
        until(() -> GameWorld.party.leaderId == other.id && button(tab, "Rời nhóm") != null);
        assertNull(button(tab, "Giải tán"));

        click(button(tab, "Rời nhóm"));
        // Leaving returns the popup to its members tab with no party.
        until(() -> GameWorld.party == null && popup.findChild(TeamMembersTab.class).isVisible());
        // The other, now leader, sends message 68 with sub-code 9, and its team packet must then
        // report no team.
        other.send(68, (byte) 9);
        other.next(51, packet -> requests(packet) == -1);
    }

    @Test
    public void disbandingTheTeamTakesEveryMemberOut() throws Exception {
        TeamOverviewTab tab = create();
        third.send(68, (byte) 2, GameWorld.party.id);
        click(popup.findTab(MembersTab.class));
        until(() -> button(popup.findChild(MembersTab.class), "Đồng ý") != null);
        click(button(popup.findChild(MembersTab.class), "Đồng ý"));
        until(() -> GameWorld.party.members.size == 2);
        click(popup.findTab(TeamOverviewTab.class));
        click(button(tab, "Giải tán"));
        // Disbanding takes out the own character and also the third player, whose packet must
        // report no team.
        until(() -> GameWorld.party == null);
        third.next(51, packet -> requests(packet) == -1);
    }

    // --- friends

    @Test
    public void anInvitationAcceptedMakesFriendsOnBothListsAndRemovingEndsIt() throws Exception {
        // The other player sends message 69 with sub-code 1 and the own id. The result is listed
        // under the invitations sub-tab of the friends tab.
        other.send(69, (byte) 1, Player.getInstance().getId());
        click(popup.findTab(FriendTab.class));
        FriendTab tab = popup.findChild(FriendTab.class);
        click(button(tab, "Lời mời"));
        until(() -> button(tab, "Đồng ý") != null);
        click(button(tab, "Đồng ý"));
        // Accepting moves the entry from pending requests to friends on the client. The other's
        // friends packet must then count one friend.
        until(() -> GameWorld.friends.size == 1 && GameWorld.pendingRequests.isEmpty());
        assertEquals(other.name, GameWorld.friends.first().label);
        other.next(53, packet -> friends(packet) == 1);

        click(button(tab, "Danh sách bạn bè"));
        // Friend rows are found by simple class name among shown rows. Tapping one opens the
        // player menu that holds the remove action.
        until(() -> find(tab, HoverButton.class, row -> row.getClass().getSimpleName().equals("FriendItem") && shown(row)) != null);
        click(find(tab, HoverButton.class, row -> row.getClass().getSimpleName().equals("FriendItem") && shown(row)));
        click(button(popups.findPopup(PlayerMenuPopup.class), "Xóa bạn bè"));
        until(() -> GameWorld.friends.isEmpty());
        // The removal must empty both lists, the client's and the other player's.
        other.next(53, packet -> friends(packet) == 0);
    }

    @Test
    public void aRefusedInvitationMakesNoFriends() throws Exception {
        third.send(69, (byte) 1, Player.getInstance().getId());
        click(popup.findTab(FriendTab.class));
        FriendTab tab = popup.findChild(FriendTab.class);
        click(button(tab, "Lời mời"));
        until(() -> button(tab, "Từ chối") != null);
        click(button(tab, "Từ chối"));
        until(() -> GameWorld.pendingRequests.isEmpty());
        // After the refusal, the other sends message 69 with sub-code 0. The first friends packet
        // it then gets must count zero.
        third.send(69, (byte) 0);
        assertEquals(0, friends(third.next(53, packet -> true)));
        assertTrue(GameWorld.friends.isEmpty());
    }

    /** The number of friends in a friends packet (53). */
    static int friends(Packet packet) {
        try {
            // Only the leading int, the friend count, is read.
            return packet.readInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

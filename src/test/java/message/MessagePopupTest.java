/*
 * Drives the chat popup through its tabs' input bars while two more characters, other and third,
 * listen on the same map. The helper type opens a tab, fills its text field and presses its send
 * button. Tests then wait for the line to show in a tab, read what a listener received, or count
 * outgoing commands. To prove a line did not reach someone, a test sends a world line after it and
 * waits for that listener to get it before checking for the earlier line.
 */
package message;

import com.dravorio.OtherPlayer;
import com.dravorio.core.game.ui.components.BaseTextField;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.MessageInputPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.ChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.GeneralChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.MessageListTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.NearbyChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.PartyChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.PrivateChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.WorldChatTab;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;
import static com.dravorio.OtherPlayer.shows;
import static org.junit.Assert.*;

/** The chat popup's channels, as the game shows it, with two other characters on the map. */
public class MessagePopupTest {
    static MessagePopup popup;
    /**
     * other is the chat partner; third is a bystander used to check that private lines do not
     * reach others.
     */
    static OtherPlayer other, third;

    @BeforeClass
    public static void enter() throws Exception {
        OtherPlayer.enterWorld("Anh Hùng");
        other = new OtherPlayer();
        third = new OtherPlayer();
        // The popup is shown before it is looked up, and tests start only once it is visible.
        PopupManager popups = GameApp.instance.getGameScreen().ui.popupManager;
        popups.showPopup(PopupType.MESSAGE_POPUP);
        popup = popups.findPopup(MessagePopup.class);
        until(() -> popup.isVisible());
    }

    /** Opens the tab of this page, types the text in its input bar and presses the send button. */
    static <T extends ScreenGroup> T type(Class<T> page, String text) {
        // Opening the tab first makes its input bar the one that is found. findChild then returns
        // the tab's group for the test to inspect.
        click(popup.findTab(page));
        T tab = popup.findChild(page);
        MessageInputPanel input = find(tab, MessageInputPanel.class, panel -> true);
        find(input, BaseTextField.class, field -> true).setText(text);
        // The send button is picked out by its class's simple name, SendButton, among the bar's
        // HoverButtons.
        click(find(input, HoverButton.class, button -> button.getClass().getSimpleName().equals("SendButton")));
        return tab;
    }

    static String field(ScreenGroup tab) {
        return find(tab, BaseTextField.class, field -> true).getText();
    }

    @Test
    public void aWorldLineReachesEveryoneAndShowsInTheWorldAndGeneralTabs() throws Exception {
        WorldChatTab tab = type(WorldChatTab.class, "Xin chào thế giới");
        // A sent world line shows with the sender's name prefixed, and the input is emptied.
        until(() -> shows(tab, "Anh Hùng: Xin chào thế giới"));
        assertEquals("", field(tab));
        // Both listeners must receive the line; then the general tab must show it too.
        other.line("Xin chào thế giới");
        third.line("Xin chào thế giới");
        click(popup.findTab(GeneralChatTab.class));
        assertTrue(shows(popup.findChild(GeneralChatTab.class), "Anh Hùng: Xin chào thế giới"));
    }

    @Test
    public void aNearbyLineReachesThoseOnTheMapAndTheirsShowInTheNearbyTab() throws Exception {
        NearbyChatTab tab = type(NearbyChatTab.class, "Có ai ở đây không");
        other.line("Có ai ở đây không");
        // The other character answers with command 64 and byte 0. Its line must show in the nearby
        // tab with its name prefixed.
        other.send(64, (byte) 0, "Tôi ở đây");
        until(() -> shows(tab, other.name + ": Tôi ở đây"));
        assertTrue(shows(tab, "Anh Hùng: Có ai ở đây không"));
    }

    @Test
    public void teamAndClanLinesReachTheMembersOnly() throws Exception {
        PartyChatTab party = type(PartyChatTab.class, "Đội ơi");
        click(popup.findTab(MessageListTab.class));
        // Without a team, the message list shows the no-team notice and the party tab does not
        // echo the line.
        until(() -> shows(popup.findChild(MessageListTab.class), "Bạn chưa có tổ đội"));
        assertFalse(shows(party, "Đội ơi"));

        // Creating a team and a clan through PacketSender, then waiting until GameWorld holds
        // both, lets party and clan lines go through.
        PacketSender.getInstance().sendCreateTeam();
        PacketSender.getInstance().createClan("Rồng Lửa");
        until(() -> GameWorld.party != null && GameWorld.clan != null);
        type(PartyChatTab.class, "Đội ơi");
        until(() -> shows(party, "Anh Hùng: Đội ơi"));
        // ChatTab is the tab the clan line is typed in.
        ChatTab clan = type(ChatTab.class, "Bộ lạc ơi");
        until(() -> shows(clan, "Anh Hùng: Bộ lạc ơi"));
        // The world marker lets the stranger's received lines be checked: neither the team line
        // nor the clan line, both containing ơi, may be among them.
        type(WorldChatTab.class, "mốc đội");
        other.line("mốc đội");
        assertFalse("a stranger gets no team or clan line", other.hasLine("ơi"));
    }

    @Test
    public void aSlashNameLineReachesOnlyThatCharacterAndAChosenContactTakesPlainText() throws Exception {
        PrivateChatTab tab = type(PrivateChatTab.class, "chào");
        assertEquals("plain text without a contact stays", "chào", field(tab));

        // The "/name: text" form addresses the line to that character. The other must receive it
        // with 5 as the byte that follows.
        type(PrivateChatTab.class, "/" + other.name + ": chào bạn");
        assertEquals(5, other.line("chào bạn").readByte());
        type(WorldChatTab.class, "mốc riêng");
        third.line("mốc riêng");
        // third sees the marker but never the private line.
        assertFalse(third.hasLine("chào bạn"));

        click(popup.findTab(PrivateChatTab.class));
        // The private tab lists a contact slot once a conversation exists. Choosing it shows that
        // conversation and lets plain text go out without the /name prefix.
        until(() -> find(tab, HoverButton.class, slot -> slot.getClass().getSimpleName().equals("ItemSlot")) != null);
        click(find(tab, HoverButton.class, slot -> slot.getClass().getSimpleName().equals("ItemSlot")));
        until(() -> shows(tab, "chào bạn"));
        type(PrivateChatTab.class, "khỏe không");
        assertEquals(5, other.line("khỏe không").readByte());
        // A reply sent as command 65, addressed to the game's character, shows in the same
        // conversation.
        other.send(65, "Anh Hùng", "khỏe lắm");
        until(() -> shows(tab, "khỏe lắm"));
    }

    @Test
    public void anEmptyLineIsNotSent() throws Exception {
        // Counts every command 64 sent since the start, both before and after. The empty line adds
        // nothing and the marker adds one, so the difference is 1.
        int before = count(64);
        type(WorldChatTab.class, "");
        type(WorldChatTab.class, "sau dòng trống");
        other.line("sau dòng trống");
        assertEquals(1, count(64) - before);
    }

    static int count(int cmd) {
        return java.util.Collections.frequency(OtherPlayer.sentSince(0), cmd);
    }

    @Test
    public void theServersLinesShowInTheSystemAndGeneralTabs() throws Exception {
        // Naming a character who does not exist draws a system line, which shows both in the
        // message list and in the general tab.
        type(PrivateChatTab.class, "/Không Ai: chào");
        click(popup.findTab(MessageListTab.class));
        until(() -> shows(popup.findChild(MessageListTab.class), "Hệ thống: Không tìm thấy người chơi Không Ai"));
        click(popup.findTab(GeneralChatTab.class));
        assertTrue(shows(popup.findChild(GeneralChatTab.class), "Hệ thống: Không tìm thấy người chơi Không Ai"));
    }
}

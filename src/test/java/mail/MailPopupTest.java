/*
 * Drives the game's mail popup through its own buttons and fields while a second character,
 * OtherPlayer, sends and receives mail over the network. The class setup enters the world and
 * opens the popup once, and before each test the inbox list is reopened. Helpers find mails by
 * subject in GameWorld.mailBox, then locate their visible row or a list or detail button inside
 * the MailBoxTab. After each click, tests wait with until for the model and the screen to catch
 * up.
 */
package mail;

import com.dravorio.GameHarness;
import com.dravorio.OtherPlayer;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.mail.tabs.MailBoxTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.mail.tabs.MailTab;
import com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField;
import com.dravorio.quasavik.screens.ui.mainscreen.common.TextRow;
import network.Packet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;
import static com.dravorio.OtherPlayer.all;
import static com.dravorio.OtherPlayer.shows;
import static org.junit.Assert.*;

/** The mail popup: writing with attachments, the inbox and sent lists, reading, claiming, deleting. */
public class MailPopupTest {
    /**
     * Shared by all tests and set once in enter after the world is entered, so every helper that
     * reads it depends on that setup having run.
     */
    static MailPopup popup;
    /**
     * The second character. It mails into the game's inbox, and its own inbox packet is read to
     * check what the game sent.
     */
    static OtherPlayer other;

    @BeforeClass
    public static void enter() throws Exception {
        // The world must be entered first, since the popup is looked up through GameApp's game
        // screen.
        OtherPlayer.enterWorld("Anh Hùng");
        other = new OtherPlayer();
        popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(MailPopup.class);
        GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.MAIL_POPUP);
        // Tests start only after the popup reports itself visible.
        until(() -> popup.isVisible());
    }

    @Before
    public void inbox() {
        // Switching to the mailbox tab and then pressing the inbox list button puts each test on
        // the inbox, whatever tab or list the previous test left open.
        click(popup.findTab(MailBoxTab.class));
        click(find(box(), TextButton.class, button -> "Danh sách thư".equals(GameHarness.text(button))));
    }

    static MailBoxTab box() {
        return popup.findChild(MailBoxTab.class);
    }

    /** The other character mails this to the game's; the mail is waited for in the inbox. */
    static Mail mailFromOther(String subject, int... templates) throws Exception {
        // Each template becomes a pair in a flat array: the other character's id for it, followed
        // by a count of 1. So templates 2 and 10 give {idOf(2), 1, idOf(10), 1}.
        int[] pairs = new int[templates.length * 2];
        for (int i = 0; i < templates.length; i++) {
            pairs[2 * i] = other.idOf(templates[i]);
            pairs[2 * i + 1] = 1;
        }
        // Sent as command 67 with the byte 5 and addressed to the game's character by name. The
        // content is the subject prefixed with "Nội dung", which the reading test looks for later.
        other.send(67, (byte) 5, "Anh Hùng", subject, "Nội dung " + subject, pairs);
        // The mail reaches GameWorld.mailBox asynchronously, so the helper waits for it and then
        // looks it up once more to return it.
        until(() -> inboxMail(subject) != null);
        return inboxMail(subject);
    }

    static Mail inboxMail(String subject) {
        // Returns the first inbox mail whose subject matches, or null while none does.
        for (Mail mail : GameWorld.mailBox.inbox) if (mail.subject.equals(subject)) return mail;
        return null;
    }

    /** The inbox row of this mail (rows draw their subject). */
    static HoverButton row(Mail mail) {
        // A row matches when its class's simple name is MailSelectRow, it is visible, and its
        // rowIds field holds this exact Mail object, compared by identity. The result is null
        // while no such row exists.
        return find(box(), HoverButton.class, row -> row.getClass().getSimpleName().equals("MailSelectRow") && row.isVisible()
                && rowMail(row) == mail);
    }

    static Object rowMail(HoverButton row) {
        try {
            // rowIds is private to the row class, so it is read by reflection. A missing field
            // fails the test with an AssertionError rather than returning null.
            java.lang.reflect.Field field = row.getClass().getDeclaredField("rowIds");
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A shown button of the mail list (list true) or of the mail shown beside it. */
    static TextButton button(String label, boolean list) {
        // The list flag is compared with whether the button's parent is a ScreenGroup. List
        // buttons are those placed directly in a ScreenGroup, and detail buttons are all others
        // with the same label. The visible check covers every ancestor as well.
        return find(box(), TextButton.class, button -> label.equals(GameHarness.text(button)) && visible(button)
                && button.getParent() instanceof com.dravorio.quasavik.screens.ui.ScreenGroup == list);
    }

    static boolean visible(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        // Walks from the actor up through its parents and treats it as hidden if any one of them
        // is hidden, since isVisible reports only each actor's own flag.
        for (com.badlogic.gdx.scenes.scene2d.Actor a = actor; a != null; a = a.getParent()) if (!a.isVisible()) return false;
        return true;
    }

    @Test
    public void aMailTakesAtMostSixAttachmentsAndItsFeeAndReachesTheAddressee() throws Exception {
        // Choosing seven bag items, one more than six, should raise the limit notice on the stage
        // root and leave six items in GameWorld.mailItems.
        click(popup.findTab(MailTab.class));
        MailTab tab = popup.findChild(MailTab.class);
        InventoryPanel bag = find(tab, InventoryPanel.class, panel -> true);
        long gold = GameWorld.gold;
        String[] names = {"Kiếm gỗ", "Áo vải", "Cỏ hồi sinh", "Thỏ trắng", "Mèo mun", "Bình máu", "Đá lửa"};
        for (String name : names) OtherPlayer.choose(bag, name, 2);
        until(() -> shows(popup.getStage().getRoot(), "Đã đạt tối đa số lượng vật phẩm gửi qua thư!"));
        assertEquals(6, GameWorld.mailItems.size);

        // The first styled field is the addressee and the second the subject; the TextRow carries
        // the content.
        List<StyledTextField> fields = all(tab, StyledTextField.class);
        fields.get(0).setText(other.name);
        fields.get(1).setText("Quà");
        find(tab, TextRow.class, row -> true).setText("Tặng bạn");
        click(find(tab, TextButton.class, button -> "Gửi thư".equals(GameHarness.text(button))));

        // Filled by inbox from the other character's mailbox packet with sender, content and
        // attachment count. So {Anh Hùng, Tặng bạn, 6} shows that all six attachments arrived.
        String[] mail = new String[3];
        other.next(50, packet -> inbox(packet, "Quà", mail));
        assertArrayEquals(new String[]{"Anh Hùng", "Tặng bạn", "6"}, mail);
        // Sending should clear the attachments and take 100,000 gold. The wait also requires the
        // mail to appear in the sent list before the bag is checked.
        until(() -> sentMail("Quà") != null && GameWorld.gold == gold - 100_000);
        assertEquals(0, GameWorld.mailItems.size);
        // Kiếm gỗ was the first item chosen, so none of it may remain in the bag once it has gone
        // out with the mail.
        for (Object item : GameWorld.inventory) {
            assertFalse(item != null && ((QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item) item).template.name.equals("Kiếm gỗ"));
        }
        // The sent list must then show a row for the same mail object.
        click(popup.findTab(MailBoxTab.class));
        click(find(box(), TextButton.class, button -> "Thư đã gửi".equals(GameHarness.text(button))));
        until(() -> row(sentMail("Quà")) != null);
    }

    /** Whether the other's mail box (50) holds this subject in its inbox: its sender, content and attachments go in found. */
    static boolean inbox(Packet box, String subject, String[] found) {
        try {
            // The reads must follow the packet layout exactly: a mail count, then for each mail an
            // int, the sender, title and content strings, a long, two booleans and an attachment
            // count. Each attachment is two ints, two strings and an int. Fields that are not kept
            // are still read, so the next mail starts at the right place.
            for (int i = box.readInt(); i > 0; i--) {
                box.readInt();
                String sender = box.readUTF(), title = box.readUTF(), content = box.readUTF();
                box.readLong();
                box.readBoolean();
                box.readBoolean();
                int items = box.readInt();
                for (int k = 0; k < items; k++) {
                    box.readInt();
                    box.readInt();
                    box.readUTF();
                    box.readUTF();
                    box.readInt();
                }
                // Stops at the first mail with this subject. When none matches, found stays
                // untouched and false is returned.
                if (title.equals(subject)) {
                    found[0] = sender;
                    found[1] = content;
                    found[2] = String.valueOf(items);
                    return true;
                }
            }
            return false;
        } catch (java.io.IOException e) {
            // A short or malformed packet fails the test here instead of answering false.
            throw new AssertionError(e);
        }
    }

    @Test
    public void openingAnUnreadMailShowsItAndMarksItRead() throws Exception {
        // A mail with no attachments from the other character arrives unread.
        Mail mail = mailFromOther("Chào");
        assertFalse(mail.read);
        until(() -> row(inboxMail("Chào")) != null);
        click(row(inboxMail("Chào")));
        assertTrue(shows(box(), "Người gửi: " + other.name));
        assertTrue(shows(box(), "Nội dung Chào"));
        // The wait asks for a new Mail object with this subject marked read, not for the old
        // object to change.
        until(() -> inboxMail("Chào") != mail && inboxMail("Chào").read);
    }

    @Test
    public void claimingOneMailOrAllTakesTheirAttachments() throws Exception {
        // Counts are taken before the mails arrive, so the checks compare against whatever the bag
        // already held.
        int herbs = count("Cỏ hồi sinh"), stones = count("Đá lửa");
        // The counts checked below expect template 2 to arrive as Cỏ hồi sinh and template 10 as
        // Đá lửa.
        mailFromOther("Một", 2);
        mailFromOther("Hai", 10);
        until(() -> row(inboxMail("Một")) != null);
        click(row(inboxMail("Một")));
        // The detail-side Nhận thư button claims only the opened mail, so Hai must stay unclaimed.
        click(button("Nhận thư", false));
        until(() -> inboxMail("Một").claimed && count("Cỏ hồi sinh") == herbs + 1);
        assertFalse(inboxMail("Hai").claimed);
        // The list-side Nhận thư button then claims Hai, adding one Đá lửa.
        click(button("Nhận thư", true));
        until(() -> inboxMail("Hai").claimed && count("Đá lửa") == stones + 1);
    }

    static int count(String name) {
        int n = 0;
        // Sums the quantities of every non-null slot whose template name matches, so items split
        // across slots add up. Null slots are skipped.
        for (QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item item : GameWorld.inventory) {
            if (item != null && item.template.name.equals(name)) n += item.quantity;
        }
        return n;
    }

    @Test
    public void deletingRemovesTheTickedMailsOrTheShownOne() throws Exception {
        mailFromOther("Xóa 1");
        mailFromOther("Xóa 2");
        mailFromOther("Giữ");
        until(() -> row(inboxMail("Giữ")) != null);
        // Ticks the check box inside each of the two rows to mark them for the list-side delete.
        for (String subject : new String[]{"Xóa 1", "Xóa 2"}) click(find(row(inboxMail(subject)), ToggleButton.class, check -> true));
        click(button("Xóa thư", true));
        until(() -> inboxMail("Xóa 1") == null && inboxMail("Xóa 2") == null);
        // The unticked mail must survive the ticked delete.
        assertNotNull(inboxMail("Giữ"));
        until(() -> row(inboxMail("Giữ")) != null);
        click(row(inboxMail("Giữ")));
        // With nothing ticked, the detail-side delete removes the mail being shown.
        click(button("Xóa thư", false));
        until(() -> inboxMail("Giữ") == null);

        // A mail sent straight through PacketSender with no attachments gives the sent list
        // something to delete without using the compose tab.
        com.dravorio.io.handle.PacketSender.getInstance().sendMail(other.name, "Đã gửi", "x", new com.badlogic.gdx.utils.Array<>());
        until(() -> sentMail("Đã gửi") != null);
        click(find(box(), TextButton.class, button -> "Thư đã gửi".equals(GameHarness.text(button))));
        until(() -> row(sentMail("Đã gửi")) != null);
        // The sent list is cleared the same way as the inbox: tick the row, then press the
        // list-side delete.
        click(find(row(sentMail("Đã gửi")), ToggleButton.class, check -> true));
        click(button("Xóa thư", true));
        until(() -> sentMail("Đã gửi") == null);
    }

    static Mail sentMail(String subject) {
        for (Mail mail : GameWorld.mailBox.sent) if (mail.subject.equals(subject)) return mail;
        return null;
    }

    @Test
    public void aMailWithABlankFieldIsNotSentAndKeepsWhatWasTyped() throws Exception {
        click(popup.findTab(MailTab.class));
        MailTab tab = popup.findChild(MailTab.class);
        List<StyledTextField> fields = all(tab, StyledTextField.class);
        fields.get(0).setText(other.name);
        // A subject made only of spaces counts as blank.
        fields.get(1).setText("  ");
        find(tab, TextRow.class, row -> true).setText("Không tiêu đề");
        // Remembers how many commands OtherPlayer.sentSince reports so far, so only those after
        // the click are checked.
        int before = OtherPlayer.sentSince(0).size();
        click(find(tab, TextButton.class, button -> "Gửi thư".equals(GameHarness.text(button))));
        // This world line comes after the send click. Once the other character has seen it, the
        // commands sent since then are checked for 67, the command the other character's own mail
        // send uses.
        com.dravorio.io.handle.PacketSender.getInstance().sendChat(com.dravorio.quasavik.models.message.ChatMessage.ChatChannel.WORLD, "mốc thư");
        other.line("mốc thư");
        assertFalse(OtherPlayer.sentSince(before).contains(67));
        // A refused mail leaves the typed addressee and content in place.
        assertEquals(other.name, fields.get(0).getText());
        assertEquals("Không tiêu đề", find(tab, TextRow.class, row -> true).getText());
    }
}

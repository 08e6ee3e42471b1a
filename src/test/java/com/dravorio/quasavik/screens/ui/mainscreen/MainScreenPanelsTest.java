/*
 * Drives the game's main-screen panels from tests by clicking widgets found in the scene tree,
 * then polling with until until the game and the server reach the expected state.
 * startAtTheMainScreen starts the game once per class in a private home directory. The static app
 * and panels fields and helpers such as shown, login and collect are shared with
 * DisconnectAndClearDataTest. Each test first returns to a connected login panel, then seeds or
 * reads the server's accounts, characters and logins maps by reflection through serverState. Panel
 * checks rely on shown, which requires a panel to be the only visible one with no actions pending.
 */
package com.dravorio.quasavik.screens.ui.mainscreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Queue;
import com.dravorio.GameHarness;
import com.dravorio.HeadlessGdx;
import com.dravorio.core.game.ui.components.Dropdown;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameSession;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.mainscreen.MainScreen;
import com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.LabeledValuePanel;
import com.dravorio.quasavik.screens.ui.mainscreen.common.ActionBar;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField;
import com.dravorio.quasavik.utils.GameFiles;
import com.github.tommyettinger.textra.TextraLabel;
import com.esotericsoftware.kryonet.Server;
import gameserver.GameServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.text;
import static com.dravorio.GameHarness.until;
import static org.junit.Assert.*;

/**
 * The main screen's panels as the game shows them, against the stand-in server: the server list,
 * the login (right, wrong, empty, saved accounts), character creation and the resource download.
 */
public class MainScreenPanelsTest {
    /**
     * Set once in startAtTheMainScreen and kept for the whole class, so every test acts on the
     * same game; state a test leaves behind is undone by atTheLoginPanel or by the test itself.
     */
    static GameApp app;
    static MainScreenEntity panels;

    @BeforeClass
    public static void startAtTheMainScreen() throws Exception {
        // the device's files (preferences, downloads) in a home of this test's own
        System.setProperty("user.home", Files.createTempDirectory("mainscreen").toString());
        app = GameHarness.start();
        // this device has the resource pack already (the download test takes it away)
        GameFiles.writeExternal("version/resources", "1".getBytes());
        // The panel manager is read only once the main screen is current.
        until(() -> app.getScreen() instanceof MainScreen);
        panels = app.getMainScreen().panelManager;
    }

    /** Each test starts on the login panel, linked to the server and logged out. */
    @Before
    public void atTheLoginPanel() throws Exception {
        // A test that ended on the game screen or on another panel is logged out, which brings the
        // game back to the login panel; when the login panel is already shown, no logout is sent.
        if (app.getScreen() != app.getMainScreen() || !shown(panels.loginPanel)) PacketSender.getInstance().sendLogout();
        // Also waiting for a live connection and a non-empty server list means no test clicks
        // before the server has answered.
        until(() -> app.getScreen() == app.getMainScreen() && shown(panels.loginPanel)
                && PacketSender.getInstance().connection.isConnected() && !GameWorld.serverList.isEmpty());
    }

    @Test
    public void theServerListShowsTheServersAndPickingOneLinksToItAndOpensTheLogin() throws Exception {
        // The server button is matched by its label prefix, because the rest of the label carries
        // the chosen server's name.
        click(find(panels.loginPanel, TextButton.class, button -> text(button).startsWith("Máy chủ:")));
        until(() -> shown(panels.serverList));
        List<TextButton> items = new ArrayList<>();
        collect(panels.serverList, TextButton.class, items);
        assertEquals(1, items.size());
        assertEquals("Máy chủ thử", text(items.get(0)));

        click(items.get(0));
        until(() -> shown(panels.loginPanel) && PacketSender.getInstance().connection.isConnected());
        // Picking the server stores its name in GameSettings and relabels the login panel's server
        // button.
        assertEquals("Máy chủ thử", GameSettings.getServerName());
        assertEquals("Máy chủ: Máy chủ thử", text(find(panels.loginPanel, TextButton.class, button -> text(button).startsWith("Máy chủ:"))));
        // the earlier link is closed: the server holds this client's one link
        until(() -> serverState("server", Server.class).getConnections().length == 1);
    }

    @Test
    public void aRightAccountEntersTheWorldAgainAfterLoggingOut() throws Exception {
        // Seeding both server maps makes the login skip character creation and enter the world as
        // Anh An.
        accounts().put("an", "mk");
        characters().put("an", "Anh An");
        login("an", "mk");
        until(() -> app.getScreen() == app.getGameScreen() && Player.getInstance() != null
                && "Anh An".equals(Player.getInstance().info.name));
        // logged out, the character leaves the world; a new login brings it back
        int first = Player.getInstance().getId();
        PacketSender.getInstance().sendLogout();
        until(() -> app.getScreen() == app.getMainScreen() && shown(panels.loginPanel));
        login("an", "mk");
        until(() -> app.getScreen() == app.getGameScreen() && Player.getInstance().getId() != first
                && "Anh An".equals(Player.getInstance().info.name));
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() throws Exception {
        accounts().put("binh", "mk");
        login("binh", "sai");
        // loading is already set when the click sends the login, before any reply; the refusal
        // clears it, shows the server's message and keeps the login panel.
        assertTrue(GameWorld.loading);
        until(() -> !GameWorld.loading && shownMessage("Sai mật khẩu."));
        assertTrue(shown(panels.loginPanel));
    }

    @Test
    public void anEmptyFieldIsRefusedAndNothingIsSent() throws Exception {
        login("chi", "");
        until(() -> shownMessage("Thông tin tài khoản và mật khẩu không được để trống!"));
        // Twenty frames give a request time to reach the server; afterwards the server's accounts
        // map holds neither name, so neither login was sent.
        login("", "mk");
        for (int i = 0; i < 20; i++) GameHarness.frame();
        assertFalse(accounts().containsKey("chi"));
        assertFalse(accounts().containsKey(""));
        assertTrue(shown(panels.loginPanel));
    }

    @Test
    public void aSavedAccountFillsTheFieldsAndAWrongPasswordDoesNotReplaceIt() throws Exception {
        // An account the server does not know leads to character creation, and this device keeps
        // it as a saved account with password mk.
        login("dung", "mk");
        until(() -> shown(panels.playerPanel));
        PacketSender.getInstance().sendLogout();
        until(() -> shown(panels.loginPanel));
        login("dung", "sai");
        // Waiting for loading to clear makes sure the refusal of sai has been handled before the
        // fields are emptied.
        until(() -> !GameWorld.loading);
        // Emptying both fields means the values checked at the end can only come from the saved
        // account.
        row(0).getTextField().setText("");
        row(1).getTextField().setText("");
        // the panel lists the saved accounts when it shows
        panels.showPanel(PopupType.SERVER_LIST_PANEL);
        until(() -> shown(panels.serverList));
        panels.showPanel(PopupType.LOGIN_PANEL);
        until(() -> shown(panels.loginPanel));

        Dropdown<?> saved = find(panels.loginPanel, Dropdown.class, dropdown -> true);
        // Clicking the dropdown's own button opens its list.
        click(find(saved, TextButton.class, button -> true));
        // The opened items are searched from the stage root, and the dropdown's own button is
        // skipped.
        click(find(saved.getStage().getRoot(), TextButton.class, button -> button.getParent() != saved && "dung".equals(text(button))));
        assertEquals("dung", row(0).getText());
        // The password is still mk, so the refused sai did not replace the saved one.
        assertEquals("mk", row(1).getText());
    }

    @Test
    public void characterCreationShowsEachClassWithItsPreviewAndStats() throws Exception {
        List<HoverButton> classes = classButtons("em");
        // Each server class entry holds its description at index 4 and its four stat fractions at
        // index 5; the buttons match the entries one to one.
        Object[][] expected = serverState("CLASSES", Object[][].class);
        assertEquals(expected.length, classes.size());
        // The first class is selected when the panel opens, so the loop clicks only from the
        // second class on.
        assertTrue(classes.get(0).isChecked());
        for (int i = 0; i < classes.size(); i++) {
            if (i > 0) click(classes.get(i));
            assertTrue(classes.get(i).isChecked());
            ActionBar preview = find(panels.playerPanel, ActionBar.class, bar -> true);
            assertNotNull(preview.getSkeleton());
            assertEquals("idle", preview.getAnimationState().getCurrent(0).getAnimation().getName());
            String description = (String) expected[i][4];
            assertNotNull(find(panels.playerPanel, TextraLabel.class, label -> label.storedText.contains(description)));
            // the four bars fill, over a second, to the class's attack, vitality, intellect and defence
            float[] stats = (float[]) expected[i][5];
            until(() -> {
                float[] bars = barWidths();
                // A full bar is 370 wide, so a stat of 0.5 must be drawn 185 wide, within half a
                // pixel; until keeps retrying while the bars grow.
                for (int j = 0; j < stats.length; j++) if (Math.abs(bars[j] - 370 * stats[j]) > 0.5f) return false;
                return true;
            });
        }
    }

    @Test
    public void theClassChosenAtCreationShowsOnTheCharacterSheet() throws Exception {
        List<HoverButton> classes = classButtons("lan");
        // The third class, whose name must show on the character sheet after creation.
        click(classes.get(2));
        find(panels.playerPanel, StyledTextField.class, field -> true).setText("Pháp Sư Lan");
        click(find(panels.playerPanel, TextButton.class, button -> "Tạo nhân vật".equals(text(button))));
        until(() -> app.getScreen() == app.getGameScreen() && Player.getInstance() != null);
        // The menu panel is looked up by its class; after GENERIC_POPUP is shown, the menu's tab
        // labelled Nhân vật is clicked.
        menu.MenuPanel menu = app.getGameScreen().ui.popupManager.findPopup(menu.MenuPanel.class);
        app.getGameScreen().ui.popupManager.showPopup(PopupType.GENERIC_POPUP);
        click(menu.getTabButton("Nhân vật"));
        // The sheet row is the LabeledValuePanel whose label reads -Lớp with its colour markup;
        // its value is polled rather than read at once.
        Actor row = find(menu, LabeledValuePanel.class, panel -> find(panel, TextraLabel.class, label -> "[#8B4E23]-Lớp".equals(label.storedText)) != null);
        until(() -> find(row, TextraLabel.class, label -> "[#8B4E23]Pháp sư".equals(label.storedText)) != null);
        // Closing every popup leaves the game screen bare for the next test's logout.
        app.getGameScreen().ui.popupManager.hideAll();
    }

    @Test
    public void aTakenCharacterNameIsRefused() throws Exception {
        // giang already owns the character name Đã Có, so the new account hoa cannot take that
        // name.
        accounts().put("giang", "mk");
        characters().put("giang", "Đã Có");
        login("hoa", "mk");
        until(() -> shown(panels.playerPanel));
        find(panels.playerPanel, StyledTextField.class, field -> true).setText("Đã Có");
        click(find(panels.playerPanel, TextButton.class, button -> "Tạo nhân vật".equals(text(button))));
        until(() -> shownMessage("Tên nhân vật đã tồn tại."));
        assertFalse(characters().containsKey("hoa"));
        assertTrue(shown(panels.playerPanel));
    }

    @Test
    public void characterCreationsBackButtonLogsOut() throws Exception {
        login("khanh", "mk");
        until(() -> shown(panels.playerPanel));
        // The back button is found as a HoverButton whose parent is the panel itself and that is
        // not a TextButton.
        click(find(panels.playerPanel, HoverButton.class, button -> button.getParent() == panels.playerPanel && !(button instanceof TextButton)));
        until(() -> shown(panels.loginPanel));
        // The server's logins map no longer has khanh as a value, so going back also logged out on
        // the server.
        assertFalse(serverState("logins", Map.class).containsValue("khanh"));
    }

    @Test
    public void theDownloadPanelFetchesUnpacksAndRecordsTheResourcePack() throws Exception {
        // With no version file, connecting again offers the download.
        GameFiles.externalFile("version/resources").delete();
        // the pack is offered on linking
        GameSession.session.connect();
        until(() -> shown(panels.downloadPanel));
        click(find(panels.downloadPanel, TextButton.class, button -> "Tải".equals(text(button))));
        until(() -> shown(panels.loginPanel));
        // The zip is unpacked under resources, its temporary copy is removed, and version 1 is
        // written to the version file.
        assertEquals("Gói tài nguyên 1", GameFiles.externalFile("resources/pack.txt").readString("UTF-8"));
        assertFalse(GameFiles.externalFile("temp/resources.zip").exists());
        assertEquals("1", new String(GameFiles.readExternalBytes("version/resources")));
    }

    @Test
    public void aFailedDownloadRecordsNoVersion() throws Exception {
        GameFiles.externalFile("version/resources").delete();
        // A single queued file that points at port 1 on the loopback address, where the fetch
        // fails.
        Queue<Downloads.Callback> files = new Queue<>();
        files.addLast(new Downloads.Callback("resources.zip", "http://127.0.0.1:1/resources.zip"));
        // what an earlier attempt wrote before the line broke
        GameFiles.writeExternal("temp/resources.zip", new byte[]{'P', 'K'});
        // Queues the failing file directly with version 2, instead of waiting for the server to
        // offer a download.
        panels.downloadPanel.setPendingCallbacks(files, 100, "2");
        panels.showPanel(PopupType.DOWNLOAD_RESOURCES_PANEL);
        until(() -> shown(panels.downloadPanel));
        click(find(panels.downloadPanel, TextButton.class, button -> "Tải".equals(text(button))));
        until(() -> shown(panels.loginPanel));
        // After the failure the panel returns to the login, records no version and removes the
        // partial zip.
        assertFalse(GameFiles.externalFile("version/resources").exists());
        assertFalse(GameFiles.externalFile("temp/resources.zip").exists());
        // Writes the version 1 file back, so later connects in this class do not offer the
        // download.
        GameFiles.writeExternal("version/resources", "1".getBytes());
    }

    // --- helpers

    static void login(String account, String password) {
        // Row 0 is the account field and row 1 the password field, in scene-tree order.
        row(0).getTextField().setText(account);
        row(1).getTextField().setText(password);
        click(find(panels.loginPanel, TextButton.class, button -> "Đăng nhập".equals(text(button))));
    }

    /** Logs a new account in and gives the creation panel's class buttons, in the server's order. */
    static List<HoverButton> classButtons(String account) throws InterruptedException {
        login(account, "mk");
        until(() -> shown(panels.playerPanel));
        List<HoverButton> classes = new ArrayList<>();
        collect(panels.playerPanel, HoverButton.class, classes);
        // Only buttons whose class is named CreateButton are class choices; every other
        // HoverButton on the panel is dropped.
        classes.removeIf(button -> !button.getClass().getSimpleName().equals("CreateButton"));
        return classes;
    }

    static PasswordRow row(int index) {
        List<PasswordRow> rows = new ArrayList<>();
        collect(panels.loginPanel, PasswordRow.class, rows);
        // Rows are collected again on each call; an index past the last row throws
        // IndexOutOfBoundsException.
        return rows.get(index);
    }

    /** Visible, and the only one of the main screen's panels that is. */
    static boolean shown(Popup panel) {
        // A panel with actions still pending counts as not shown yet, so callers wait for it to
        // settle.
        if (!panel.isVisible() || panel.hasActions()) return false;
        // Any other visible child of the same parent means a second panel is also showing.
        for (Actor other : panel.getParent().getChildren()) if (other != panel && other.isVisible()) return false;
        return true;
    }

    /** GameApp.showMessage's text, shown on the current screen's stage. */
    static boolean shownMessage(String message) {
        // The cast throws when the current screen is not a ChatLogScreen; the message must match a
        // label's text exactly.
        Actor root = ((com.dravorio.core.game.screens.ChatLogScreen) app.getScreen()).getStage().getRoot();
        return find(root, TextraLabel.class, label -> message.equals(label.storedText)) != null;
    }

    /** The drawn widths of the character panel's four stat bars. */
    static float[] barWidths() {
        List<Actor> bars = new ArrayList<>();
        collect(panels.playerPanel, Actor.class, bars);
        // The stat bars are the ItemSlot actors, kept in scene-tree order.
        bars.removeIf(bar -> !bar.getClass().getSimpleName().equals("ItemSlot"));
        float[] widths = new float[bars.size()];
        Batch batch = app.getMainScreen().getRenderer().getBatch();
        for (int i = 0; i < widths.length; i++) {
            List<Object[]> calls = new ArrayList<>();
            // Each bar draws into a fresh recording batch, which also replaces the renderer's
            // batch while that bar draws.
            Batch recording = HeadlessGdx.recordingBatch(calls);
            app.getMainScreen().getRenderer().setBatch(recording);
            bars.get(i).draw(recording, 1);
            // call[0] is the name of the batch method and call[4] its width argument; a bar drawn
            // in several pieces has their widths summed.
            for (Object[] call : calls) if (call[0].equals("draw")) widths[i] += (float) call[4];
        }
        // The real batch is put back only after every bar has been measured.
        app.getMainScreen().getRenderer().setBatch(batch);
        return widths;
    }

    static <T extends Actor> void collect(Actor root, Class<T> type, List<T> into) {
        // Depth-first with the root before its children, so the results keep scene-tree order.
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof com.badlogic.gdx.scenes.scene2d.Group) {
            for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) root).getChildren()) collect(child, type, into);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> accounts() {
        // The raw Map read from the server is used as a map from String to String, hence the
        // unchecked warning.
        return serverState("accounts", Map.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> characters() {
        return serverState("characters", Map.class);
    }

    /** What the stand-in server keeps (its fields are its package's). */
    static <T> T serverState(String name, Class<T> type) {
        try {
            Field field = GameServer.class.getDeclaredField(name);
            field.setAccessible(true);
            // Reads the field from the running GameHarness.server; a missing field becomes an
            // AssertionError that fails the test, and a field of the wrong type throws
            // ClassCastException.
            return type.cast(field.get(GameHarness.server));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

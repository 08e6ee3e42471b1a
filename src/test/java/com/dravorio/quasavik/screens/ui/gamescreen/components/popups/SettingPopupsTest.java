/*
 * Drives the settings-related popups of the running game as a player would, on one character
 * entered once with the platform set to desktop. The tests run in name order and share that
 * logged-in world, the popup manager and the saved preferences; most end with hideAll so the next
 * test's open starts from closed popups. Helpers from Popups find buttons, toggles and sliders by
 * type or text, and the two private helpers fill password rows and confirm the unlock prompt.
 * Logging out is named to sort last, since after it the game screen is no longer the current
 * screen.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.dravorio.GameHarness;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.mainscreen.MainScreen;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.SkillTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.Slider;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.SettingPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs.CreateSecondPasswordTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs.PasswordChangeTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs.SecondPasswordTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs.SettingsTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting2.tabs.KeyBindingTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shortcutskill.ShortcutSkillPopup;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.quasavik.utils.GameFiles;
import gameserver.ServerState;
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
 * The settings popups on the desktop: volumes, hiding, screen modes, the second password, key
 * bindings; the shortcut popup; logging out (last, by name).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingPopupsTest {

    @BeforeClass
    public static void enter() throws Exception {
        // Every test relies on this one login; waiting for the slot list keeps them from starting
        // before the world's data has arrived.
        GameHarness.enterWorld("settler");
        GameHarness.platform(Application.ApplicationType.Desktop);
        until(() -> GameWorld.slotList.size > 0);
    }

    @Test
    public void keyBindingsTakeTheNextKey() throws Exception {
        // The popup is found by the class WelvoTia.SettingPopup but opened through
        // SETTING_2_POPUP, and the key binding tab's button must already show before it is tapped.
        WelvoTia.SettingPopup keys = open(WelvoTia.SettingPopup.class, PopupType.SETTING_2_POPUP);
        assertTrue(keys.getTabButton("Phím tắt").isVisible());
        tab(keys, "Phím tắt");
        KeyBindingTab tab = keys.findChild(KeyBindingTab.class);
        // "Di chuyển lên" is drawn and nothing over it
        assertFalse(paintedOver(GameHarness.drawn(named(tab, "KeyBindingRow").get(0)), FontConfig.baseFont));
        // the key cap of "Ô đánh số 1", the bindings' fifth
        TextButton cap = all(tab, TextButton.class, button -> true).get(4);
        // Tapping a key cap puts the tab into waiting for a key, which the prompt text checked
        // next shows.
        click(cap);
        assertTrue(drawnTexts().contains("Nhấn phím bất kỳ để gán phím tắt"));
        // The key goes straight to the installed input processor, as a keyboard press would; index
        // 4 of serverPings matches the fifth cap tapped above, and keyEnabled is expected off
        // afterwards.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.Q);
        assertEquals(Input.Keys.Q, GameSettings.serverPings[4]);
        assertFalse(GameSettings.keyEnabled);
        assertTrue(drawnTexts().contains("Q"));
        // Closing everything here means the next test's open does not wait on this popup's slide.
        manager().hideAll();
    }

    @Test
    public void secondPasswordIsCreatedUnlockedLockedChangedAndDeleted() throws Exception {
        SettingPopup settings = open(SettingPopup.class, PopupType.SETTING_POPUP);
        click(button(settings, "MK cấp 2"));
        CreateSecondPasswordTab create = find(settings, CreateSecondPasswordTab.class, tab -> true);
        assertTrue(create.isVisible());
        // The password and its repeat, in the order the tab's PasswordRow fields appear.
        type(create, "1234", "1234");
        click(button(create, "Tạo"));
        until(() -> GameWorld.hasSecondPassword);
        // Creation is finished only when the world flag is set and the popup has gone back to its
        // settings tab.
        until(() -> find(settings, SettingsTab.class, tab -> true).isVisible());
        click(button(settings, "MK cấp 2"));
        SecondPasswordTab manage = find(settings, SecondPasswordTab.class, tab -> true);
        assertTrue(manage.isVisible());
        assertTrue(drawnTexts().contains("Tài khoản đang được bảo vệ"));
        // Unlocking clears hasSecondPassword, so the locked state must be reached again through
        // Khóa next.
        unlock(manage, "1234");
        // locked again
        click(button(manage, "Khóa"));
        until(() -> GameWorld.hasSecondPassword);
        // changed: the new one unlocks
        click(button(manage, "Đổi MK cấp 2"));
        PasswordChangeTab change = find(settings, PasswordChangeTab.class, tab -> true);
        assertTrue(change.isVisible());
        // Old password, new password, repeat, matching the change tab's three rows.
        type(change, "1234", "5678", "5678");
        click(button(change, "Đổi"));
        notice("Đã đổi mật khẩu cấp 2.");
        manager().hideAll();
        // After closing and reopening, the same SecondPasswordTab found earlier is expected to
        // show again.
        click(button(open(SettingPopup.class, PopupType.SETTING_POPUP), "MK cấp 2"));
        assertTrue(manage.isVisible());
        // Deleting needs the account unlocked first, and now only the new password does that.
        unlock(manage, "5678");
        click(button(manage, "Xóa MK cấp 2"));
        notice("Đã xóa mật khẩu cấp 2.");
        manager().hideAll();
    }

    @Test
    public void settingsChangeTheVolumesHidingAndScreenMode() throws Exception {
        SettingPopup settings = open(SettingPopup.class, PopupType.SETTING_POPUP);
        SettingsTab tab = find(settings, SettingsTab.class, t -> true);
        List<Slider> sliders = all(tab, Slider.class, slider -> true);
        // A tap at 0.3 and 0.7 of the sliders' widths is expected to give volumes 30 and 70, so a
        // tap at a fraction f of the width sets f times 100.
        tap(sliders.get(0), sliders.get(0).getWidth() * 0.3f, sliders.get(0).getHeight() / 2);
        tap(sliders.get(1), sliders.get(1).getWidth() * 0.7f, sliders.get(1).getHeight() / 2);
        assertEquals(30, SoundManager.getMusicVolume());
        assertEquals(70, SoundManager.getSoundVolume());
        // Reading the "setting" preferences back checks that the volumes were saved as well as
        // held in memory.
        Preferences saved = GameFiles.preferences("setting");
        assertEquals(30, saved.getFloat("musicvolume"), 0);
        assertEquals(70, saved.getFloat("soundvolume"), 0);
        List<String> texts = drawnTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("30%", "70%")));
        click(toggle(tab, "Ẩn người chơi"));
        assertTrue(GameSettings.hidePlayers);
        // The hiding flag is sent to the server, so sync waits for all requests to be answered
        // before the server's state is read.
        sync();
        assertTrue(ServerState.hidesPlayers(GameHarness.server, "settler"));
        click(toggle(tab, "Ẩn hiệu ứng"));
        assertTrue(GameSettings.hideEnv);
        assertTrue(saved.getBoolean("hideenv"));
        // one screen mode at a time
        click(toggle(tab, "Màn hình nhỏ"));
        assertTrue(GameSettings.isSmallScreen());
        // Turning full screen on must turn small screen off and uncheck its toggle, so only one
        // mode is ever on.
        click(toggle(tab, "Full màn hình"));
        assertTrue(GameSettings.isFullscreen());
        assertFalse(GameSettings.isSmallScreen());
        assertFalse(toggle(tab, "Màn hình nhỏ").isChecked());
        manager().hideAll();
    }

    @Test
    public void theShortcutPopupPutsTheChosenSkillInASlot() throws Exception {
        // The menu is opened through GENERIC_POPUP and found by the class menu.MenuPanel.
        menu.MenuPanel menu = open(menu.MenuPanel.class, PopupType.GENERIC_POPUP);
        tab(menu, "Kỹ năng");
        SkillTab skills = menu.findChild(SkillTab.class);
        click(skills.findButton(2));
        click(skills.getDefaultButton());
        ShortcutSkillPopup shortcut = shown(ShortcutSkillPopup.class);
        // Slot index 3 is the fourth slot, which is why the notice names ô 4; the shortcut popup
        // is expected to close after the assignment.
        click(shortcut.getSlot(3));
        notice("Đã gán kỹ năng vào ô 4.");
        assertFalse(shortcut.isVisible());
    }

    @Test
    public void whenLoggingOutTheLoginPanelShows() throws Exception {
        SettingPopup settings = open(SettingPopup.class, PopupType.SETTING_POPUP);
        // Logging out leaves the game screen, so this must stay the last test by name.
        click(button(settings, "Đăng xuất"));
        until(() -> GameHarness.game.getScreen() instanceof MainScreen
                && GameHarness.game.getMainScreen().panelManager.loginPanel.isVisible());
    }

    private static ToggleButton toggle(SettingsTab tab, String label) {
        // Matches the toggle's whole text; unlike button, it neither filters on visibility nor
        // fails with a message when nothing matches.
        return find(tab, ToggleButton.class, box -> label.equals(GameHarness.text(box)));
    }

    /** Types these into the tab's fields, in order. */
    private static void type(com.badlogic.gdx.scenes.scene2d.Actor tab, String... texts) {
        List<PasswordRow> fields = all(tab, PasswordRow.class, field -> true);
        // Text is set directly rather than typed key by key; more texts than rows throws
        // IndexOutOfBoundsException, and fewer leave the later rows unchanged.
        for (int i = 0; i < texts.length; i++) fields.get(i).getTextField().setText(texts[i]);
    }

    /** Mở khóa, with this password in the password popup. */
    private static void unlock(SecondPasswordTab manage, String password) throws Exception {
        click(button(manage, "Mở khóa"));
        PasswordPopup popup = shown(PasswordPopup.class);
        type(popup, password);
        // a tap on the screen: the prompt is over the settings that asked for it
        TextButton confirm = button(popup, "Xác nhận");
        // The confirm goes through a screen tap rather than a fired click, because the prompt sits
        // above the settings popup that asked for it.
        GameHarness.tapScreen(confirm, confirm.getWidth() / 2, confirm.getHeight() / 2);
        // A correct password clears the world flag, and the tab then shows its unprotected text.
        until(() -> !GameWorld.hasSecondPassword);
        assertTrue(drawnTexts().contains("Tài khoản đang tắt bảo vệ"));
    }
}

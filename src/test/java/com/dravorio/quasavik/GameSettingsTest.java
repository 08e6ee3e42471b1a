/*
 * Writes each setting through GameSettings, reloads everything with loadSettings, and checks that
 * the values reach SoundManager, GameWorld.serverList and GameSettings.accountList.
 */
package com.dravorio.quasavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravorio.HeadlessGdx;
import com.dravorio.quasavik.managers.SoundManager;

import org.junit.Test;

public class GameSettingsTest {
    @Test
    public void settingsPersistAndReload() {
        HeadlessGdx.start();
        // Clearing the preferences first keeps values from earlier runs out of the reload.
        GameSettings.clearPreferences();
        GameSettings.setSoundVolume(30);
        GameSettings.setMusicVolume(70);
        // The arguments set small screen on and fullscreen off, as asserted below.
        GameSettings.setScreenModes(true, false);
        GameSettings.setHideEnv(true);
        GameSettings.saveServerAt(0, "Một", "localhost", 7502);
        GameSettings.saveServerAt(1, "Hai", "localhost", 7602);
        // Six accounts are added, then user3 again with a new password. The asserts show that at
        // most five are kept, user0 is dropped as the oldest, and the repeated user3 moves to the
        // end with its new password, which leaves user1 first.
        for (int i = 0; i < 6; i++) {
            GameSettings.addAccount("user" + i, "pass" + i);
        }
        GameSettings.addAccount("user3", "new");

        GameSettings.loadSettings();

        assertEquals(30, SoundManager.getSoundVolume());
        assertEquals(70, SoundManager.getMusicVolume());
        assertTrue(GameSettings.isSmallScreen());
        assertFalse(GameSettings.isFullscreen());
        assertTrue(GameSettings.hideEnv);
        assertEquals(2, GameWorld.serverList.size);
        assertEquals(7602, GameWorld.serverList.get(1).port);
        assertEquals(5, GameSettings.accountList.size);
        assertEquals("user1", GameSettings.accountList.first().username);
        assertEquals("new", GameSettings.accountList.peek().password);
    }
}

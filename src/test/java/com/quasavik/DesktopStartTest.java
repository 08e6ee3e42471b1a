/*
 * Drives the desktop game through GameHarness from its splash screen to the main screen, then with
 * a new account through the login panel and the character panel, until the game screen has a
 * player. Each step waits in GameHarness.until for what the previous click should bring about, so
 * the waits follow the order in which the panels and screens appear. The test ends with extra
 * frames in the world, and an exception escaping any of them fails it.
 */
package com.quasavik;

import com.dravorio.GameHarness;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.mainscreen.MainScreen;
import com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity;
import com.dravorio.quasavik.screens.splashscreen.SplashScreen;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField;
import org.junit.Test;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;
import static org.junit.Assert.*;

public class DesktopStartTest {

    @Test
    public void theSplashGivesWayToTheMainScreenWhereANewUserLogsInCreatesACharacterAndStands() throws Exception {
        GameApp app = GameHarness.start();
        assertTrue(app.getScreen() instanceof SplashScreen);
        until(() -> app.getScreen() instanceof MainScreen);

        MainScreenEntity panels = app.getMainScreen().panelManager;
        until(() -> panels.loginPanel.isVisible() && panels.loginPanel.getStage() != null);
        find(panels.loginPanel, PasswordRow.class, row -> true).getTextField().setText("tester");
        // This runs after the account field is filled, so the empty-text match can only land on
        // another row, the password's.
        find(panels.loginPanel, PasswordRow.class, row -> row.getText().isEmpty()).getTextField().setText("secret");
        click(find(panels.loginPanel, TextButton.class, button -> "Đăng nhập".equals(GameHarness.text(button))));

        until(() -> panels.playerPanel.isVisible());
        find(panels.playerPanel, StyledTextField.class, field -> true).setText("Anh Hùng");
        // a class, then the creation
        until(() -> find(panels.playerPanel, HoverButton.class, button -> button.getClass().getSimpleName().equals("CreateButton")) != null);
        click(find(panels.playerPanel, HoverButton.class, button -> button.getClass().getSimpleName().equals("CreateButton")));
        click(find(panels.playerPanel, TextButton.class, button -> "Tạo nhân vật".equals(GameHarness.text(button))));

        // Both must hold: the screen is the app's own game screen instance, and a Player instance
        // exists whose name is checked next against the one typed.
        until(() -> app.getScreen() == app.getGameScreen() && Player.getInstance() != null);
        assertEquals("Anh Hùng", Player.getInstance().info.name);
        until(() -> GameWorld.players.size > 0);
        for (int i = 0; i < 30; i++) GameHarness.frame();
    }
}

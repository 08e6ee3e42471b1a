package com.quasavik;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DeviceGraphicsShadow;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.GameHarness;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.UiHelper;
import com.dravorio.quasavik.screens.mainscreen.MainScreen;
import com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity;
import com.dravorio.quasavik.screens.splashscreen.SplashScreen;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import stub.SignInServer;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.quasavik.AndroidHost.frame;
import static com.quasavik.AndroidHost.until;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
// a landscape phone's screen, 960x540 pixels, as the manifest's orientation asks
@Config(shadows = {DeviceGraphicsShadow.class, AndroidLauncherTest.KeyboardShadow.class}, qualifiers = "w960dp-h540dp-land")
public class AndroidLauncherTest {
    /**
     * The device's on-screen keyboard: the visible frame of the activity's content (a FrameLayout)
     * is the display's, as Robolectric tells it, less the keyboard's height.
     */
    @Implements(FrameLayout.class)
    public static class KeyboardShadow extends ShadowViewGroup {
        static int height;

        @Implementation
        protected void getWindowVisibleDisplayFrame(Rect outRect) {
            super.getWindowVisibleDisplayFrame(outRect);
            outRect.bottom -= height;
        }
    }

    private SignInServer signIn;

    @After
    public void tearDown() {
        System.clearProperty("pgame.sdk.apiBaseUrl");
        System.clearProperty("gameserver.signInUrl");
        System.clearProperty("gameserver.sdkClientId");
        if (signIn != null) signIn.close();
    }

    @Test
    public void theLauncherHandsTheGameToLibgdxItsKeyboardLiftsTheFieldAndTheSdkLoginLogsIn() throws Exception {
        signIn = new SignInServer();
        signIn.addGame("YOUR_CLIENT_ID", "YOUR_GAME_CODE", "Tinh Linh Khởi Nguyên");
        signIn.addAccount("hiep", "matkhau1", null, null);
        System.setProperty("pgame.sdk.apiBaseUrl", signIn.apiBaseUrl());
        System.setProperty("gameserver.signInUrl", signIn.apiBaseUrl());
        System.setProperty("gameserver.sdkClientId", "YOUR_CLIENT_ID");

        AndroidLauncher launcher = AndroidHost.launch();
        UiHelper game = (UiHelper) launcher.getApplicationListener();
        assertSame(launcher, Gdx.app);
        // the resources that aapt made, under the ids that ResourceIds names
        assertEquals(GameApp.TITLE, launcher.getString(ResourceIds.StringIds.appName));
        assertTrue(GameWorld.purchaseListener instanceof PGameIapBridge);
        assertSame(game, AndroidHost.surface());
        assertTrue(game.getScreen() instanceof SplashScreen);
        until(() -> game.getScreen() instanceof MainScreen);
        MainScreenEntity panels = game.getMainScreen().panelManager;
        until(() -> panels.loginPanel.isVisible() && panels.loginPanel.getStage() != null);

        // The on-screen keyboard opens under the focused account field: the window manager tells the
        // window that its lower 300 of 540 pixels are covered, and the layout pass that follows
        // tells the game, whose screen lifts the field above it.
        PasswordRow account = find(panels.loginPanel, PasswordRow.class, row -> true);
        panels.loginPanel.getStage().setKeyboardFocus(account.getTextField());
        KeyboardShadow.height = 300;
        launcher.findViewById(android.R.id.content).requestLayout();
        frame();
        // 300 of 540 pixels are 600 of the stage's 1080: the field, below them, is lifted above
        float fieldY = account.getTextField().localToStageCoordinates(new Vector2()).y;
        float lifted = 540 - panels.loginPanel.getStage().getCamera().position.y;
        assertTrue(fieldY < 600);
        assertTrue(fieldY + lifted > 600);

        // The login panel's quick login opens the SDK's dialog; a right account signs in there, and
        // its code logs in to the game server, which trades it with the sign-in server: a new
        // account, so the character creation opens.
        click(find(panels.loginPanel, TextButton.class, button -> "Đăng nhập nhanh".equals(GameHarness.text(button))));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("hiep");
        ((TextView) form.getChildAt(1)).setText("matkhau1");
        form.getChildAt(3).performClick();
        until(() -> panels.playerPanel.isVisible());
        assertFalse(dialog.isShowing());
        // the account is the sign-in server's user
        assertEquals("[pgame:u1]", ReflectionHelpers.<java.util.Map<?, ?>>getField(AndroidHost.server, "logins").values().toString());
    }
}

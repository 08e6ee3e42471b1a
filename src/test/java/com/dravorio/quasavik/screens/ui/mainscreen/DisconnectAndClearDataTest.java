package com.dravorio.quasavik.screens.ui.mainscreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.dravorio.GameHarness;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.io.ServerConnection;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.utils.GameFiles;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.text;
import static com.dravorio.GameHarness.until;
import static com.dravorio.quasavik.screens.ui.mainscreen.MainScreenPanelsTest.panels;
import static com.dravorio.quasavik.screens.ui.mainscreen.MainScreenPanelsTest.shown;
import static org.junit.Assert.*;

/**
 * The main screen's panels that end something: the lost link and the clearing of the saved data
 * (in a game of their own, as the server stops and the clearing ends the app's scheduler).
 */
public class DisconnectAndClearDataTest {

    @BeforeClass
    public static void startAtTheMainScreen() throws Exception {
        MainScreenPanelsTest.startAtTheMainScreen();
    }

    /** Each test starts on the login panel (where the clearing leaves the panel of an app that ends), linked. */
    @Before
    public void atTheLoginPanel() throws Exception {
        panels.showPanel(PopupType.LOGIN_PANEL);
        until(() -> shown(panels.loginPanel) && PacketSender.getInstance().connection.isConnected());
    }

    @Test
    public void aLostLinkShowsTheDisconnectedPanelWhoseButtonReturnsToTheLogin() throws Exception {
        GameHarness.server.stop();
        until(() -> shown(panels.disconnectedPanel) && !ServerConnection.connecting);
        assertTrue(GameWorld.loading);

        GameHarness.server.start(GameSettings.getServerPort(), GameSettings.getServerUdpPort());
        click(find(panels.disconnectedPanel, TextButton.class, button -> "Đóng".equals(text(button))));
        until(() -> shown(panels.loginPanel) && PacketSender.getInstance().connection.isConnected());
    }

    @Test
    public void theClearDataPanelClearsTheSavedDataWhenAccepted() throws Exception {
        click(find(panels.loginPanel, TextButton.class, button -> "Xóa dữ liệu".equals(text(button))));
        until(() -> shown(panels.clearDataPanel));
        assertTrue(GameFiles.externalFile("version/resources").exists());

        // the app's exit is noted, not done: the game of this test goes on
        Application app = Gdx.app;
        boolean[] exited = {false};
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("exit")) return exited[0] = true;
                    return method.invoke(app, args);
                });
        try {
            click(find(panels.clearDataPanel, TextButton.class, button -> "Đồng ý".equals(text(button))));
        } finally {
            Gdx.app = app;
        }
        assertTrue(exited[0]);
        assertFalse(GameFiles.externalFile("version/resources").exists());
        assertFalse(GameFiles.externalFile("").exists());
    }
}

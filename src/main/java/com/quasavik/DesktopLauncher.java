package com.quasavik;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.UiHelper;

/** The desktop start: the game in a window of GameApp's title, size, frame rate and icon. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(GameApp.TITLE);
        config.setWindowedMode(GameApp.WINDOW_WIDTH, GameApp.WINDOW_HEIGHT);
        config.setForegroundFPS(GameApp.FPS_LIMIT);
        config.setWindowIcon(GameApp.ICON_PATH);
        new Lwjgl3Application(new UiHelper(), config);
    }
}

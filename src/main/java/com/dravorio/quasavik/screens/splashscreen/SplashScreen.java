/*
 * Hosts the splash sequence: creating the screen builds one SplashLogo bound to it, and the
 * screen's update, show and dispose hooks do nothing.
 */
package com.dravorio.quasavik.screens.splashscreen;

import config.GameConfig;

public class SplashScreen extends com.dravorio.core.game.screens.GameScreen {

    @Override
    protected void update(float dt) {

    }

    // Scale factor that covers the screen with the 1920x1080 design resolution
    @Override
    public float getScale(int width, int screenHeight) {
        // Zero or negative sizes give 1; otherwise a 960x1080 window gives max(2, 1) = 2.
        return width > 0 && screenHeight > 0 ? Math.max((float)GameConfig.SCREEN_WIDTH / width, (float)GameConfig.SCREEN_HEIGHT / screenHeight) : 1;
    }

    @Override
    protected void onCreate() {
        // The logo is not kept in a field; it only receives this screen as its host.
        new com.dravorio.quasavik.screens.splashscreen.entities.SplashLogo(this);
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDispose() {
    }
}

/*
 * Shows a full-stage splash image whose opacity rises and falls along a fade curve over four
 * seconds, then asks the app to show the main screen. onTick advances the elapsed time and sets
 * alpha, which onDraw applies as the batch color before drawing the image. The finished flag keeps
 * the hand-off to a single call.
 */
package com.dravorio.quasavik.screens.splashscreen.entities;

import com.badlogic.gdx.math.Interpolation;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import config.GameConfig;

public class SplashLogo extends com.dravorio.core.game.gameobjects.GameObject {

    private CachedTexture atlas = CachedTexture.get("splash/logo");

    /**
     * Seconds for the fade-in and fade-out together, so each half takes duration * 0.5 = 2
     * seconds.
     */
    private float duration = 4f;
    private float elapsed = 0;
    private float alpha = 0;
    private boolean finished = false;

    public SplashLogo(com.dravorio.core.game.screens.GameScreen host) {
        super(host);
    }

    private void onFinished() {
        GameApp.instance.showMainScreen();
    }

    @Override
    protected void onRegistered() {

    }

    @Override
    protected void onDraw(CanvasRenderer batch) {
        // Alpha starts at 0, so the logo stays invisible until the first tick. It covers the
        // stage's 1920x1080.
        batch.useStageCamera();
        batch.setBatchColor(1, 1, 1, alpha);
        batch.drawAssetSizedAt(
                atlas,
                0, 0,
                GameConfig.SCREEN_WIDTH,
                GameConfig.SCREEN_HEIGHT,
                Alignment.A_7
        );
        batch.flush();
    }

    // Fades in during the first half of the duration, out during the second, then finishes once
    @Override
    protected void onTick(float dt) {
        elapsed += dt;
        if (elapsed <= duration * 0.5f) {
            // At elapsed 1 s the input is 1 / 2 = 0.5, and fade maps 0.5 to alpha 0.5.
            alpha = Interpolation.fade.apply(elapsed / (duration * 0.5f));
        } else if (elapsed <= duration) {
            // At elapsed 3 s the input is (3 - 2) / 2 = 0.5, giving alpha 0.5; at 4 s it reaches
            // 0.
            alpha = 1 - Interpolation.fade.apply((elapsed - (duration * 0.5f)) / (duration * 0.5f));
        } else {
            alpha = 0;
            // Ticks keep arriving after the end, so without the flag showMainScreen would run on
            // every later tick.
            if (!finished) {
                finished = true;
                onFinished();
            }
        }
    }
}

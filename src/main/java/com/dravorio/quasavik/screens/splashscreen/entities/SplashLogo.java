package com.dravorio.quasavik.screens.splashscreen.entities;

import com.badlogic.gdx.math.Interpolation;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.GameBatch;
import com.dravorio.core.graphics.SpriteAtlas;
import com.dravorio.quasavik.MainGame;

public class SplashLogo extends com.dravorio.core.game.gameobjects.GameObject {

    private SpriteAtlas atlas = SpriteAtlas.load("splash");

    /**
     * Seconds for the whole fade; each half lasts duration * 0.5, so 2 seconds in and 2 out.
     */
    private float duration = 4f;
    private float elapsed = 0;
    private float alpha = 0;
    private boolean finished = false;

    public SplashLogo(com.dravorio.core.game.screens.BaseScreen host) {
        super(host);
    }

    private void onFinished() {
        MainGame.instance.onSplashFinished();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void draw(GameBatch batch) {
        // Alpha starts at 0, so the logo stays invisible until the first tick.
        batch.setColor(1, 1, 1, alpha);
        batch.drawRegion(
                atlas,
                0, 0,
                Regions.splash.frame,
                Regions.splash.background,
                Anchor.BOTTOM_LEFT
        );
        batch.flush();
    }

    // Fades in during the first half of the duration, out during the second, then finishes once
    @Override
    protected void onTick(float dt) {
        elapsed += dt;
        if (elapsed <= duration * 0.5f) {
            alpha = Interpolation.fade.apply(elapsed / (duration * 0.5f));
        } else if (elapsed <= duration) {
            // At elapsed 3 this fades by (3 - 2) / 2 = 0.5 of the way out.
            alpha = 1 - Interpolation.fade.apply((elapsed - (duration * 0.5f)) / (duration * 0.5f));
        } else {
            alpha = 0;
            // Ticks keep arriving after the end, so the flag makes the callback fire only once.
            if (!finished) {
                finished = true;
                onFinished();
            }
        }
    }
}

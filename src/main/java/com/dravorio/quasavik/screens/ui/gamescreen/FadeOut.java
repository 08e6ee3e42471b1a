/*
 * Draws a full-screen black overlay whose alpha falls from 1 to 0 over duration seconds, advancing
 * by the frame delta inside draw. reset restarts the fade, and a set GameWorld.skipFade restarts
 * it on the next draw and clears the flag.
 */
package com.dravorio.quasavik.screens.ui.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.dravorio.core.game.ui.components.BaseGroup;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import config.GameConfig;

public class FadeOut extends BaseGroup {
    private float elapsed;
    private float alpha;
    private float duration = 1;

    public FadeOut(CanvasRenderer renderer) {
        super(renderer);
        setFillParent(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (GameWorld.skipFade) {
            reset();
        }
        // After elapsed passes duration, nothing is drawn until reset.
        if (elapsed > duration) {
            return;
        }
        elapsed += Gdx.graphics.getDeltaTime();
        // With duration 1 and elapsed 0.5, smoother gives 0.5, so alpha is 0.5.
        this.alpha = Interpolation.smoother.apply(1, 0, Math.min(elapsed / duration, 1));
        shapeDrawer.fillRect(0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, new Color(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, alpha));
        renderer.flush();

    }

    @Override
    public void reset() {
        this.elapsed = 0;
        this.alpha = 1;
        GameWorld.skipFade = false;
    }
}

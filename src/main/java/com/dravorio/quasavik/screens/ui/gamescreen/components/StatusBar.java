/*
 * A text-only strip that shows the current message of the shared GameApp.ticker. The message is
 * left-aligned and vertically centred in a 420x60 area whose top-left corner sits 180 units below
 * the top of the screen.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import config.GameConfig;

public class StatusBar extends BaseWidget {

    public StatusBar(CanvasRenderer renderer) {
        super(renderer);
        setSize(420, 60);
        setPosition(109, (GameConfig.SCREEN_HEIGHT - 180), Align.topLeft);
        // it only shows text: a touch goes to the toolbar beneath
        setTouchable(Touchable.disabled);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The ticker is advanced here by the frame time, so it moves on with each frame this
        // widget draws.
        GameApp.ticker.update(Gdx.graphics.getDeltaTime());
        String s = GameApp.ticker.getMessage();
        // A null message draws nothing for this frame.
        if (s == null) {
            return;
        }
        renderer.drawText(FontConfig.fontShadow, s, getX(), getY() + getHeight() / 2, Alignment.A_4, 24, Color.WHITE);
    }
}

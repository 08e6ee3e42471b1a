/*
 * Draws a fixed icon texture as a pressable button in the top-right corner of the screen, set
 * further inward on iOS. While the button is pressed, the renderer color is set to light gray
 * before drawing. The color is reset after every draw so the tint does not carry over to later
 * draws.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import config.GameConfig;

public class HoverIconButton extends HoverButton {
    private CachedTexture  icon;
    public HoverIconButton(CanvasRenderer canvasRenderer) {
        super(canvasRenderer);
        icon = CachedTexture.get("ui/206");
        setSize(67,63);
        // alignment 18 = top | right
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(GameConfig.SCREEN_WIDTH - 15, GameConfig.SCREEN_HEIGHT - 15, 18);
        } else {
            // On iOS the right inset is 280 / 4 = 70 by integer division, and the top inset is 30.
            setPosition(GameConfig.SCREEN_WIDTH - 280 / 4, GameConfig.SCREEN_HEIGHT - 30, 18);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isPressed()){
            // tint the icon while the button is held down
            renderer.setColor(Color.LIGHT_GRAY);
        }
        renderer.
                drawAssetSizedAt(icon,
                        getX(),getY(),
                        getWidth(),getHeight(),
                        Alignment.A_7);

        renderer.
                resetColor();
    }
}

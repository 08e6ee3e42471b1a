/*
 * Draws a 241-unit square button near the bottom-right of the screen and starts the player's
 * action when it is clicked, swapping its texture while held down.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import config.GameConfig;

public class ActionButton extends HoverButton {

    public ActionButton(CanvasRenderer renderer) {
        super(renderer);
        setSize(241, 241);

        // The bottom-right corner sits at y 90 on every platform, but on iOS it is 215 units in
        // from the right edge instead of 105.
        if(Gdx.app.getType() != Application.ApplicationType.iOS){
            setPosition(GameConfig.SCREEN_WIDTH - 105, 90, Align.bottomRight);
        }else{
            setPosition(GameConfig.SCREEN_WIDTH - 215, 90, Align.bottomRight);
        }



        // The listener's clicked callback runs only after the press is released, so holding the
        // button alone changes nothing but its texture.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Player.getInstance().actions.onEntityBegin(true);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isPressed()) {
            // The pressed texture is drawn at its own size at the button's centre, for example
            // 120.5 units in from x and y.
            renderer.drawAssetAt(CachedTexture.get("ui/37"), getX() + getWidth()/2, getY() + getHeight()/2, Alignment.A_5);
        } else {
            // The idle texture is stretched to fill the button's full bounds.
            renderer.drawAssetSizedAt(CachedTexture.get("ui/38"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        }
    }
}

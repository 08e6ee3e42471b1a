/*
 * Draws a square back button on the game screen and, when it is clicked, asks the server to log
 * out through the shared packet sender. While the button is held down, its image is tinted light
 * gray.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class BackButton extends HoverButton {

    public BackButton(CanvasRenderer renderer) {
        super(renderer);
        setSize(75, 75);
        // Align.bottomRight makes the given point the button's bottom-right corner. On iOS that
        // corner sits 110 units further left (SCREEN_WIDTH - 585 instead of - 475), at the same
        // height of 313.
        if (Gdx.app.getType() != Application.ApplicationType.iOS){

            setPosition(GameConfig.SCREEN_WIDTH - 475, 313, Align.bottomRight);
        }else{

            setPosition(GameConfig.SCREEN_WIDTH - 585, 313, Align.bottomRight);
        }
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Back to the login: the server ends the character's session and answers with the
                // login panel (76).
                PacketSender.getInstance().sendLogout();
            }
        });
    }

    @Override
    public void draw(Batch batch, float delta) {
        if (isPressed()) renderer.setColor(Color.LIGHT_GRAY);
        renderer.drawAssetSizedAt(CachedTexture.get("ui/39"),
                getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // Resetting right after the draw clears the light-gray press tint set above, so the tint
        // covers only this one image.
        renderer.resetColor();

    }
}

/*
 * A bottom-right button that asks the server to flip auto-play when clicked. Its icon follows
 * GameWorld.autoPlay, so the image changes when the server's answer updates that flag, not on the
 * click itself. On iOS the button sits further from the right edge, and it is tinted light gray
 * while pressed.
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
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import config.GameConfig;

public class ToggleButton extends HoverButton {

    public ToggleButton(CanvasRenderer renderer) {
        super(renderer);
        setSize(89, 89);
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(GameConfig.SCREEN_WIDTH - 40, 25, Align.bottomRight);
        } else {
            // The right edge moves 110 units further in on iOS (SCREEN_WIDTH - 150 instead of -
            // 40).
            setPosition(GameConfig.SCREEN_WIDTH - 150, 25, Align.bottomRight);
        }


        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggleSound();
            }
        });

    }

    /**
     * Asks the server to flip auto-play; its answer (36) sets GameWorld.autoPlay, which the icon
     * shows. A move by hand turns it off the same way.
     */
    public void toggleSound() {
        // This sends the negation of the current flag and leaves GameWorld.autoPlay itself
        // unchanged, so repeated clicks before an answer arrives all request the same value.
        PacketSender.getInstance().setAutoMove(!GameWorld.autoPlay);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (this.isPressed()) {
            renderer.setColor(Color.LIGHT_GRAY);
        }

        // Without a player instance the icon is skipped, but the colour is still reset below.
        if (Player.getInstance() != null) {
            renderer.drawAssetSizedAt(
                    CachedTexture.get("ui/" + (GameWorld
                            .autoPlay ? 41 : 40)), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        }
        renderer.resetColor();
    }
}

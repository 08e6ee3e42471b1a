/*
 * Builds a fixed-size icon button whose position depends on whether the app runs on iOS, and whose
 * click sends a toggle request over the network. Clicking does nothing until a Player instance
 * exists, and drawing renders only the icon, tinted grey while the button is pressed.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class MenuButton extends HoverButton {
    private CachedTexture icon;

    public MenuButton(CanvasRenderer canvasRenderer) {
        super(canvasRenderer);
        this.icon = CachedTexture.get("ui/198");
        this.setSize(61.0F, 49.0F);
        // The x offset differs by platform, 145 on iOS and 50 elsewhere; the y offset is the same
        // on both.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            this.setPosition(50.0F, GameConfig.SCREEN_HEIGHT - 548, 10);
        } else {
            this.setPosition(145.0F, GameConfig.SCREEN_HEIGHT - 548, 10);
        }

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Player.getInstance() == null) {
                    return;
                }
                // Sends the opposite of the current GameWorld.characterFlag; this listener does
                // not change the local flag itself.
                PacketSender.getInstance().sendFlag(!GameWorld.characterFlag);
            }
        });
    }

    @Override
    protected void drawBackground() {
        if (this.isPressed()) {
            renderer.setColor(Color.GRAY);
        }

        // The icon is placed at the button's centre point, half the width and half the height from
        // its corner.
        renderer.drawAssetAt(this.icon, this.getX() + this.getWidth() / 2.0F, this.getY() + this.getHeight() / 2.0F, Alignment.A_5);
        // Clears the grey tint so later draws through the shared renderer are not tinted.
        renderer.resetColor();
    }
}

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
import com.dravorio.core.graphics.Textures;
import com.dravorio.quasavik.Sounds;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class ToggleButton extends HoverButton {

    public ToggleButton(CanvasRenderer renderer) {
        super(renderer);
        setSize(89, 89);
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            // Anchored by its bottom-right corner, 25 above the screen bottom and 40 in from the
            // right edge, or 150 on iOS.
            setPosition(ScreenLayout.bounds.width - 40, 25, Align.bottomRight);
        } else {
            setPosition(ScreenLayout.bounds.width - 150, 25, Align.bottomRight);
        }


        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggleSound();
            }
        });

    }

    /**
     * Flips the player's sound flag. Only when it turns on are the player's settings copied into
     * Sounds and the controller disabled; turning it off changes nothing else.
     */
    public void toggleSound() {
        Player.getInstance().state.sound = !Player.getInstance().state.sound;
        if (Player.getInstance().state.sound) {
            Sounds.settings.set(Player.getInstance().getSettings());
            Player.getInstance().controller.setEnabled(false);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (this.isPressed()) {
            renderer.setColor(Color.LIGHT_GRAY);
        }

        if (Player.getInstance().state != null) {
            // Icon ui/41 is shown while sound is on, ui/40 while off.
            renderer.drawIcon(
                    Textures.load("ui/" + (Player.getInstance()
                            .state.sound ? 41 : 40)), getX(), getY(), getWidth(), getHeight(), Alignment.CENTER);
        }
        renderer.drawFrame();
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import config.GameConfig;

public class ExtraSkillButton extends HoverButton {
    public ExtraSkillButton(CanvasRenderer canvasRenderer) {
        super(canvasRenderer);
        this.setSize(80.0F, 80.0F);
        // On iOS the button sits 110 units further in from the right edge (180 instead of 70).
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            this.setPosition(GameConfig.SCREEN_WIDTH - 70, 468.0F, 20);
        } else {
            this.setPosition(GameConfig.SCREEN_WIDTH - 180, 468.0F, 20);
        }

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sends on every click, with no check for a current player.
                trigger();
            }
        });
    }

    /**
     * Uses the selected skill of the skill bar on the target, as the game screen's key does.
     */
    public void trigger() {
        Player.getInstance().actions.onEntityBegin(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.isPressed()) {
            renderer.setColor(Color.LIGHT_GRAY);
        }

        // The background is drawn across the button's full 80x80 bounds rather than centred at its
        // own size.
        renderer.drawAssetSizedAt(CachedTexture.get("ui/36"), this.getX(), this.getY(), this.getWidth(), this.getHeight(), Alignment.A_7);
        renderer.flush();
        renderer.resetColor();
    }
}

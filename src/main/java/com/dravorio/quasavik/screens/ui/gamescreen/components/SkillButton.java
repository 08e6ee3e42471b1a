package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.atlases;
import com.dravorio.io.handle.Network;

public class SkillButton extends HoverButton {
    public SkillButton(CanvasRenderer canvasRenderer) {
        super(canvasRenderer);
        this.setSize(80.0F, 80.0F);
        // On iOS the button sits 110 units further in from the right edge (180 instead of 70).
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            this.setPosition(Layout.Screen.RIGHT_EDGE - 70, 468.0F, 20);
        } else {
            this.setPosition(Layout.Screen.RIGHT_EDGE - 180, 468.0F, 20);
        }

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sends on every click, with no check for a current player.
                Network.getInstance().sendSkill();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.isPressed()) {
            Painter.setColor(Color.LIGHT_GRAY);
        }

        // The background is drawn across the button's full 80x80 bounds rather than centred at its
        // own size.
        Painter.drawRegionSized(atlases.get("ui/36"), this.getX(), this.getY(), this.getWidth(), this.getHeight(), Align.FILL);
        Painter.flush();
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.managers.FontManager;
import com.dravorio.quasavik.screens.ui.PopupType;
import display.Metrics;

public class MiniMapButton extends HoverButton {
    private TextureSet buttonTextures;

    public MiniMapButton(CanvasRenderer renderer) {
        super(renderer);
        buttonTextures = TextureSet.of("ui/10", "ui/11", "ui/12", false);
        setSize(308, 63);
        // Anchored to the top-right corner; iOS keeps a wider inset
        if (Gdx.app.getType() != Application.ApplicationType.iOS)
            setPosition(Metrics.WIDTH - 267, Metrics.HEIGHT - 15, 18);
        else
            setPosition(Metrics.WIDTH - 322, Metrics.HEIGHT - 30, 18);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The current game is looked up at click time, so the popup opens on whichever
                // game is current then.
                Game.instance.current().screens.show(PopupType.MINI_MAP_POPUP);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The gray tint applies only while the button is held.
        if (isPressed()) Draw.setColor(Color.LIGHT_GRAY);
        Draw.drawTexture(buttonTextures, getX(), getY(), getWidth(), getHeight(), Anchor.A_7);
        // Label offset from center: with the 308×63 size, x = getX() + 150.2 and y = getY() + 35,
        // slightly left of and above the midpoint (154, 31.5).
        Draw.drawText(FontManager.fontShadow, Game.instance.current().strings.miniMapTitle, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Anchor.A_5, 24, Color.WHITE);
        Draw.end();
    }
}

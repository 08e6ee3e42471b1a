/*
 * A button that opens the mini-map popup when clicked and draws its textures with the current
 * map's label on top. Size and a top-right position are fixed in the constructor, and draw tints
 * the button while it is pressed.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import config.GameConfig;

public class MiniMapButton extends HoverButton {
    private TextureSet buttonTextures;

    public MiniMapButton(CanvasRenderer renderer) {
        super(renderer);
        buttonTextures = TextureSet.create("ui/10", "ui/11", "ui/12", false);
        setSize(308, 63);
        // Anchored to the top-right corner; iOS keeps a wider inset
        if (Gdx.app.getType() != Application.ApplicationType.iOS)
            setPosition(GameConfig.SCREEN_WIDTH - 267, GameConfig.SCREEN_HEIGHT - 15, 18);
        else
            setPosition(GameConfig.SCREEN_WIDTH - 322, GameConfig.SCREEN_HEIGHT - 30, 18);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The game screen is looked up at click time, so the popup opens on whichever
                // screen is current then.
                GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.MINI_MAP_POPUP);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The tint is set only while pressed; the reset after both draws keeps it from carrying
        // over to later drawing.
        if (isPressed()) renderer.setColor(Color.LIGHT_GRAY);
        renderer.drawTextureSet(buttonTextures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // The label sits just off centre: at width 308, 308/2.05 ≈ 150.2, about 3.8 px left of
        // 154; at height 63, 63/1.8 = 35, 3.5 px above 31.5.
        renderer.drawText(FontConfig.fontShadow, GameApp.instance.getGameScreen().gameMap.label, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 24, Color.WHITE);
        renderer.resetColor();
    }
}

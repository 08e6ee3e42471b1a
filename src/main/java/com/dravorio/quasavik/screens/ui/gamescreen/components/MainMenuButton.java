/*
 * Draws a fixed 241×241 button near the lower right corner that calls openMenu on the shared
 * packet sender when clicked. On iOS its x is SCREEN_WIDTH - 215 instead of SCREEN_WIDTH - 105.
 * The pressed and unpressed states use different textures.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class MainMenuButton extends HoverButton {
    public MainMenuButton(CanvasRenderer renderer) {
        super(renderer);
        setSize(241, 241);
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(GameConfig.SCREEN_WIDTH - 105, 90, 20);
        } else {
            setPosition(GameConfig.SCREEN_WIDTH - 215, 90, 20);
        }
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().openMenu();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The pressed texture is centred on the button at its own size, while the unpressed
        // texture is stretched to the button's full bounds, so the two states can differ in size.
        if (isPressed())
            renderer.drawAssetAt(CachedTexture.get("ui/173"), getX() + getWidth() / 2, getY() + getHeight() / 2, Alignment.A_5);
        else
            renderer.drawAssetSizedAt(CachedTexture.get("ui/174"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
    }
}

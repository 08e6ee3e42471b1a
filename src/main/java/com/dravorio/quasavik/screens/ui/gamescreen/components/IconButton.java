/*
 * Builds a fixed-size hover button pinned near the screen's top-right corner, with a
 * platform-specific offset, and draws it as one cached icon texture.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import config.GameConfig;

public class IconButton extends HoverButton {
    private CachedTexture iconImage = CachedTexture.get("ui/209");
    private CachedTexture frameImage = CachedTexture.get("ui/169");

    public IconButton(CanvasRenderer renderer) {
        super(renderer);
        // Size is set before positioning because aligning by the top-right corner subtracts width
        // and height from the given point.
        this.setSize(77, 76);
        // 18 = Align.top | Align.right
        if (Gdx.app.getType() != Application.ApplicationType.iOS)
            this.setPosition(GameConfig.SCREEN_WIDTH - 595, GameConfig.SCREEN_HEIGHT - 9, 18);
        else {
            // iOS gets a larger inset from the top-right corner than other platforms.
            this.setPosition(GameConfig.SCREEN_WIDTH - 650, GameConfig.SCREEN_HEIGHT - 24, 18);
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Draws through the shared renderer, not the passed batch, at the actor's current
        // position.
        renderer.drawAssetAt(iconImage, this.getX(), this.getY(), Alignment.A_7);
    }
}

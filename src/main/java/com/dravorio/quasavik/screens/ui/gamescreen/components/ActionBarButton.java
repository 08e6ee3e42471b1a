/*
 * A square button that draws the player's avatar on top of a framed patch and, when clicked,
 * toggles the ActionBarPanel passed to its constructor. The constructor fixes its size at 70x70
 * and anchors its top-left corner near the top of the screen, with a different offset on iOS.
 * While the button is pressed, draw tints both layers light gray, and it restores the renderer
 * colour afterwards.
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
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import config.GameConfig;

public class ActionBarButton extends HoverButton {

    private Patch assets = Patch.load("ui/13", 20);


    public ActionBarButton(CanvasRenderer renderer, ActionBarPanel panel) {
        super(renderer);
        setSize(70, 70);
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(455, GameConfig.SCREEN_HEIGHT - 8, Align.topLeft);
        } else {
            // On iOS the corner sits 25 units further right and 22 units lower (SCREEN_HEIGHT - 30
            // instead of - 8).
            setPosition(480, GameConfig.SCREEN_HEIGHT - 30, Align.topLeft);
        }

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                panel.toggle();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isPressed()) {
            renderer.setColor(Color.LIGHT_GRAY);
        }
        renderer.drawPatchAt(assets, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // The avatar is drawn after the patch, so it sits on top of the frame in the same bounds.
        renderer.drawAssetSizedAt(CachedTexture.get(Player.getInstance().info.avatar), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // Resetting here stops the pressed tint from carrying into whatever is drawn next.
        renderer.resetColor();
    }
}

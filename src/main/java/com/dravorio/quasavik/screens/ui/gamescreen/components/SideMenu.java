/*
 * Builds a collapsible side panel in the top-left of the screen, holding a small toggle button and
 * a mini menu. Clicking the toggle slides the mini menu off to the left, or back into place. The
 * toggle's checked state alone decides which way the menu moves and whether the toggle's image is
 * mirrored.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import config.GameConfig;

public class SideMenu extends CanvasTable {

    private MiniMenu miniMenu;
    private Button toggleButton;

    public SideMenu(CanvasRenderer renderer) {
        super(renderer);
        setSize(311, 274);
        // With Align.topLeft the given point is the panel's top-left corner. iOS moves that corner
        // 80 units to the right, from x 45 to 125.
        if (Gdx.app.getType() != Application.ApplicationType.iOS){
            setPosition(45, GameConfig.SCREEN_HEIGHT - 249, Align.topLeft);
        }else{
            setPosition(125, GameConfig.SCREEN_HEIGHT - 249, Align.topLeft);
        }
        buildLayout();
    }

    private void buildLayout(){
        toggleButton = new HoverButton(renderer) {
            @Override
            public void draw(Batch batch, float delta) {
                if (isPressed()) renderer.setColor(Color.LIGHT_GRAY);
                // The image is mirrored horizontally while unchecked and drawn as-is while
                // checked, so its orientation follows whether the menu is shown or hidden.
                renderer.drawAssetFlippedSized(
                        CachedTexture.get("ui/20"),
                        getX(), getY(), getWidth(), getHeight(),
                        !isChecked(), false, Alignment.A_7);
                renderer.resetColor();
            }
        };
        toggleButton.setSize(50, 52);
        // At y 222 with a height of 52, the button's top edge reaches 274, the panel's full
        // height, which puts it in the panel's top-left corner.
        toggleButton.setPosition(0, 222);
        addActor(toggleButton);

        miniMenu = new MiniMenu(renderer);
        // The mini menu is 20 units wider than the panel (331 against 311). It stays at the
        // default local position 0,0 until the toggle moves it.
        miniMenu.setSize(331, 274);
        addActor(miniMenu);

        // Slides the mini menu out of view when checked and back in when unchecked
        toggleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                boolean checked = toggleButton.isChecked();
                // Clearing first cancels a slide still in progress, so a quick second click starts
                // the opposite move from wherever the menu currently is.
                miniMenu.clearActions();
                if (checked){
                    // getX() is the panel's own x, so the target puts the menu's right edge at the
                    // stage's left edge. With x 45 the target is -331 - 45 = -376 in panel space,
                    // which is -331 on the stage.
                    miniMenu.addAction(Actions.moveTo(-miniMenu.getWidth() - getX(), miniMenu.getY(), 0.5f, Interpolation.swingIn));
                } else {
                    // Returning to local x 0 lines the menu back up with the panel, over the same
                    // half second.
                    miniMenu.addAction(Actions.moveTo(0, miniMenu.getY(), 0.5f, Interpolation.swingOut));
                }
            }
        });

    }
}

/*
 * A popup that slides vertically: show places it one height below y 0 and then eases it up to 0
 * over half a second, and hide first snaps it to 0, eases it down by its height and then makes it
 * invisible. Unless its type is the create-player panel, it also draws a cached texture at the
 * horizontal screen centre, 10 units above its y.
 */
package com.dravorio.quasavik.screens.ui.mainscreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;
import config.GameConfig;

public class MainScreenPopup extends Popup {
    public MainScreenPopup(CanvasRenderer canvasRenderer, PopupType type) {
        super(canvasRenderer, type);
        // Starts hidden, so nothing is drawn until show is called.
        setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (popupType != PopupType.CREATE_PLAYER_PANEL){
            renderer.drawAssetAt(CachedTexture.get("ui/169"), GameConfig.SCREEN_WIDTH / 2, getY() + 10,
                Alignment.A_8);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public void hide(){
        // Cancels any slide still running so that two animations never move the popup at once.
        clearActions();
        addAction(Actions.sequence(
                Actions.moveTo(0, 0),
                Actions.moveTo(0, -getHeight(), 0.5f, Interpolation.smoother),
                Actions.visible(false)
        ));
    }

    @Override
    public void show(){
        clearActions();
        super.show();
        addAction(Actions.sequence(
                Actions.moveTo(0, -getHeight()),
                Actions.moveTo(0, 0, 0.5f, Interpolation.smoother)
        ));
    }
}

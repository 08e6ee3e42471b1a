package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;

public abstract class DismissablePanel extends Popup {
    protected float originX, originY;
    protected int alignment;

    public DismissablePanel(CanvasRenderer renderer, PopupType popupType, float x, float y, int alignment, float width, float height) {
        super(renderer, popupType);
        
        setSize(width, height);
        originX = x;
        originY = y;
        this.alignment = alignment;

        // The size must be set first, because aligned positioning uses the width and height.
        setPosition(x, y, alignment);
        setVisible(false);
    }

    @Override
    protected void onHidden() {
        if (getStage() != null) {
            // deselect last TextField focused
            getStage().setKeyboardFocus(null);
        }
    }

    /**
     * Whether a tap outside closes the panel (the name its subclasses override): by default when
     * its type is closable and not modal.
     */
    protected boolean isModal() {
        return popupType.closable && !popupType.modal;
    }

    protected void drawBackground() {

    }

    protected void drawShade() {

    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        drawShade();

        // Outside clicks close the panel only where isModal allows it.
        if (isModal() && Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
            // hide when the click lands outside this panel
            Vector2 point = getStage().screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
            float x = point.x;
            float y = point.y;

            // hit takes local coordinates, hence the offset. Null or a foreign actor means the
            // click was outside.
            Actor hit = hit(x - getX(), y - getY(), true);
            if (hit == null || !hit.isDescendantOf(this)) {
                hide();
            }
        } else if (popupType.closable && InputController.getInstance().isKeyJustPressed(Input.Keys.ESCAPE)) {
            hide();
        }

        drawBackground();

        // Children draw after the background so they sit on top.
        super.draw(batch, parentAlpha);
    }

    /**
     * Whether the HUD hides while this panel shows (GameLayer asks).
     */
    public boolean isBlocking() {
        return true;
    }
}

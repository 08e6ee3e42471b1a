/*
 * A scene2d widget forming a thin bar that reports pointer movement along one axis to a listener,
 * so a caller can resize neighbouring content. Its input listener tracks hover to swap the system
 * cursor and to paint a white fill. It also tracks a drag by keeping the last stage position and
 * sending only the change since the previous event. The bar's thickness is fixed at DEFAULT_SIZE
 * on the axis chosen by the orientation flag.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.dravorio.core.graphics.CanvasRenderer;

public class ResizeHandle extends Widget {

    public final static float DEFAULT_SIZE = 1.5F;

    public interface ResizeListener {
        /**
         * position is an offset in stage units since the previous drag event, not an absolute
         * coordinate; moving from stage x 100 to 104 passes 4.
         */
        void onDrag(float position);
    }
    /**
     * pressX and pressY hold the stage point of the last touchDown or drag event and serve as the
     * reference for the next delta.
     */
    private float pressX;
    private float pressY;
    private float background;
    private boolean dragging = false;
    private boolean hovered = false;
    private final CanvasRenderer renderer;
    private final boolean horizontal;
    private ResizeListener listener;

    public ResizeHandle(CanvasRenderer renderer, boolean horizontal, ResizeListener listener) {
        this.renderer = renderer;
        this.horizontal = horizontal;
        this.listener = listener;
        // A horizontal handle is a thin vertical bar, so only its width is fixed; the other
        // dimension comes from layout.
        if (horizontal) setWidth(DEFAULT_SIZE);
        else setHeight(DEFAULT_SIZE);
        addListener(new InputListener() {
            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                hovered = false;
                Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dragging = true;
                pressX = event.getStageX();
                pressY = event.getStageY();
                // Returning true makes the stage send later drag and touchUp events for this
                // pointer to this listener.
                return true;
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor toActor) {
                hovered = true;
                Gdx.graphics.setSystemCursor(horizontal ? Cursor.SystemCursor.HorizontalResize : Cursor.SystemCursor.VerticalResize);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                dragging = false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!dragging) return;

                float deltaX = event.getStageX() - pressX;
                float deltaY = event.getStageY() - pressY;

                // Resetting the reference after each event keeps every delta incremental, so the
                // listener must add them up itself.
                pressX = event.getStageX();
                pressY = event.getStageY();

                // Horizontal handles report X movement and vertical ones report Y; with a null
                // listener, drags are ignored.
                if (listener != null)
                    listener.onDrag(horizontal ? deltaX : deltaY);
            }

        });
    }

    public float getPressX() {
        return pressX;
    }

    public void setPressX(float pressX) {
        this.pressX = pressX;
    }

    public float getBackground() {
        return background;
    }

    public void setBackground(float background) {
        this.background = background;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn unless the pointer is over the handle, so the bar is invisible at rest.
        if (hovered)
            renderer.getShapeDrawer().fillRect(getX(), getY(), getWidth(), getHeight(), Color.WHITE);
    }

    @Override
    public float getPrefHeight() {
        // On the thin axis, the preferred size equals the fixed thickness.
        return horizontal ? super.getPrefHeight() : DEFAULT_SIZE;
    }

    @Override
    public float getPrefWidth() {
        return horizontal ? DEFAULT_SIZE : super.getPrefWidth();
    }
}

/*
 * A scene2d Table base that keeps a CanvasRenderer for subclasses to draw with and reads pointer
 * state from the one ClickListener it installs at construction. The mouse-position query reuses a
 * single vector and recomputes it at most once per rendered frame, so callers get the same
 * instance back and should not keep or change it.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.graphics.CanvasRenderer;

public class CanvasTable extends Table {

    protected CanvasRenderer renderer;

    private Vector2 stagePoint;
    private long frameId;

    private ClickListener clickListener;

    private boolean touched;
    private boolean focused;

    public CanvasTable(CanvasRenderer renderer) {
        this.renderer = renderer;
        addListener(clickListener = new ClickListener());

        // Children are laid out from the top-left corner instead of being centered.
        top().left();
    }

    public boolean isPressed() {
        return clickListener.isVisualPressed();
    }

    public boolean isHovered() {
        return clickListener.isOver();
    }

    public boolean isToggled() {
        return false;
    }

    // Mouse position in local coordinates, recomputed at most once per frame.
    public Vector2 getMouseStagePosition() {
        if (stagePoint == null) {
            stagePoint = new Vector2();
        }

        if (frameId != Gdx.graphics.getFrameId()) {
            frameId = Gdx.graphics.getFrameId();

            stagePoint.set(Gdx.input.getX(), Gdx.input.getY());

            // Needs the table to be on a stage, since getStage() returns null otherwise.
            getStage().screenToStageCoordinates(stagePoint);
            stageToLocalCoordinates(stagePoint);
        }

        return stagePoint;
    }
}

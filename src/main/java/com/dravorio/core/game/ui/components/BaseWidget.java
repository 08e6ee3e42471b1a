/*
 * Plain scene2d Actor that only keeps the CanvasRenderer given at construction for subclasses to
 * draw with.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.core.graphics.CanvasRenderer;

public class BaseWidget extends Actor {
    protected CanvasRenderer renderer;

    public BaseWidget(CanvasRenderer renderer) {
        this.renderer = renderer;
    }
}

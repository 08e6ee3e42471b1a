/*
 * BaseWidget that turns on touch input at construction, so the stage's hit tests can return it and
 * deliver events.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.dravorio.core.graphics.CanvasRenderer;

public class EnabledWidget extends BaseWidget {
    public EnabledWidget(CanvasRenderer renderer) {
        super(renderer);
        setTouchable(Touchable.enabled);
    }
}

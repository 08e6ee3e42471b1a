/*
 * Draws a pulsing red disc with a white outline centred in the widget, but only while the supplied
 * Visibility callback reports true, which is checked on every draw.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.utils.GameUtils;

public class RingIndicator extends BaseWidget {
    private Visibility visibility;

    public RingIndicator(CanvasRenderer canvasRenderer, Visibility visibility) {
        super(canvasRenderer);
        this.visibility = visibility;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Visibility background = this.visibility;
        // A null callback means the ring is never drawn.
        if (background != null && background.isVisible()) {
            ShapeDrawer shapes = renderer.getShapeDrawer();
            // The radius comes from GameUtils.triangleWave bounded by 40% and 50% of the width, so
            // a 100-wide widget gives a radius between 40 and 50; the outline below uses the same
            // bounds.
            shapes.fillCircle(this.getX() + this.getWidth() / 2.0F, this.getY() + this.getHeight() / 2.0F,
                    GameUtils.triangleWave(1.0F, this.getWidth() * 0.4F, this.getWidth() * 0.5F), Color.RED);
            shapes.setColor(Color.WHITE);
            shapes.drawCircle(this.getX() + this.getWidth() / 2.0F, this.getY() + this.getHeight() / 2.0F,
                    GameUtils.triangleWave(1.0F, this.getWidth() * 0.4F, this.getWidth() * 0.5F), 2.0F);
        }
    }

    /**
     * Callback polled each frame to decide whether the ring is shown.
     */
    public interface Visibility {
        boolean isVisible();
    }
}

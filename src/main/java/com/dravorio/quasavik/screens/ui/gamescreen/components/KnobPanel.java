/*
 * Provides an on-screen joystick: a fixed 360×360 panel holds a knob widget whose track and body
 * are drawn from two cached textures. On each update it copies the knob's X and Y percentages into
 * the shared InputController as the direction.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.dravorio.core.game.ui.components.KnobWidget;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;

public class KnobPanel extends ScreenGroup {
    private KnobWidget knob;

    public KnobPanel(CanvasRenderer renderer) {
        super(renderer);
        
        setSize(360, 360);
        setPosition(250, 110);

        // Both draw overrides ignore the ShapeDrawer, hover state and alpha, and stretch a texture
        // to 2 × maxDistance. Each image therefore spans the knob's full travel diameter; for
        // example, a maxDistance of 100 gives a 200×200 image.
        knob = new KnobWidget(50, this.renderer) {
            @Override
            protected void drawTrack(ShapeDrawer drawer, float x, float y, float maxDistance, float knobPercentX,
                    float knobPercentY, boolean hover, float alpha) {

                renderer.drawAssetSizedAt(CachedTexture.get("ui/31"), x, y, maxDistance * 2, maxDistance * 2, Alignment.A_5);
            }

            @Override
            protected void drawKnobBody(ShapeDrawer drawer, float x, float y, float maxDistance, float alpha) {

                renderer.drawAssetSizedAt(CachedTexture.get("ui/30"), x, y, 2 * maxDistance, 2 * maxDistance, Alignment.A_5);
            }
        };
        
        // grow() lets the knob fill the panel's cell, so its size follows the 360×360 set above.
        add(knob).grow();
        knob.setMinKnobRadius(68);
    }

    @Override
    public void update(float delta) {
        // Overwrites the singleton's direction on every update, so anything reading it sees the
        // knob position from the latest update.
        InputController.getInstance().setDirection(knob.getKnobPercentX(), knob.getKnobPercentY());
    }

}

package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.dravorio.core.game.ui.components.KnobWidget;
import com.dravorio.core.graphics.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Region;
import com.dravorio.core.inputs.Input;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;

public class KnobPanel extends ScreenGroup {
    private KnobWidget knob;

    /**
     * Sized 360x360, the knob fills the whole panel because it is added with grow().
     */
    public KnobPanel(CanvasRenderer renderer) {
        super(renderer);
        
        setSize(360, 360);
        setPosition(250, 110);

        knob = new KnobWidget(50, this.renderer) {
            @Override
            protected void drawTrack(ShapeDrawer drawer, float x, float y, float maxDistance, float knobPercentX,
                    float knobPercentY, boolean hover, float alpha) {

                // The ring image spans the full knob travel: diameter 2 * maxDistance, centered on
                // the knob position.
                renderer.drawRegion(Region.getRegion("ui/31"), x, y, maxDistance * 2, maxDistance * 2, Align.CENTER);
            }

            @Override
            protected void drawKnobBody(ShapeDrawer drawer, float x, float y, float maxDistance, float alpha) {

                // The core uses the same 2 * maxDistance square as the ring, so both images cover
                // the same area.
                renderer.drawRegion(Region.getRegion("ui/30"), x, y, 2 * maxDistance, 2 * maxDistance, Align.CENTER);
            }
        };
        
        add(knob).grow();
        knob.setMinKnobRadius(68);
    }

    @Override
    public void update(float delta) {
        // Each update copies the knob's current X/Y percent into the shared Input instance.
        Input.getInstance().setKnobPercent(knob.getKnobPercentX(), knob.getKnobPercentY());
    }

}

package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Region;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameConstants;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.utils.Utils;

public class NpcMarker extends ProgressDisplay {
    private Region region;
    private Npc npc;

    public NpcMarker(Npc npc) {
        super(new Vector2(0, 100));
        region = Region.load("ui/197");
        this.npc = npc;
    }

    @Override
    public void update(float e) {
        // Rechecked every update, so the marker appears or hides as soon as the task step changes.
        this.setRunning(npc.info.template.id == GameConstants.Ids.MARKER_NPC
                && GameApp.instance.getSession().task.getStep() == GameConstants.Ids.MARKER_STEP);
    }

    @Override
    public void dispose() {
        super.dispose();
        // After dispose the npc reference is gone, so update or draw must not run again.
        npc = null;
    }

    @Override
    public void draw(CanvasRenderer canvas, float x, float y) {
        // Scale and lift use the same sine interpolation and 0.5f argument, so they share the same
        // timing.
        float scale = Utils.interpolate(Interpolation.sine, 0.5f, 0.95f, 1.0f);
        float addY;

        addY = Utils.interpolate(Interpolation.sine, 0.5f, 0, 10);

        canvas.drawRegion(region,
                x, y + addY,
                region.getRegionWidth() * scale,
                region.getRegionHeight() * scale,
                Anchor.A_5);
    }
}

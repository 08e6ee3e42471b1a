/*
 * Draws a pulsing, bobbing marker texture above an NPC, shown only while that NPC is the one the
 * world currently names as the quest target. Each update re-checks the NPC's template id against
 * GameWorld.questNpc and switches the display on or off, and render then animates the texture's
 * size and height.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.utils.GameUtils;

/**
 * The quest marker over the NPC that the current quest step sends the player to.
 */
public class NpcMarker extends ProgressDisplay {
    private CachedTexture region;
    private Npc npc;

    public NpcMarker(Npc npc) {
        super(new Vector2(0, 100));
        // The texture is fetched once here and reused on every render.
        region = CachedTexture.get("ui/197");
        this.npc = npc;
    }

    @Override
    public void update(float e) {
        // A null template hides the marker instead of failing. Because the check runs on every
        // update, the marker moves to another NPC as soon as questNpc changes.
        this.setRunning(npc.template != null && npc.template.id == GameWorld.questNpc);
    }

    @Override
    public void dispose() {
        super.dispose();
        npc = null;
    }

    @Override
    public void render(CanvasRenderer canvas, float x, float y) {
        // Scale swings between 0.95 and 1.0, and the lift between 0 and 10, along a sine
        // ping-pong. Both calls pass the same 0.5 argument, so the marker pulses and bobs
        // together.
        float scale = GameUtils.pingPongInterpolate(Interpolation.sine, 0.5f, 0.95f, 1.0f);
        float addY;

        addY = GameUtils.pingPongInterpolate(Interpolation.sine, 0.5f, 0, 10);

        // The drawn size is the region's own size times scale, so a 100-wide region is drawn 95
        // wide at the low end of the pulse.
        canvas.drawAssetSizedAt(region,
                x, y + addY,
                region.getRegionWidth() * scale,
                region.getRegionHeight() * scale,
                Alignment.A_5);
    }
}

/*
 * Keeps a cursor shared by the step and render callbacks. Each step puts it at the entity's top in
 * world coordinates and updates every display. Each render converts it to stage coordinates in
 * place and moves it up past each running bar. Steps must run before renders each frame, because
 * rendering leaves the cursor moved and in stage space.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.game.gameobjects.GameObject;

/**
 * The bars and labels over an entity, stacked upward from its top in the order added; each shows
 * only while it runs.
 */
public class ProgressLayer extends NoOpContactListener {

    private Array<ProgressDisplay> displays;
    private Vector3 cursor = new Vector3();
    private boolean showOutline = false;
    private GameObject entity;

    public ProgressLayer(GameObject entity) {
        super(entity.getActor());
        this.entity = entity;
        this.displays = new Array<>();
        setDepth(entity.getDepth() + 1.0F);
    }

    /**
     * The index sets the stacking order: lower positions draw nearer the entity.
     */
    public void insertDisplay(int pos, ProgressDisplay display) {
        displays.insert(pos, display);
    }

    @Override
    public void onStep(float delta) {
        // Reset every step because drawing below advances cursor.y by each bar's height.
        cursor.set(entity.getPosition(), 0).add(0, entity.getHeight(), 0);
        for (ProgressDisplay quataZa1 : displays) {
            quataZa1.update(delta);
        }
    }

    @Override
    public void onRender(CanvasRenderer canvas) {
        canvas.convertWorldToStage(cursor);
        canvas.resetStageBatch();

        if (showOutline) canvas.getShapeDrawer().drawLine(cursor.x - 100, cursor.y, cursor.x + 100, cursor.y, Color.WHITE);
        for (ProgressDisplay instruction : displays) {
            if (!instruction.isRunning()) continue;
            // Each bar is centred half its height above the cursor. With cursor.y 200 and
            // barSize.y 20, offsetY is 210 and the next bar starts at 220.
            instruction.render(canvas, instruction.offsetX = cursor.x, instruction.offsetY = cursor.y + instruction.barSize.y / 2);
            cursor.add(0, instruction.barSize.y, 0);
            if (showOutline) canvas.getShapeDrawer().drawLine(cursor.x - 100, cursor.y, cursor.x + 100, cursor.y, Color.WHITE);
        }
        canvas.resetBatch();
    }

    @Override
    public void onDestroy() {
        entity = null;
        cursor = null;

        // The layer owns its displays and disposes each one when it is destroyed.
        for (ProgressDisplay instruction: displays) {
            instruction.dispose();
        }
        displays.clear();
        displays = null;
    }

    public void addDisplay(ProgressDisplay display) {
        displays.add(display);
    }
}

/*
 * Keeps a list of effect groups attached to one parent game object, built from the parent's actor
 * and depth. Each step ticks every effect and returns disabled ones to the shared pool. Each
 * render draws the remaining effects at the parent's current position.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.CanvasRenderer;

public class TargetVfxGroup extends NoOpContactListener {
    private Array<EffectGroup> children;

    private GameObject template;

    public TargetVfxGroup(GameObject parent) {
        super(parent.getActor());
        this.children = new Array<>();
        this.template = parent;
        // Depth is copied only once here, so later depth changes on the parent are not followed.
        this.setDepth(parent.getDepth());
    }

    public void add(EffectGroup child) {
        this.children.add(child);
    }

    @Override
    public void onStep(float px) {
        // Iterate backwards so finished effects can be removed in place.
        for (int i = this.children.size - 1; i >= 0; --i) {
            EffectGroup e = this.children.get(i);
            e.tick(px);
            if (!e.enabled) {
                this.children.removeValue(e, true);
                // The effect leaves the list before going back to the pool, so a reused instance
                // is never still ticked or drawn here.
                EffectGroup.pool.free(e);
            }
        }
    }

    @Override
    public void onRender(CanvasRenderer canvas) {
        for (EffectGroup e : this.children) {
            // The anchor is read each frame at the parent's x and vertical middle; a parent at
            // (10, 4) with height 6 draws effects at (10, 7).
            e.draw(canvas, this.template.getPosition().x, this.template.getPosition().y + this.template.getHeight() / 2.0F);
        }
    }
}

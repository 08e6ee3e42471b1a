/*
 * Loads one Spine skeleton with its animation state; each draw advances them by the frame delta,
 * centres the skeleton on a box and renders it.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem;

import com.badlogic.gdx.Gdx;
import com.dravorio.core.graphics.CanvasRenderer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.dravorio.quasavik.spine2d.SpineLoader;

public class SlotSpineEffect {

    private AnimationState animationState;
    private Skeleton skeleton;

    public SlotSpineEffect(String path, float scale) {
        SpineLoader.Parts effect = SpineLoader.load(path, scale, new SpineLoader.Options());
        // A null load leaves both fields null, making draw and setAnimation no-ops.
        if (effect != null) {
            animationState = effect.state;
            skeleton = effect.skeleton;
        }
    }


    public void draw(CanvasRenderer renderer, float x, float y, float w, float h) {
        if (skeleton != null) {
            // Each draw call advances time, so two draws in one frame double the playback speed.
            animationState.update(Gdx.graphics.getDeltaTime());
            animationState.apply(skeleton);
            skeleton.update(Gdx.graphics.getDeltaTime());
            // Centres on the box: x=10, w=40 gives 30.
            skeleton.setPosition(x + w / 2f, y + h / 2f);
            skeleton.setScale(25f,25f);
            skeleton.updateWorldTransform();
        }
        if (skeleton != null) {
            renderer.drawSkeleton(skeleton);
        }
    }

    public void setAnimation(String name, boolean loop) {
        if (animationState != null) {
            // Track 0 replaces whatever animation that track was playing.
            animationState.setAnimation(0, name, loop);
        }
    }
}

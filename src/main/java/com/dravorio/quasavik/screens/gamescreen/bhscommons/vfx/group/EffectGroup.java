/*
 * Runs a pooled hit effect: playAnimation loads the hit skeleton on first use and starts the named
 * clip, tick advances it and switches it off when a non-looping clip completes, and draw places,
 * flips and renders it. The owner calls tick, then draw, each frame.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

/**
 * A pooled hit effect (the animations of skeletons/vfxs/hit) that a TargetVfxGroup draws over its
 * entity, or at the position given, facing the given way. It turns itself off when its animation
 * ends, unless it loops.
 */
public class EffectGroup implements Pool.Poolable {
    public static final Pool<EffectGroup> pool = new Pool<EffectGroup>() {
        @Override
        protected EffectGroup newObject() {
            return new EffectGroup();
        }
    };

    public boolean enabled;
    private SpineLoader.Parts parts;
    private Direction direction = Direction.RIGHT;
    private final Vector2 position = new Vector2();
    private boolean placed;

    public EffectGroup setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public EffectGroup setPosition(Vector2 position) {
        this.position.set(position);
        placed = true;
        return this;
    }

    public void playAnimation(String name, boolean loop, float speed) {
        // The skeleton loads once and survives pool reuse, since reset leaves parts alone.
        if (parts == null) parts = SpineLoader.load("skeletons/vfxs/hit", 0.25F, new SpineLoader.Options());
        // A failed load or an unknown animation name leaves the effect disabled, so tick and draw
        // do nothing.
        enabled = parts != null && parts.skeleton.getData().findAnimation(name) != null;
        if (enabled) parts.state.setAnimation(0, name, loop).setTimeScale(speed);
    }

    public void tick(float delta) {
        if (!enabled) return;
        parts.state.update(delta);
        AnimationState.TrackEntry entry = parts.state.getCurrent(0);
        // An emptied track, or a finished non-looping clip, turns it off.
        if (entry == null || !entry.getLoop() && entry.isComplete()) enabled = false;
    }

    public void draw(CanvasRenderer canvas, float x, float y) {
        if (!enabled) return;
        Skeleton skeleton = parts.skeleton;
        // After setPosition the stored point wins over x and y, until reset clears placed.
        skeleton.setPosition(placed ? position.x : x, placed ? position.y : y);
        // Taking the magnitude first keeps repeated draws from toggling the sign; a velocity.x of
        // -1 mirrors the skeleton.
        skeleton.setScaleX(Math.abs(skeleton.getScaleX()) * direction.velocity.x);
        parts.state.apply(skeleton);
        skeleton.updateWorldTransform();
        canvas.drawSkeleton(skeleton);
    }

    @Override
    public void reset() {
        // Parts and the stored position are kept; the position is ignored while placed is false.
        enabled = false;
        placed = false;
        direction = Direction.RIGHT;
    }
}

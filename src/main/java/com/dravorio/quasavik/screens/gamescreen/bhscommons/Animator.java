package com.dravorio.quasavik.screens.gamescreen.bhscommons;

import com.badlogic.gdx.graphics.Color;
import com.dravorio.core.game.gameobjects.GameObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;

/**
 * A spine skeleton drawn at its actor's position (plus an offset), facing the actor's way: the
 * body of an entity, or an effect over it. Nothing is drawn until a skeleton has loaded; an
 * animation asked for before that plays once it has.
 */
public class Animator extends NoOpContactListener {
    private SpineLoader.Parts parts;
    private final Vector2 offset = new Vector2();
    private final Color color = new Color(Color.WHITE);
    private final SkeletonBounds bounds = new SkeletonBounds();
    private final Array<AnimationState.AnimationStateListener> listeners = new Array<>();
    private String pendingAnimation;
    private boolean pendingLoop;
    private float pendingSpeed = 1f;
    private String skin;
    private float rotation;

    public Animator(Actor2 actor) {
        super(actor);
    }

    /**
     * Loads the skeleton (name.json and name.atlas); a missing one leaves the animator empty.
     */
    public Animator loadSkeleton(String name, float scale, SpineLoader.Options options) {
        // drawn at its object's depth unless one was given (an effect over it, a butterfly ...)
        if (getDepth() == 0 && getActor().getOwner() instanceof GameObject) setDepth(((GameObject) getActor().getOwner()).getDepth());
        if (parts != null) SpineLoader.release(parts);
        parts = SpineLoader.load(name, scale, options);
        if (parts == null) return this;
        for (AnimationState.AnimationStateListener listener : listeners) parts.state.addListener(listener);
        if (skin != null) setSkin(skin);
        if (pendingAnimation != null) playAnimation(pendingAnimation, pendingLoop, pendingSpeed);
        return this;
    }

    /**
     * Plays the animation on track 0 at the given speed; an unknown name is ignored.
     */
    public void playAnimation(String name, boolean loop, float speed) {
        if (parts == null) {
            pendingAnimation = name;
            pendingLoop = loop;
            pendingSpeed = speed;
            return;
        }
        pendingAnimation = null;
        if (parts.skeleton.getData().findAnimation(name) == null) return;
        parts.state.setAnimation(0, name, loop).setTimeScale(speed);
    }

    public void setSkin(String name) {
        skin = name;
        if (parts == null || parts.skeleton.getData().findSkin(name) == null) return;
        parts.skeleton.setSkin(name);
        parts.skeleton.setSlotsToSetupPose();
    }

    public void addListener(AnimationState.AnimationStateListener listener) {
        listeners.add(listener);
        if (parts != null) parts.state.addListener(listener);
    }

    public void setOffset(float x, float y) {
        offset.set(x, y);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /**
     * How much of the animation on track 0 has played, from 0 to 1 (a loop's current round); 1
     * when none plays.
     */
    public float getProgress() {
        AnimationState.TrackEntry entry = parts == null ? null : parts.state.getCurrent(0);
        if (entry == null || entry.getAnimationEnd() <= 0) return 1f;
        return Math.min(1f, entry.getAnimationTime() / entry.getAnimationEnd());
    }

    /**
     * The name of the animation on track 0; "" when none plays.
     */
    public String getCurrentAnimation() {
        AnimationState.TrackEntry entry = parts == null ? null : parts.state.getCurrent(0);
        return entry == null ? "" : entry.getAnimation().getName();
    }

    /**
     * Turns the skeleton about its root by these degrees (a dart pointing at its target); 0 leaves
     * the root as the animation poses it.
     */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public Skeleton getSkeleton() {
        return parts == null ? null : parts.skeleton;
    }

    /**
     * The width of the skeleton's bounding boxes, 0 while none is loaded.
     */
    public float getWidth() {
        return parts == null ? 0 : bounds.getWidth();
    }

    public float getHeight() {
        return parts == null ? 0 : bounds.getHeight();
    }

    /**
     * Whether the point lies in one of the skeleton's bounding boxes.
     */
    public boolean contains(Vector2 point) {
        return parts != null && bounds.aabbContainsPoint(point.x, point.y) && bounds.containsPoint(point.x, point.y) != null;
    }

    @Override
    public void onStep(float delta) {
        if (parts == null) return;
        Skeleton skeleton = parts.skeleton;
        parts.state.update(delta);
        parts.state.apply(skeleton);
        skeleton.setPosition(getActor().getPosition().x + offset.x, getActor().getPosition().y + offset.y);
        skeleton.setScaleX(Math.abs(skeleton.getScaleX()) * getActor().getDirection().velocity.x);
        skeleton.getColor().set(color);
        if (rotation != 0) skeleton.getRootBone().setRotation(rotation);
        skeleton.updateWorldTransform();
        bounds.update(skeleton, true);
    }

    @Override
    public void onRender(CanvasRenderer renderer) {
        if (parts != null) renderer.drawSkeleton(parts.skeleton);
    }

    @Override
    public void onDestroy() {
        if (parts != null) SpineLoader.release(parts);
        parts = null;
    }
}

/*
 * Turns touches on a circular track into a knob offset and a normalized direction vector, as a
 * scene2d widget. layout() derives the touch, travel and deadzone circles from the widget size.
 * The input listener passes local touch coordinates to calculatePositionAndValue, which writes
 * knobPosition and knobPercent and fires a ChangeEvent that can roll them back. draw() renders the
 * track and then the knob from that shared state, using the renderer's ShapeDrawer. The circles
 * start empty, so layout must have run before touches or drawing give meaningful results.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Pools;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;

/**
 * Circular touch knob widget that reports the knob position both in local
 * coordinates and as a percentage of the track radius.
 */
public class KnobWidget extends Widget {

    protected static final float PREF_SIZE = 160f;
    protected static final float SHADOW_ALPHA = 0.22f;
    protected static final float BORDER_WIDTH = 2f;
    protected static final float KNOB_RATIO = 0.9f;
    protected static final float RING_WIDTH = 2f;

    protected static final Color BACKGROUND_COLOR = new Color(0.10f, 0.10f, 0.12f, 0.85f);
    protected static final Color RING_COLOR = new Color(0.18f, 0.18f, 0.20f, 0.9f);
    protected static final Color INACTIVE_COLOR = new Color(0.25f, 0.25f, 0.28f, 1f);
    protected static final Color ACTIVE_COLOR = new Color(0.20f, 0.60f, 1.00f, 1f);
    protected static final Color GLOW_COLOR = new Color(ACTIVE_COLOR.r, ACTIVE_COLOR.g, ACTIVE_COLOR.b, 0.1f);
    protected static final Color KNOB_COLOR = new Color(0.92f, 0.92f, 0.95f, 1f);


    /**
     * touched limits the widget to one active pointer at a time, and resetOnTouchUp decides
     * whether a release snaps the knob back to the center.
     */
    protected static final Color trackColor = new Color(0.18f, 0.18f, 0.20f, 1f); boolean touched, resetOnTouchUp = true;
    private float trackRadius, minKnobRadius;
    private boolean deadzoneEnabled = true;
    private float knobPadding = 0f;
    private float halfSize;
    private final Circle knobCircle = new Circle();
    private final Circle touchCircle = new Circle();
    private final Circle deadzoneCircle = new Circle();
    private final Vector2 knobPosition = new Vector2();
    private final Vector2 knobPercent = new Vector2();
    private boolean autoMinRatioEnabled = true;
    private float autoMinRatio = 0.35f;
    private float deadzoneRadius;

    protected final CanvasRenderer renderer;

    public KnobWidget(final float deadzoneRadius, final CanvasRenderer renderer) {
        // Zero is accepted and only negative radii are rejected.
        if(deadzoneRadius < 0f) throw new IllegalArgumentException("deadzoneRadius must be > 0");
        this.deadzoneRadius = deadzoneRadius;
        this.renderer = renderer;
        // Starting at the preferred 160x160 size gives layout nonzero dimensions before any parent
        // sizes the widget.
        setSize(getPrefWidth(), getPrefHeight());

        addListener(new InputListener() {
            @Override
            public boolean touchDown(final InputEvent event,
                                     final float x, final float y,
                                     final int pointer, final int button) {
                // Returning false for a second pointer means the stage does not route that
                // pointer's drag or release events here.
                if (touched) return false;
                touched = true;
                calculatePositionAndValue(x, y, false);
                return true;
            }

            @Override
            public void touchDragged(final InputEvent event,
                                     final float x, final float y,
                                     final int pointer) {
                calculatePositionAndValue(x, y, false);
            }

            @Override
            public void touchUp(final InputEvent event,
                                final float x, final float y,
                                final int pointer, final int button) {
                touched = false;
                // With resetOnTouchUp true the knob returns to the center with zero percent;
                // otherwise the release point is evaluated like a drag.
                calculatePositionAndValue(x, y, resetOnTouchUp);
            }
        });
    }

    public boolean isDeadzoneEnabled() {
        return deadzoneEnabled;
    }

    public float getKnobPadding() {
        return knobPadding;
    }

    public void setMinKnobRadius(final float radius) {
        this.autoMinRatioEnabled = false;
        // A manual radius turns off the automatic ratio, so layout will not overwrite it; radii
        // below 4 are raised to 4.
        this.minKnobRadius = Math.max(4f, radius);
        invalidate();
    }

    public void setDeadzoneEnabled(final boolean deadzoneEnabled) {
        this.deadzoneEnabled = deadzoneEnabled;
        invalidate();
    }

    protected void drawTrack(final ShapeDrawer shapeDrawer,
                             final float cx,
                             final float cy,
                             final float outRadius,
                             final float inRadius,
                             final float deadZoneRadius,
                             final boolean isTouched,
                             final float alpha) {

        // Each fill builds a new Color so the widget and parent alpha can scale the constant's
        // alpha without changing the shared constant.
        shapeDrawer.fillCircle(cx, cy, outRadius, new Color(BACKGROUND_COLOR.r, BACKGROUND_COLOR.g, BACKGROUND_COLOR.b, BACKGROUND_COLOR.a * alpha));
        shapeDrawer.fillCircle(cx, cy, inRadius, new Color(RING_COLOR.r, RING_COLOR.g, RING_COLOR.b, RING_COLOR.a * alpha));

        float borderWidth = 2f;
        shapeDrawer.setColor(isTouched ? ACTIVE_COLOR : INACTIVE_COLOR);
        shapeDrawer.drawCircle(cx, cy, outRadius, borderWidth);

        // The glow disc is drawn only for a positive deadzone radius.
        if (deadZoneRadius > 0.0F) shapeDrawer.fillCircle(cx, cy, deadZoneRadius, new Color(GLOW_COLOR.r, GLOW_COLOR.g, GLOW_COLOR.b, GLOW_COLOR.a * alpha));
    }

    public float getDeadzoneRadius() {
        return deadzoneRadius;
    }

    /**
     * Resets to the center with zero percent, then, for a non-release touch outside the deadzone,
     * sets percent to the offset divided by trackRadius, clamped to unit length. Position is that
     * percent scaled by maxDistance plus the center. Example: trackRadius 72 and center 80, touch
     * x 224 gives dx 2, clamped to 1; with the deadzone on and padding 0, knob x = 80 + 72 = 152.
     */
    void calculatePositionAndValue(final float x, final float y, final boolean isTouchUp) {

        // Snapshot kept so a cancelled change event can restore the previous state.
        float oldX = knobPosition.x, oldY = knobPosition.y, oldPercentX = knobPercent.x, oldPercentY = knobPercent.y;
        float cx = knobCircle.x;
        float cy = knobCircle.y;

        knobPercent.set(0f, 0f);
        knobPosition.set(cx, cy);

        if (!isTouchUp) {
            float dx = (x - cx) / trackRadius;
            float dy = (y - cy) / trackRadius;

            // Touches inside the deadzone leave the knob centered at zero percent.
            if (!deadzoneCircle.contains(x, y)) {
                knobPercent.set(dx, dy);
                float length = knobPercent.len();
                if (length > 1f) knobPercent.scl(1f / length);

                // Same travel limit as knobCircle in layout. With the deadzone enabled the knob
                // may reach the track edge plus padding; disabled, it stays inside by
                // minKnobRadius (72 - 28 = 44).
                float maxDistance = deadzoneEnabled
                    ? (trackRadius + Math.max(0f, knobPadding))
                    : Math.max(0f, trackRadius - minKnobRadius);
                knobPosition.set(knobPercent).scl(maxDistance).add(cx, cy);
            }
        }

        // Only percent changes fire an event, so a position change with an equal percent stays
        // silent.
        if (oldPercentX != knobPercent.x || oldPercentY != knobPercent.y) {
            ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
            // A cancelled change event restores the previous state
            if (fire(changeEvent)) {
                knobPercent.set(oldPercentX, oldPercentY);
                knobPosition.set(oldX, oldY);
            }
            // The pooled event is returned whether or not it was cancelled.
            Pools.free(changeEvent);
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        // Ensures the circles match the current size before they are read.
        validate();

        final ShapeDrawer shapeDrawer = renderer.getShapeDrawer();
        final float alpha = parentAlpha * getColor().a;
        // All circles and knobPosition are local, so the actor origin is added to reach batch
        // coordinates.
        final float minX = getX(), minY = getY();

        // The background fills the full half-size, while the inner ring marks the track radius.
        drawTrack(shapeDrawer, minX + knobCircle.x, minY + knobCircle.y, halfSize, trackRadius, deadzoneRadius, touched, alpha);
        drawKnobBody(shapeDrawer, minX + knobPosition.x, minY + knobPosition.y, minKnobRadius, alpha);
    }

    public void setAutoMinRatio(final float minRatio) {
        this.autoMinRatioEnabled = true;
        // The ratio is clamped to the range 0.01 to 1.
        this.autoMinRatio = Math.max(0.01f, Math.min(1f, minRatio));
        invalidate();
    }

    /**
     * Draws the knob body with shadow, fill and outline.
     */
    protected void drawKnobBody(final ShapeDrawer shapeDrawer, final float cx, final float cy, final float radius, final float alpha) {
        // The shadow sits 2 units right and 2 down and is 5% larger than the knob.
        shapeDrawer.fillCircle(cx + 2f, cy - 2f, radius * 1.05f, new Color(0f, 0f, 0f, SHADOW_ALPHA * alpha));
        shapeDrawer.fillCircle(cx, cy, radius, new Color(KNOB_COLOR.r, KNOB_COLOR.g, KNOB_COLOR.b, KNOB_COLOR.a * alpha));
        shapeDrawer.setColor(new Color(trackColor.r, trackColor.g, trackColor.b, trackColor.a * alpha));

        float borderWidth = 2f;
        shapeDrawer.drawCircle(cx, cy, radius, borderWidth);
    }

    /**
     * Each component lies in [-1, 1], and the vector's length never exceeds 1.
     */
    public float getKnobPercentX() {
        return knobPercent.x;
    }

    public float getKnobPercentY() {
        return knobPercent.y;
    }

    public float getKnobX() {
        return knobPosition.x;
    }

    public float getKnobY() {
        return knobPosition.y;
    }

    @Override
    public float getPrefHeight() {
        return PREF_SIZE;
    }

    @Override
    public float getPrefWidth() {
        return PREF_SIZE;
    }

    public boolean getResetOnTouchUp() {
        return resetOnTouchUp;
    }

    public void setKnobPadding(final float knobPadding) {
        this.knobPadding = Math.max(0f, knobPadding);
        invalidate();
    }

    @Override
    public Actor hit(final float x, final float y, final boolean touchable) {
        // The Touchable check applies only when the caller asks for touchable hits.
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;
        // Only points inside the track circle count, so the square's corners pass touches through.
        return touchCircle.contains(x, y) ? this : null;
    }

    public boolean isTouched() {
        return touched;
    }

    @Override
    public void layout() {
        final float centerX = getWidth() * 0.5f;
        final float centerY = getHeight() * 0.5f;

        // Example: a 160x160 widget gives halfSize 80, trackRadius 72 and an automatic
        // minKnobRadius of 80 * 0.35 = 28.
        halfSize = Math.min(centerX, centerY);
        trackRadius = halfSize * KNOB_RATIO;

        if (autoMinRatioEnabled) {
            this.minKnobRadius = Math.max(4f, halfSize * autoMinRatio);
        }

        touchCircle.set(centerX, centerY, trackRadius);
        // knobCircle's radius is the knob's maximum travel, not its drawn size.
        float knobOuterRadius = deadzoneEnabled
            ? (trackRadius + Math.max(0f, knobPadding))
            : Math.max(0f, trackRadius - minKnobRadius);
        knobCircle.set(centerX, centerY, Math.max(0f, knobOuterRadius));
        deadzoneCircle.set(centerX, centerY, deadzoneRadius);

        // An idle knob recenters; a held knob keeps its offset, pulled in to the new travel radius
        // if the widget shrank.
        if (!touched) {
            knobPosition.set(centerX, centerY);
            knobPercent.set(0f, 0f);
        } else {
            Vector2 knobVector = new Vector2(knobPosition.x - centerX, knobPosition.y - centerY);
            float length = knobVector.len();
            float maxRadius = knobCircle.radius;

            if (length > maxRadius && length > 0f) {
                knobVector.scl(maxRadius / length);
                knobPosition.set(knobVector.x + centerX, knobVector.y + centerY);
            }

            // The floor avoids dividing by zero when the widget has no size.
            float denom = Math.max(0.0001f, trackRadius);
            knobPercent.set((knobPosition.x - centerX) / denom,
                (knobPosition.y - centerY) / denom);

            float pLen = knobPercent.len();
            // Travel can exceed trackRadius (padding), so percent is clamped back to unit length.
            if (pLen > 1f) knobPercent.scl(1f / pLen);
        }
    }

    public void setDeadzone(final float radius) {
        // As in the constructor, zero is allowed.
        if (radius < 0) throw new IllegalArgumentException("deadzoneRadius must be > 0");
        this.deadzoneRadius = radius;
        invalidate();
    }

    public void setResetOnTouchUp(final boolean isResetOnTouchUp) {
        // Takes effect at the next release; layout does not read it, so no invalidate is needed.
        this.resetOnTouchUp = isResetOnTouchUp;
    }
}

/*
 * A horizontal slider widget that turns a touch's x position into a value within a range, snapped
 * to a step, and draws a track, a proportional fill and a knob. A touch-down inside the widget
 * starts a drag tied to that pointer, and drag and release events from the same pointer move the
 * value through updateFromX and setValueInternal. setValueInternal clamps and snaps the value, and
 * notifies value listeners only when the value actually changes. Slider listeners get a lifecycle
 * callback on every down, drag and release, whether or not the value moved, and they are called
 * after the value listeners.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;

import java.util.ArrayList;
import java.util.List;

public class Slider extends BaseWidget {

    /**
     * Nine-patch images: the track is stretched over the full bounds, and the fill covers the part
     * left of the current value.
     */
    private Patch trackImage = Patch.load("ui/61", 9);
    private Patch fillImage = Patch.load("ui/60", 9);

    /**
     * Texture drawn as the knob, centred on the fill's right edge.
     */
    private CachedTexture font = CachedTexture.get("ui/62");

    /**
     * Defaults give a range of 0 to 100 in whole steps, starting at the minimum.
     */
    private float minValue = 0f;
    private float maxValue = 100f;
    private float step = 1f;
    private float value = 0f;

    private final List<ValueListener> valueListeners = new ArrayList<ValueListener>();
    private final List<SliderListener> sliderListeners = new ArrayList<SliderListener>();
    private boolean dragging = false;
    /**
     * Stays -1 while no drag is active; during a drag, only events from this pointer are handled.
     */
    private int pressedPointer = -1;

    public Slider(CanvasRenderer renderer) {
        super(renderer);
        setTouchable(Touchable.enabled);

        // Needed because `this` inside the anonymous listener refers to the InputListener, not the
        // slider.
        final Slider self = this;
        InputListener inputListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false leaves the touch uncaptured, so scene2d sends no later drag or
                // release events for that pointer to this listener.
                if (!isInside(x, y)) {
                    return false;
                }
                dragging = true;
                pressedPointer = pointer;

                // Captured before the update so slider listeners see the before and after values;
                // value listeners have already fired inside updateFromX.
                float oldValue = value;
                updateFromX(x);

                // Both listener lists are iterated over copies, so a callback can add or remove
                // listeners without a ConcurrentModificationException.
                List<SliderListener> listenersCopy = new ArrayList<SliderListener>(sliderListeners);
                for (SliderListener listener : listenersCopy) {
                    listener.onChanged(self , oldValue, value);
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!dragging || pointer != pressedPointer) {
                    return;
                }

                float oldValue = value;
                updateFromX(x);

                List<SliderListener> listenersCopy = new ArrayList<SliderListener>(sliderListeners);
                for (SliderListener listener : listenersCopy) {
                    listener.onDragged(self , oldValue, value);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!dragging || pointer != pressedPointer) {
                    return;
                }

                dragging = false;
                pressedPointer = -1;

                float oldValue = value;
                // The release point is applied too, so the final value matches where the pointer
                // lifted, clamped to an end if it lifted outside the widget.
                updateFromX(x);

                List<SliderListener> listenersCopy = new ArrayList<SliderListener>(sliderListeners);
                for (SliderListener listener : listenersCopy) {
                    listener.onReleased(self , oldValue, value);
                }
            }
        };
        addListener(inputListener);

    }

    public float getStep() {
        return step;
    }

    public void addValueListener(ValueListener listener) {
        if (listener == null) {
            return;
        }
        valueListeners.add(listener);
    }

    public float getMinValue() {
        return minValue;
    }

    public float getValue() {
        return value;
    }

    /**
     * A step of 0 is allowed and turns snapping off; the current value is not re-snapped here.
     */
    public void setStep(float step) {
        if (step < 0f) {
            throw new IllegalArgumentException("step must be >= 0");
        }
        this.step = step;
    }

    public void removeValueListener(ValueListener listener) {
        valueListeners.remove(listener);
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setValueInternal(float newValue) {
        float oldValue = value;
        float clamped = clamp(newValue, minValue, maxValue);

        if (step > 0f) {
            // Snapping uses multiples of step counted from zero, not from minValue. Example: with
            // step 5 and a range of 0 to 100, 37.4 gives round(7.48) = 7, which is 35. The second
            // clamp keeps a rounded value inside the range: with max 98, 98 rounds to 100 and is
            // clamped back to 98.
            clamped = clamp(Math.round(clamped / step) * step, minValue, maxValue);
        }

        if (Float.compare(oldValue, clamped) == 0) {
            return;
        }

        value = clamped;
        for (ValueListener listener : new ArrayList<ValueListener>(valueListeners)) {
            listener.onChanged(this, oldValue, clamped);
        }
    }

    public void addSliderListener(SliderListener listener) {
        if (listener == null) {
            return;
        }
        sliderListeners.add(listener);
    }

    public void removeSliderListener(SliderListener listener) {
        sliderListeners.remove(listener);
    }

    public void setRange(float min, float max) {
        if (max < min) {
            throw new IllegalArgumentException("max must be >= min");
        }
        this.minValue = min;
        maxValue = max;
        // Re-clamps and re-snaps the current value to the new range, and notifies value listeners
        // if it moves. Equal min and max are allowed.
        setValueInternal(clamp(value, min, max));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();

        float range = maxValue - minValue;
        // A zero range would divide by zero, so it draws as empty. Example: range 0 to 100, value
        // 25 and width 200 give a fill 50 wide.
        float percent = range == 0f
                ? 0f
                : MathUtils.clamp((value - minValue) / range, 0f, 1f);

        renderer.drawPatchAt(trackImage, x, y, width, height, Alignment.A_7);

        float fillWidth = width * percent;

        // At the minimum the fill has no width and is skipped.
        if (fillWidth > 0f) {
            renderer.drawPatchAt(fillImage, x, y, fillWidth, height, Alignment.A_7);
        }

        float cx = x + fillWidth;
        float cy = y + height / 2f;

        // The knob is centred on the fill's right edge, which is the position of the current
        // value.
        renderer.drawAssetAt(font, cx, cy, Alignment.A_5);

    }

    private float percent() {
        float range = maxValue - minValue;
        // Unlike draw, this fraction is not clamped to 0 to 1.
        return range != 0f ? (value - minValue) / range : 0f;
    }

    private boolean isInside(float x, float y) {
        // Uses local coordinates with inclusive edges.
        return x >= 0f && x <= getWidth() && y >= 0f && y <= getHeight();
    }

    private void updateFromX(float x) {
        // A zero width maps every touch to the minimum. Example: width 200, range 0 to 100 and x =
        // 130 give 0.65, so 65 before snapping.
        float percent = getWidth() == 0f ? 0f : x / getWidth();
        percent = MathUtils.clamp(percent, 0f, 1f);
        float v = minValue + percent * (maxValue - minValue);
        setValueInternal(v);
    }

    private static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * Called only when setValueInternal stores a different value.
     */
    public interface ValueListener {
        void onChanged(Slider slider, float oldValue, float newValue);
    }

    // callbacks for dragging lifecycle
    public interface SliderListener {
        /**
         * Called on touch-down, onDragged on each drag event and onReleased on touch-up, even when
         * old and new values are equal.
         */
        void onChanged(Slider slider, float oldValue, float newValue);
        void onReleased(Slider slider, float oldValue, float newValue);
        void onDragged(Slider slider, float oldValue, float newValue);
    }
}

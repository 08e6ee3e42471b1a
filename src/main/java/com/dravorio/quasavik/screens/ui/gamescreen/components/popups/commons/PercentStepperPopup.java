/*
 * Shows a titled percent stepper: a "-" and a "+" button sit at either end of a row, with the
 * current value drawn as a percent over a background image between them and the title drawn above.
 * Clicking a button moves the value by one step, clamps it to the min–max range and reports it to
 * the listener, if one is set. setValue and getValue read and write the same field directly,
 * without clamping or notifying.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;

public class PercentStepperPopup extends CanvasTable {

    private String title;

    private float minValue;
    private float maxValue;
    /**
     * Starts at 0 because the constructor never sets it, so it can lie outside the min–max range
     * until setValue or a click changes it.
     */
    private float value;
    private float stepValue;

    public Button decreaseButton, increaseButton;
    private ValueListener listener;

    public PercentStepperPopup(String title, float minValue, float maxValue, float stepValue, CanvasRenderer renderer) {
        super(renderer);  // Gọi constructor của CanvasTable
        this.title = title;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = stepValue;
        buildLayout();
    }

    /**
     * Field initializers run after super(renderer) and before the constructor body, so this is
     * loaded before buildLayout runs.
     */
    private CachedTexture background = CachedTexture.get("ui/137");

    private void buildLayout() {
        // The row is the 55-pixel decrease button, an empty cell that grows to take the spare
        // width, and the 55-pixel increase button.
        add(decreaseButton = new HoverButton(renderer) {
            private CachedTexture baseRegion = CachedTexture.get("ui/63");
            private CachedTexture hoverRegion = CachedTexture.get("ui/139");

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetSizedAt(baseRegion,
                    getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                renderer.drawAssetAt(hoverRegion,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, Alignment.A_5);
                renderer.flush();
                // Resetting the color after drawing keeps the gray pressed tint from carrying over
                // to later draws.
                renderer.resetColor();
            }
        }).size(55); // Đặt kích thước cho nút "-"
        decreaseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                decreaseValue();
            }
        });
        add().grow();
        add(increaseButton = new HoverButton(renderer) {
            private CachedTexture baseRegion = CachedTexture.get("ui/63");
            private CachedTexture hoverRegion = CachedTexture.get("ui/138");

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetSizedAt(baseRegion,
                    getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                renderer.drawAssetAt(hoverRegion,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, Alignment.A_5);
                renderer.flush();
                renderer.resetColor();
            }
        }).size(55);
        increaseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                incrementValue();
            }
        });
    }

    private void incrementValue() {
        // With value 95, step 10 and max 100, the sum 105 is clamped to 100. The listener still
        // fires when the value was already at max and did not change.
        value += stepValue;
        if (value > maxValue) {
            value = maxValue;
        }
        if (listener != null) {
            listener.onValueChanged(value);
        }
    }

    private void decreaseValue() {
        // At the minimum, repeated clicks keep the value at min but still call the listener each
        // time.
        value -= stepValue;
        if (value < minValue) {
            value = minValue;
        }
        if (listener != null) {
            listener.onValueChanged(value);
        }
    }

    /**
     * Stores the value as given, with no clamp and no listener call.
     */
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        BitmapFont font = FontConfig.baseFont;
        renderer.drawTextLine(font, title, getX(), getY() + getHeight() + 23, Alignment.A_4,
            24f, "#8B4E23");
        // The offsets and the 165x60 size are fixed and do not follow the table's own size.
        renderer.drawAssetSizedAt(background, getX() + 63, getY() - 3, 165, 60, Alignment.A_7);
        // The float is concatenated directly, so 50 shows as "50.0%".
        renderer.drawText(FontConfig.fontShadow, value + "%", getX() + getWidth() / 2f, getY() + getHeight() / 2f, Alignment.A_5, 22f, Color.WHITE);
        // The table draws after the text and background, so the buttons appear on top of them.
        super.draw(batch, parentAlpha);
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public interface ValueListener {
        void onValueChanged(float value);
    }

    public float getValue() {
        return value;
    }
}

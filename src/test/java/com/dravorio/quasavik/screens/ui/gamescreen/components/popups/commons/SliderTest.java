/*
 * Drives a Slider and a PercentStepperPopup through pointer events on the headless UiStage, and
 * checks the values they settle on and report to their listeners. Each test builds its own stage,
 * so the two tests share no state.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.dravorio.UiStage;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SliderTest {

    @Test
    public void aDragMovesTheValueWithinTheRangeInSteps() {
        UiStage ui = new UiStage();
        Slider slider = new Slider(ui.renderer);
        slider.setBounds(100, 100, 200, 20);
        slider.setStep(5);
        ui.stage.addActor(slider);
        List<Float> dragged = new ArrayList<>();
        slider.addSliderListener(new Slider.SliderListener() {
            public void onChanged(Slider s, float oldValue, float newValue) {}
            public void onReleased(Slider s, float oldValue, float newValue) {}
            public void onDragged(Slider s, float oldValue, float newValue) {
                dragged.add(newValue);
            }
        });

        // The press lands 51 px into the 200 px track. The expectations below imply a 0 to 100
        // range, which makes this 25.5, snapped to the step of 5 as 25.
        ui.down(151, 110);
        assertEquals(25f, slider.getValue(), 0);
        ui.drag(500, 110);
        ui.drag(163, 110);
        ui.drag(0, 110);
        ui.up(0, 110);
        // Only the three drags reach onDragged, not the press or the release. 500 is clamped to
        // 100, 63 px gives 31.5 and snaps to 30, and 0 is clamped to 0.
        assertEquals(List.of(100f, 30f, 0f), dragged);
        assertEquals(0f, slider.getValue(), 0);

        // a press outside the track is not the slider's
        ui.down(400, 110);
        assertEquals(0f, slider.getValue(), 0);
    }

    @Test
    public void theStepperButtonsMoveTheValueWithinItsBounds() {
        UiStage ui = new UiStage();
        PercentStepperPopup stepper = new PercentStepperPopup("Tỉ lệ", 10, 30, 15, ui.renderer);
        stepper.setBounds(100, 100, 300, 55);
        ui.stage.addActor(stepper);
        ui.stage.act(0);
        stepper.validate();
        List<Float> values = new ArrayList<>();
        // The listener is attached before setValue(20), yet 20 never appears in the list, so
        // setValue does not notify it.
        stepper.setListener(values::add);
        stepper.setValue(20);

        ui.click(380, 120); // +
        ui.click(380, 120);
        ui.click(120, 120); // -
        ui.click(120, 120);
        ui.click(120, 120);
        // The list fits 10 and 30 as bounds with 15 as the step. 20 plus 15 is capped at 30, a
        // second plus stays at 30, and one minus gives 15. The next minus is raised from 0 to 10.
        // Presses at a bound still notify.
        assertEquals(List.of(30f, 30f, 15f, 10f, 10f), values);
    }
}

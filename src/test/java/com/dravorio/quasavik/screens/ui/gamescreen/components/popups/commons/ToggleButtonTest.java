/*
 * Clicks a ToggleButton on the headless UiStage twice, checking that it starts unchecked and that
 * each click inside its bounds flips its checked state.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.dravorio.UiStage;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ToggleButtonTest {

    @Test
    public void aClickFlipsIt() {
        UiStage ui = new UiStage();
        ToggleButton toggle = new ToggleButton("Ẩn người chơi", ui.renderer);
        toggle.setBounds(100, 100, 215, 55);
        ui.stage.addActor(toggle);

        assertFalse(toggle.isChecked());
        ui.click(150, 120);
        assertTrue(toggle.isChecked());
        ui.click(150, 120);
        assertFalse(toggle.isChecked());
    }
}

/*
 * Drives a HoverButton on a real stage with synthetic pointer events and reads back the colour of
 * the first shape it draws. It checks the idle, hovered, pressed and disabled shades, and that one
 * press and release fires an added ClickListener once.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.UiStage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HoverButtonTest {

    /**
     * Clears the recorded calls first so firstShapeColor sees only this draw; a parent alpha of 1
     * leaves the colour unscaled.
     */
    private float drawn(UiStage ui, HoverButton button) {
        ui.calls.clear();
        button.draw(ui.renderer.getBatch(), 1);
        return ui.firstShapeColor();
    }

    @Test
    public void showsItsStatesAndFiresItsClick() {
        UiStage ui = new UiStage();
        HoverButton button = new HoverButton(ui.renderer);
        button.setBounds(100, 100, 200, 80);
        ui.stage.addActor(button);
        // A one-element array lets the anonymous listener increment a counter captured from the
        // enclosing method.
        int[] clicks = {0};
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clicks[0]++;
            }
        });

        assertEquals(Color.LIGHT_GRAY.toFloatBits(), drawn(ui, button), 0);
        ui.hover(150, 150);
        assertEquals(Color.GRAY.toFloatBits(), drawn(ui, button), 0);
        ui.down(150, 150);
        assertEquals(Color.DARK_GRAY.toFloatBits(), drawn(ui, button), 0);
        ui.up(150, 150);
        assertEquals(1, clicks[0]);

        // Once disabled, the button draws the dark shade even while hovered, the same as when
        // pressed.
        button.setDisabled(true);
        ui.hover(150, 150);
        assertEquals(Color.DARK_GRAY.toFloatBits(), drawn(ui, button), 0);
    }
}

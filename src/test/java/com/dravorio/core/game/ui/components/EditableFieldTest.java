/*
 * Checks that an EditableField stays disabled until a click, then takes keyboard focus, and that
 * Enter formats its text and drops focus. It also checks that, while editing, a left press inside
 * the field keeps it editing and one outside ends it. Points are stage coordinates through
 * UiStage.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.UiStage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EditableFieldTest {

    @Test
    public void editsOnlyAfterAClickAndFormatsItsTextWhenEnterEndsIt() {
        UiStage ui = new UiStage();
        // The formatter gets the text before editing and the typed text, so "5" then "7" gives
        // "5->7".
        EditableField field = new EditableField("5", ui.renderer, new BitmapFont(), (before, typed) -> before + "->" + typed);
        field.setBounds(100, 100, 200, 50);
        ui.stage.addActor(field);
        assertTrue(field.isDisabled());

        // (150, 125) lies inside the bounds, x 100 to 300 and y 100 to 150.
        ui.click(150, 125);
        assertFalse(field.isDisabled());
        assertSame(field, ui.stage.getKeyboardFocus());

        field.setText("7");
        ui.stage.keyTyped('\r');
        assertTrue(field.isDisabled());
        assertEquals("5->7", field.getText());
        assertNull(ui.stage.getKeyboardFocus());
    }

    @Test
    public void whileEditingAClickInsideTheFieldInAGroupKeepsEditingAndOneOutsideEndsIt() {
        UiStage ui = new UiStage();
        Group group = new Group();
        group.setPosition(400, 300);
        EditableField field = new EditableField("5", ui.renderer, new BitmapFont());
        field.setBounds(100, 100, 200, 50);
        group.addActor(field);
        ui.stage.addActor(group);
        // The group moves the field by (400, 300), so its stage box is x 500 to 700 and y 400 to
        // 450.
        ui.click(550, 425);
        assertFalse(field.isDisabled());

        // The press exists only in Gdx.input while act runs; (560, 430) is inside the moved field.
        ui.leftPress(560, 430, () -> ui.stage.act(0));
        assertFalse(field.isDisabled());
        // (150, 125) is now outside the field, which sits at 500 to 700.
        ui.leftPress(150, 125, () -> ui.stage.act(0));
        assertTrue(field.isDisabled());
    }
}

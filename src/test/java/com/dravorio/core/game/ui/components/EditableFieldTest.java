package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.UiStage;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EditableFieldTest {

    @Test
    public void editsOnlyAfterAClickAndFormatsItsTextWhenEnterEndsIt() {
        UiStage ui = new UiStage();
        EditableField field = new EditableField("5", ui.renderer, new BitmapFont(), (before, typed) -> before + "->" + typed);
        field.setBounds(100, 100, 200, 50);
        ui.stage.addActor(field);
        assertTrue(field.isDisabled());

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
        ui.click(550, 425);
        assertFalse(field.isDisabled());

        pressThenAct(ui, 560, 430);
        assertFalse(field.isDisabled());
        pressThenAct(ui, 150, 125);
        assertTrue(field.isDisabled());
    }

    /** The frame after a left press at stage (x, y). */
    private static void pressThenAct(UiStage ui, float x, float y) {
        Input input = Gdx.input;
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isButtonJustPressed": return (int) args[0] == Input.Buttons.LEFT;
                        case "getX": return (int) x;
                        case "getY": return Math.round(-1 - y);
                        default: return method.getReturnType() == boolean.class ? (Object) false
                                : method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
        try {
            ui.stage.act(0);
        } finally {
            Gdx.input = input;
        }
    }
}

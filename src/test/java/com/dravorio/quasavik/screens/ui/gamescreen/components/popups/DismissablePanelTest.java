package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.dravorio.UiStage;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DismissablePanelTest {
    private Input input;

    static class Panel extends DismissablePanel {
        Panel(CanvasRenderer renderer, PopupType type) {
            super(renderer, type, 960, 540, 1, 400, 300);
        }
    }

    @After
    public void restoreInput() {
        if (input != null) Gdx.input = input;
    }

    /** The frame after a left tap at stage (x, y). */
    private void tapThenDraw(UiStage ui, Panel panel, float x, float y) {
        if (input == null) input = Gdx.input;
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
        panel.draw(ui.renderer.getBatch(), 1);
        Gdx.input = input;
    }

    @Test
    public void aTapOutsideClosesAClosablePanelAndLeavesAModalOne() {
        UiStage ui = new UiStage();
        Panel confirm = new Panel(ui.renderer, PopupType.CONFIRM_POPUP);
        Panel exhausted = new Panel(ui.renderer, PopupType.EXHAUSTED_POPUP);
        Panel clan = new Panel(ui.renderer, PopupType.CLAN_POPUP);
        for (Panel panel : new Panel[]{confirm, exhausted, clan}) {
            ui.stage.addActor(panel);
            panel.show();
        }

        tapThenDraw(ui, confirm, 960, 540);
        assertTrue("a tap inside keeps it", confirm.isVisible());
        tapThenDraw(ui, confirm, 100, 100);
        assertFalse(confirm.isVisible());

        tapThenDraw(ui, exhausted, 100, 100);
        assertTrue(exhausted.isVisible());
        tapThenDraw(ui, clan, 100, 100);
        assertTrue("modal, though closable", clan.isVisible());
    }
}

/*
 * Shows three panels of different popup types on a test stage, taps inside and outside them, and
 * checks which stay visible: only the confirm panel closes on an outside tap.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.dravorio.UiStage;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DismissablePanelTest {
    /**
     * Passes the same numeric arguments for every instance, so the three panels differ only by
     * popup type.
     */
    static class Panel extends DismissablePanel {
        Panel(CanvasRenderer renderer, PopupType type) {
            super(renderer, type, 960, 540, 1, 400, 300);
        }
    }

    /** The frame after a left tap at stage (x, y). */
    private void tapThenDraw(UiStage ui, Panel panel, float x, float y) {
        // The draw is handed to leftPress as the frame's work, so each assertion sees the panel
        // after one frame drawn with the tap.
        ui.leftPress(x, y, () -> panel.draw(ui.renderer.getBatch(), 1));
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

        // The inside tap uses the same point as the first two constructor values, 960 and 540.
        tapThenDraw(ui, confirm, 960, 540);
        assertTrue("a tap inside keeps it", confirm.isVisible());
        tapThenDraw(ui, confirm, 100, 100);
        assertFalse(confirm.isVisible());

        // The exhausted panel stays after a tap at (100, 100), and so does the clan panel.
        tapThenDraw(ui, exhausted, 100, 100);
        assertTrue(exhausted.isVisible());
        tapThenDraw(ui, clan, 100, 100);
        assertTrue("modal, though closable", clan.isVisible());
    }
}

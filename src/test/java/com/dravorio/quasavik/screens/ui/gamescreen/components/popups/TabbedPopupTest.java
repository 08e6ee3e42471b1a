/*
 * Builds a small TabbedPopup subclass on a bare UiStage, with no running game, and checks how its
 * tabs behave. The popup has a plain tab, a tab shown only while a condition holds, and a tab with
 * a badge. Showing the popup refreshes the tab strip, so a tab whose condition is false is
 * removed, and it comes back after the flag flips and the popup is shown again. The badge is
 * detected by drawing the tab and looking for red among the recorded draw calls.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.UiStage;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TabbedPopupTest {
    static class First extends ScreenGroup {
        First(CanvasRenderer renderer) {
            super(renderer);
        }
    }

    static class Second extends First {
        Second(CanvasRenderer renderer) {
            super(renderer);
        }
    }

    static class Third extends First {
        Third(CanvasRenderer renderer) {
            super(renderer);
        }
    }

    /** As a popup of the game builds its tabs: one plain, one shown on a condition, one with a badge. */
    static class Pages extends TabbedPopup {
        /**
         * Both flags start false; the test flips them to change the second tab's condition and the
         * third tab's badge.
         */
        boolean secondShown, thirdBadge;

        Pages(CanvasRenderer renderer) {
            super(renderer, PopupType.CLAN_POPUP);
            addTab("Một", "icon/1", new First(renderer));
            // The supplier is read when the popup is shown; while it returns false the tab is left
            // out of the strip.
            addSelectableTab("Hai", "icon/2", new Second(renderer), () -> secondShown);
            // The last supplier drives the badge: the tab draws red only while it returns true.
            addConditionalTab("Ba", "icon/3", new Third(renderer), null, () -> thirdBadge);
        }
    }

    /**
     * Clears the draw calls the UiStage recorded, draws just this tab, then looks for a vertex
     * array whose element 2 (a libGDX sprite vertex's packed colour) equals red.
     */
    private static boolean drawsRed(UiStage ui, Actor tab) {
        ui.calls.clear();
        tab.draw(ui.renderer.getBatch(), 1);
        for (Object[] call : ui.calls) {
            if (call[0].equals("draw") && call[2] instanceof float[] && ((float[]) call[2])[2] == Color.RED.toFloatBits()) return true;
        }
        return false;
    }

    /** Runs the popup's slide to its end. */
    private static void settle(Actor popup) {
        // Four one-second steps of act drive the slide to its end.
        for (int i = 0; i < 4; i++) popup.act(1);
    }

    @Test
    public void addsTabsShowsTheChosenHidesOnesWhoseConditionFailsAndShowsABadge() {
        UiStage ui = new UiStage();
        Pages popup = new Pages(ui.renderer);
        ui.stage.addActor(popup);
        popup.show();
        settle(popup);
        popup.validate();

        assertEquals(3, popup.getStatus());
        assertTrue(popup.findChild(First.class).isVisible());
        assertFalse(popup.findChild(Third.class).isVisible());
        // showing refreshed the tabs: the second one's condition is false, so it left the strip
        TabbedPopup.Tab third = popup.findTab(Third.class);
        assertNull(popup.findTab(Second.class).getParent());
        // Only the first and third tabs remain in the strip.
        assertEquals(2, third.getParent().getChildren().size);

        ((com.badlogic.gdx.scenes.scene2d.ui.Table) third.getParent()).validate();
        Vector2 centre = third.localToStageCoordinates(new Vector2(third.getWidth() / 2, third.getHeight() / 2));
        // A click through the stage at the tab's centre selects it and swaps the visible page from
        // First to Third.
        ui.click(centre.x, centre.y);
        assertTrue(third.isChecked());
        assertTrue(popup.findChild(Third.class).isVisible());
        assertFalse(popup.findChild(First.class).isVisible());

        assertFalse(drawsRed(ui, third));
        popup.thirdBadge = true;
        assertTrue(drawsRed(ui, third));

        popup.secondShown = true;
        // Hiding lets the refresh on the next show read the changed condition, which brings the
        // second tab back, making three.
        popup.hide();
        settle(popup);
        popup.show();
        assertEquals(3, third.getParent().getChildren().size);
    }
}

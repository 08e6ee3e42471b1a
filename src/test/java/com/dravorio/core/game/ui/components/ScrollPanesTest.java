/*
 * Checks that the pane built by ScrollPanes.createScrollPane calls its end callback only after an
 * overscroll is pulled to its limit and released, not after a short pull. The content is 1000 tall
 * inside a 400-tall pane, so the pane has room to scroll.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dravorio.UiStage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScrollPanesTest {

    @Test
    public void callsBackOncePulledPastItsEndAndLetGo() {
        UiStage ui = new UiStage();
        int[] ends = {0};
        Table content = new Table();
        content.add().size(300, 1000);
        ScrollPane pane = ScrollPanes.createScrollPane(content, () -> ends[0]++);
        pane.setBounds(100, 100, 300, 400);
        ui.stage.addActor(pane);
        // Acting once before any input gives the pane its layout, so it knows its content height.
        ui.stage.act(0);

        // a short pull springs back without a callback
        ui.down(250, 300);
        ui.drag(250, 280);
        ui.drag(250, 260);
        ui.up(250, 260);
        // Thirty steps of 0.1 s, three seconds in all, with a draw after each, let the fling and
        // spring-back run to rest before the counter is read.
        for (int i = 0; i < 30; i++) {
            ui.stage.act(0.1f);
            ui.stage.draw();
        }
        assertEquals(0, ends[0]);

        // pulled down from the top as far as the pane lets it, then let go
        ui.down(250, 300);
        // Drags from 300 down to 100 in 20-pixel steps, a 200-pixel pull. The next assert shows
        // the scroll stops at -50 however far the drag goes.
        for (int y = 280; y >= 100; y -= 20) ui.drag(250, y);
        ui.stage.draw();
        assertEquals(-50f, pane.getScrollY(), 0);
        ui.up(250, 100);
        for (int i = 0; i < 30; i++) {
            ui.stage.act(0.1f);
            ui.stage.draw();
        }
        // After release the pane returns to 0, and the callback has fired exactly once.
        assertEquals(0f, pane.getScrollY(), 0);
        assertEquals(1, ends[0]);
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.GameHarness;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rank.SolmeVex;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rank.tabs.RankTab;
import org.junit.Test;

public class ScratchTest {
    @Test
    public void look() throws Exception {
        GameHarness.enterWorld("scratch");
        SolmeVex rank = Popups.open(SolmeVex.class, PopupType.RANK_POPUP);
        GameHarness.until(() -> GameWorld.rankings.size > 0 && GameWorld.rankings.first().items.size > 0);
        System.out.println("TEXTS " + GameHarness.drawnTexts());
        RankTab tab = rank.findChild(RankTab.class);
        ScrollPane pane = GameHarness.find(tab, ScrollPane.class, p -> true);
        Vector2 at = pane.localToStageCoordinates(new Vector2(pane.getWidth() / 2, pane.getHeight() / 2));
        fire(pane, InputEvent.Type.touchDown, at.x, at.y);
        for (int i = 1; i <= 10; i++) { fire(pane, InputEvent.Type.touchDragged, at.x, at.y - 20 * i); GameHarness.frame(); System.out.println("scrollY " + pane.getScrollY() + " max " + pane.getMaxY()); }
        fire(pane, InputEvent.Type.touchUp, at.x, at.y - 200);
        for (int i = 0; i < 100; i++) { GameHarness.frame(); Thread.sleep(5);}
        System.out.println("scrollY " + pane.getScrollY() + " items " + GameWorld.rankings.first().items.size);
    }
    static void fire(com.badlogic.gdx.scenes.scene2d.Actor a, InputEvent.Type type, float x, float y) {
        InputEvent e = new InputEvent(); e.setType(type); e.setStage(a.getStage()); e.setStageX(x); e.setStageY(y); e.setPointer(0); e.setButton(0); a.fire(e);
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.Gdx;
import com.dravorio.GameHarness;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.QuestPopup;
import org.junit.Test;

public class ScratchTest {
    @Test
    public void look() throws Exception {
        GameHarness.enterWorld("scratch");
        QuestPopup q = Popups.open(QuestPopup.class, PopupType.QUEST_POPUP);
        com.badlogic.gdx.scenes.scene2d.ui.ScrollPane sp = GameHarness.find(q, com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.class, x -> true);
        System.out.println("SP " + sp.getX() + " " + sp.getY() + " " + sp.getWidth() + " stage=" + sp.getStage() + " cam=" + (sp.getStage() == null ? null : sp.getStage().getCamera().viewportWidth + "x" + sp.getStage().getCamera().viewportHeight + " at " + sp.getStage().getCamera().position));
        System.out.println("popup at " + q.getX() + "," + q.getY() + " parent " + q.getParent() + " " + q.getParent().getX() + "," + q.getParent().getY()+ " " + q.getParent().getParent());
        com.badlogic.gdx.math.Vector2 v = sp.localToStageCoordinates(new com.badlogic.gdx.math.Vector2());
        System.out.println("stage coords " + v);
        System.out.println("TEXTS " + GameHarness.drawnTexts());
        com.badlogic.gdx.Graphics old = Gdx.graphics;
        Gdx.graphics = new com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics() {
            @Override public int getWidth() { return 1920; }
            @Override public int getHeight() { return 1080; }
        };
        com.badlogic.gdx.math.Rectangle sc = new com.badlogic.gdx.math.Rectangle();
        com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.calculateScissors(sp.getStage().getCamera(), GameHarness.game.getGameScreen().getRenderer().getBatch().getTransformMatrix(), new com.badlogic.gdx.math.Rectangle(v.x, v.y, 586, 538), sc);
        System.out.println("SCISSOR " + sc + " transform " + GameHarness.game.getGameScreen().getRenderer().getBatch().getTransformMatrix());
        Gdx.graphics = old;
        for (com.badlogic.gdx.scenes.scene2d.Actor a : Popups.named(q, "TabButton")) System.out.println("ROW " + a + " " + a.localToStageCoordinates(new com.badlogic.gdx.math.Vector2()) + " vis " + a.isVisible());
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.hint;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.GameHarness;
import com.dravorio.HeadlessGdx;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.UiHelper;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.GameHud;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.SkillTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shortcutskill.ShortcutSkillPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.*;
import menu.MenuPanel;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.frame;
import static com.dravorio.GameHarness.until;
import static org.junit.Assert.*;

/** The tutorial's hints over the game screen, at the stage and step that the server keeps. */
public class HintOverlayTest {
    private static final String NAME = "hinttester";
    private static UiHelper app;
    private static GameHud hud;
    private static PopupManager popups;
    private static HintOverlay overlay;

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        GameHarness.enterWorld(NAME);
        app = GameHarness.game;
        hud = app.getGameScreen().ui.panel;
        popups = app.getGameScreen().ui.popupManager;
        overlay = app.getGameScreen().hintOverlay;
        until(() -> GameWorld.npcs.size >= 4);
    }

    @Test
    public void eachHintTakesItsTurnAtItsStageAndStepAndPointsAtItsFirstTarget() throws Exception {
        Object[][] hints = {
                {2, 0, HintListItem.class, hud.menuButton},
                {2, 2, HintItemMike.class, hud.actionButton},
                {3, 2, RewardPopupHint.class, npc(npc -> npc.template.id == 19)},
                {3, 3, HintItemAlpha.class, hud.menuButton},
                {3, 4, HintItemBeta.class, hud.menuBar.getButton(2, 1)},
                {4, 1, HintItemGamma.class, npc(npc -> npc.template.kind == 18)},
                {5, 3, HintItemDelta.class, npc(npc -> npc.template.id == 2)},
                {5, 4, HintItemEpsilon.class, hud.menuButton},
                {5, 5, ShortcutPopupHint.class, hud.menuButton},
                {6, 0, HintItemZeta.class, npc(npc -> npc.template.kind == 2)},
                {6, 1, HintItemEta.class, npc(npc -> npc.template.id == 2)},
                {7, 1, HintItemIota.class, npc(npc -> npc.template.kind == 3)}};
        BaseHint[] entries = ((com.badlogic.gdx.utils.Array<?>) field(overlay, "entries")).toArray(BaseHint.class);
        for (Object[] hint : hints) {
            String name = ((Class<?>) hint[2]).getSimpleName();
            tutorial((int) hint[0], (int) hint[1]);
            until(() -> ((Class<?>) hint[2]).isInstance(overlay.getCurrentHint()));
            int active = 0;
            for (BaseHint entry : entries) if (entry.isActive()) active++;
            assertEquals(name, 1, active);
            frame();
            BaseHint current = overlay.getCurrentHint();
            if (hint[3] instanceof Actor) {
                assertSame(name, hint[3], current.selectedButton);
                Actor target = (Actor) hint[3];
                Vector2 centre = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
                List<Object[]> calls = rendered();
                Matrix4 at = (Matrix4) first(calls, "setTransformMatrix")[1];
                assertEquals(name, centre.x, at.val[Matrix4.M03], 0.01f);
                assertEquals(name, centre.y, at.val[Matrix4.M13], 0.01f);
                assertTrue(name, first(calls, "draw") != null);
                // the transform is put back after
                Object[] last = null;
                for (Object[] call : calls) if (call[0].equals("setTransformMatrix")) last = call;
                assertTrue(name, ((Matrix4) last[1]).equals(new Matrix4()) || java.util.Arrays.equals(((Matrix4) last[1]).val, new Matrix4().val));
            } else {
                assertEquals(name, ((Npc) hint[3]).getPosition(), current.lastPosition);
            }
        }
    }

    @Test
    public void theShortcutHintLeadsThroughTheCharacterPopupAndEndsWithItsStep() throws Exception {
        tutorial(5, 5);
        until(() -> overlay.getCurrentHint() instanceof ShortcutPopupHint);
        BaseHint hint = overlay.getCurrentHint();
        until(() -> hint.selectedButton == hud.menuButton);

        click(hud.menuButton);
        MenuPanel character = popups.findPopup(MenuPanel.class);
        until(() -> hint.selectedButton == character.findTab(SkillTab.class));
        click(character.findTab(SkillTab.class));
        SkillTab skills = character.findChild(SkillTab.class);
        until(() -> skills.findButton(1) != null && hint.selectedButton == skills.findButton(1));
        click(skills.findButton(1));
        until(() -> hint.selectedButton == skills.getDefaultButton());
        click(skills.getDefaultButton());
        ShortcutSkillPopup shortcuts = popups.findPopup(ShortcutSkillPopup.class);
        until(() -> shortcuts.isVisible() && hint.selectedButton == shortcuts.getSlot(0));

        popups.hideAll();
        tutorial(2, 2);
        until(() -> overlay.getCurrentHint() instanceof HintItemMike);
    }

    /** The server's tutorial at this stage and step, which it sends with the HUD's state (36). */
    static void tutorial(int stage, int step) throws java.io.IOException {
        gameserver.StandIn.setTutorial(GameHarness.server, NAME, stage, step);
    }

    static Npc npc(Predicate<Npc> which) {
        for (Npc npc : GameWorld.npcs) if (which.test(npc)) return npc;
        throw new AssertionError("no such NPC");
    }

    /** What the overlay draws, on a recording batch. */
    static List<Object[]> rendered() {
        CanvasRenderer renderer = app.getGameScreen().getRenderer();
        List<Object[]> calls = new ArrayList<>();
        Batch real = renderer.getBatch();
        Batch recording = HeadlessGdx.recordingBatch(calls);
        recording.begin();
        renderer.setBatch(recording);
        try {
            overlay.render(renderer);
        } finally {
            renderer.setBatch(real);
        }
        return calls;
    }

    static Object[] first(List<Object[]> calls, String name) {
        for (Object[] call : calls) if (call[0].equals(name)) return call;
        return null;
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

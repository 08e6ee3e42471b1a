/*
 * Tests the tutorial hint overlay on the game screen. The server's stage and step, set through the
 * harness, choose which hint shows and what it points at. One test checks each hint's first target
 * and how the overlay draws its marker on a recording batch. The others follow the shortcut hint
 * through its popups, and play a new character through the whole tutorial by doing what each hint
 * points at. Within that, pointed turns the tutorial state and target into a string, settled waits
 * until that string changes and holds, and play taps until each stage and step is reached.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.GameHarness;
import com.dravorio.HeadlessGdx;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.UiHelper;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import gameserver.ServerState;
import com.dravorio.quasavik.screens.ui.gamescreen.GameHud;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.chooseweapon.ChooseWeaponPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.NpcAndPlayerPopupsTest;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.SkillTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shortcutskill.ShortcutSkillPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.*;
import config.GameConfig;
import menu.MenuPanel;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.frame;
import static com.dravorio.GameHarness.until;
import static org.junit.Assert.*;

/** The tutorial's hints over the game screen, at the stage and step that the server keeps. */
public class HintOverlayTest {
    /**
     * The character's name, also used to set its tutorial on the server and to read its
     * server-side position.
     */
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
        // At least four NPCs, so the NPC lookups in the tests can find their targets.
        until(() -> GameWorld.npcs.size >= 4);
    }

    @Before
    public void nothingShown() throws InterruptedException {
        popups.hideAll();
        hud.reset();
        // Each test starts with every popup hidden, the HUD reset, and the character popup
        // confirmed closed.
        until(() -> !popups.findPopup(MenuPanel.class).isVisible());
    }

    @Test
    public void eachHintTakesItsTurnAtItsStageAndStepAndPointsAtItsFirstTarget() throws Exception {
        // Each row holds a stage, a step, the hint class that must show, and its first target. The
        // target is either a HUD actor or an NPC found by template id or kind.
        Object[][] hints = {
                {2, 0, HintListItem.class, hud.menuButton},
                {2, 2, HintItemMike.class, hud.actionButton},
                {3, 2, RewardPopupHint.class, npc(npc -> npc.template.id == 19)},
                {3, 3, HintItemAlpha.class, hud.menuButton},
                {3, 4, HintItemBeta.class, hud.menuBarButton},
                {4, 1, HintItemGamma.class, npc(npc -> npc.template.kind == 18)},
                {5, 3, HintItemDelta.class, npc(npc -> npc.template.id == 2)},
                {5, 4, HintItemEpsilon.class, hud.menuButton},
                {5, 5, ShortcutPopupHint.class, hud.menuButton},
                {6, 0, HintItemZeta.class, npc(npc -> npc.template.kind == 2)},
                {6, 1, HintItemEta.class, npc(npc -> npc.template.id == 2)},
                {7, 1, HintItemIota.class, npc(npc -> npc.template.kind == 3)}};
        // The private entries list is read by reflection so the active hints can be counted.
        BaseHint[] entries = ((com.badlogic.gdx.utils.Array<?>) field(overlay, "entries")).toArray(BaseHint.class);
        for (Object[] hint : hints) {
            String name = ((Class<?>) hint[2]).getSimpleName();
            tutorial((int) hint[0], (int) hint[1]);
            until(() -> ((Class<?>) hint[2]).isInstance(overlay.getCurrentHint()));
            int active = 0;
            for (BaseHint entry : entries) if (entry.isActive()) active++;
            // Exactly one hint may be active at each stage and step.
            assertEquals(name, 1, active);
            frame();
            BaseHint current = overlay.getCurrentHint();
            Vector3 centre = new Vector3();
            List<Object[]> calls;
            // Gdx.graphics is swapped for the headless screen only around the conversions and the
            // rendering. The finally block restores it, so a failed assertion cannot leave it set
            // for later rows or tests.
            com.badlogic.gdx.Graphics headless = Gdx.graphics;
            Gdx.graphics = HeadlessGdx.screen();
            try {
                if (hint[3] instanceof Actor) {
                    assertSame(name, hint[3], current.selectedButton);
                    Actor target = (Actor) hint[3];
                    // For an actor target, the marker must sit at the actor's middle in stage
                    // coordinates.
                    Vector2 middle = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
                    centre.set(middle, 0);
                } else {
                    // no control: the marker stands over the NPC, from the world to the stage
                    assertNull(name, current.selectedButton);
                    assertEquals(name, ((Npc) hint[3]).getPosition(), current.lastPosition);
                    centre.set(((Npc) hint[3]).getPosition(), 0);
                    app.getGameScreen().getRenderer().convertWorldToStage(centre);
                    // The stage x must differ from the world x by more than 1, so a marker left in
                    // world coordinates would fail the position checks below.
                    assertNotEquals(name, ((Npc) hint[3]).getPosition().x, centre.x, 1);
                }
                calls = rendered();
            } finally {
                Gdx.graphics = headless;
            }
            // The translation of the first transform must land on the centre within 0.01.
            Matrix4 at = (Matrix4) first(calls, "setTransformMatrix")[1];
            assertEquals(name, centre.x, at.val[Matrix4.M03], 0.01f);
            assertEquals(name, centre.y, at.val[Matrix4.M13], 0.01f);
            assertTrue(name, first(calls, "draw") != null);
            // the transform is put back after
            Object[] last = null;
            for (Object[] call : calls) if (call[0].equals("setTransformMatrix")) last = call;
            // The last transform set must be the identity, equal either as a matrix or by its
            // values, so the overlay hands the batch back untransformed.
            assertTrue(name, ((Matrix4) last[1]).equals(new Matrix4()) || java.util.Arrays.equals(((Matrix4) last[1]).val, new Matrix4().val));
        }
    }

    @Test
    public void theShortcutHintLeadsThroughTheCharacterPopupAndEndsWithItsStep() throws Exception {
        tutorial(5, 5);
        until(() -> overlay.getCurrentHint() instanceof ShortcutPopupHint);
        BaseHint hint = overlay.getCurrentHint();
        // The target moves step by step: menu button, skills tab, skill 1, the default button,
        // then shortcut slot 0. Each until waits for the hint to follow the popup that the
        // previous tap opened.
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
        // A new stage and step replace the shortcut hint with the one for 2/2.
        tutorial(2, 2);
        until(() -> overlay.getCurrentHint() instanceof HintItemMike);
    }

    @Test
    public void aNewCharacterDoesWhatEachHintPointsAtToTheTutorialsEnd() throws Exception {
        // a new character's stage and step, and the first hint: the quick-slot potion of the start kit
        tutorial(2, 0);
        until(() -> overlay.getCurrentHint() instanceof HintListItem);
        play(new Object[][]{{2, 2, HintItemMike.class}, {3, 2, RewardPopupHint.class},
                {3, 3, HintItemAlpha.class}, {3, 4, HintItemBeta.class}, {4, 1, HintItemGamma.class},
                {5, 3, HintItemDelta.class}, {5, 4, HintItemEpsilon.class}, {5, 5, ShortcutPopupHint.class},
                {6, 0, HintItemZeta.class}});
        // the upgrade's hint: each worn slot's primary action takes its item off (the weapon, then
        // the blank worn at 3/3), then the smith
        BaseHint zeta = overlay.getCurrentHint();
        Npc smith = npc(npc -> npc.template.kind == 2);
        // The upgrade hint points at worn slots first. The loop taps until the hint's position is
        // the smith's, with at most 12 taps.
        for (int taps = 0; !smith.getPosition().equals(zeta.lastPosition); taps++) {
            assertTrue("slots 0 and 4 emptied", taps < 12);
            String before = pointed();
            // with slots 0 and 4 empty it points at nothing while the bag is open: the player closes it
            if (zeta.selectedButton == null) popups.hideAll();
            else click(zeta.selectedButton);
            // Each tap waits until what is pointed at has changed and held before the next.
            settled(before);
        }
        assertNull(GameWorld.equipment.get(0));
        assertNull(GameWorld.equipment.get(4));
        // the smith's upgrade of the blank, then of the weapon, with the start kit's stones; the
        // storekeeper's shop; and the tutorial is over
        play(new Object[][]{{6, 1, HintItemEta.class}, {7, 1, HintItemIota.class}, {8, 0, null}});
    }

    /** Does what each hint points at, until the tutorial is at each of these stages and steps with its hint. */
    static void play(Object[][] steps) throws Exception {
        ItemListPopup menu = popups.findPopup(ItemListPopup.class);
        for (Object[] next : steps) {
            // A row is reached when the client's stage and step, as sent by the server, match it.
            BooleanSupplier reached = () -> GameWorld.buildLayout.stage == (int) next[0] && GameWorld.buildLayout.step == (int) next[1];
            for (int taps = 0; !reached.getAsBoolean(); taps++) {
                // At most 12 taps per row, so a hint that stops advancing fails the test instead
                // of looping on.
                assertTrue("the hint before " + next[2], taps < 12);
                ChooseWeaponPopup weapons = popups.findPopup(ChooseWeaponPopup.class);
                // Waits for something to act on: the row reached, the NPC menu or weapon popup
                // open, or a hint pointing somewhere.
                until(() -> reached.getAsBoolean() || menu.isVisible() || weapons.isVisible() || pointing(overlay.getCurrentHint()));
                String before = pointed();
                BaseHint hint = overlay.getCurrentHint();
                // The check comes after the snapshot, as the row may already be reached without a
                // tap.
                if (reached.getAsBoolean()) break;
                else if (GameConfig.showPrimaryButtonHint) {
                    // the popups close, the HUD shows, and the next touch is on the quick slot's
                    // button (GameInputHandler: the headless screen has no size to hit it through)
                    until(() -> app.getGameScreen().ui.isHudVisible());
                    // The primary button's action is triggered directly, and the test clears the
                    // flag itself before waiting for the row.
                    hud.primaryButton.triggerAction();
                    GameConfig.showPrimaryButtonHint = false;
                    until(reached);
                }
                else if (hint instanceof HintItemMike) {
                    // the big button strikes a target: the slime of the forest, and back to the village
                    PacketSender.getInstance().enterWaypoint(0);
                    until(() -> GameWorld.mobs.size > 0 && hud.isVisible());
                    Mob slime = GameWorld.mobs.first();
                    until(() -> {
                        Player.getInstance().body.getBody().setTransform(slime.getPosition().x - 1, 2.1f, 0);
                        return ServerState.x(GameHarness.server, NAME) > slime.getPosition().x - 1.5f;
                    });
                    GameWorld.setTarget(slime);
                    until(() -> {
                        click(hud.actionButton);
                        return reached.getAsBoolean();
                    });
                    PacketSender.getInstance().enterWaypoint(0);
                    until(() -> GameWorld.mobs.size == 0 && GameWorld.npcs.size >= 4 && hud.isVisible());
                }
                else if (weapons.isVisible()) {
                    // the smith's weapon shown is made: the popup's first button
                    click(GameHarness.find(weapons, HoverButton.class, button -> true));
                }
                // the NPC's menu open, the hint still on him: the line of the storekeeper's hint, or of his shop
                else if (menu.isVisible() && (hint == null || hint.selectedButton == null)) click(menu.findButton(hint == null ? "Rương đồ" : "Cửa hàng"));
                else if (hint.selectedButton != null) click(hint.selectedButton);
                else NpcAndPlayerPopupsTest.talkTo(npc(npc -> npc.getPosition().equals(hint.lastPosition)).template.id);
                settled(before);
            }
            // After the row is reached the expected hint must show; a null class means no hint at
            // all.
            until(() -> next[2] == null ? overlay.getCurrentHint() == null : ((Class<?>) next[2]).isInstance(overlay.getCurrentHint()));
            // the player closes what the last step opened
            popups.hideAll();
            until(hud::isVisible);
        }
    }

    /** Until what the hint points at has changed and stays (the server's answer is in). */
    static void settled(String before) throws InterruptedException {
        String[] last = {before};
        int[] same = {0};
        until(() -> {
            // Counts consecutive polls with the same string and drops back to 0 on any change. It
            // returns after 20 unchanged polls on a string other than before. If the string
            // changes at poll 3 and then holds, the count reaches 20 at poll 23.
            same[0] = pointed().equals(last[0]) ? same[0] + 1 : 0;
            last[0] = pointed();
            return same[0] >= 20 && !last[0].equals(before);
        });
    }

    static boolean pointing(BaseHint hint) {
        // A hint points when it has a button, an NPC position with x at 0 or above, or the primary
        // button flag on; here a negative x counts as no position.
        return hint != null && (hint.selectedButton != null || hint.lastPosition.x >= 0
                || GameConfig.showPrimaryButtonHint);
    }

    /** The tutorial's state and what the hint points at, as a player sees them. */
    static String pointed() {
        BaseHint hint = overlay.getCurrentHint();
        // The button's identity hash is included, so a different actor with the same text still
        // counts as a change. The NPC menu's visibility is included for the same reason.
        return GameWorld.buildLayout.stage + "/" + GameWorld.buildLayout.step + " " + GameConfig.showPrimaryButtonHint
                + " " + (hint == null ? null : hint.selectedButton + "@" + System.identityHashCode(hint.selectedButton) + " " + hint.lastPosition)
                + " " + popups.findPopup(ItemListPopup.class).isVisible();
    }

    /** The server's tutorial at this stage and step, which it sends with the HUD's state (36). */
    static void tutorial(int stage, int step) throws java.io.IOException {
        gameserver.StandIn.setTutorial(GameHarness.server, NAME, stage, step);
    }

    static Npc npc(Predicate<Npc> which) {
        for (Npc npc : GameWorld.npcs) if (which.test(npc)) return npc;
        // Returns the first NPC that matches, and fails the test when there is none.
        throw new AssertionError("no such NPC");
    }

    /** What the overlay draws, on a recording batch. */
    static List<Object[]> rendered() {
        CanvasRenderer renderer = app.getGameScreen().getRenderer();
        List<Object[]> calls = new ArrayList<>();
        Batch real = renderer.getBatch();
        // The recording batch is begun first, as a libgdx batch must be before drawing. The real
        // batch is put back in finally even if render throws.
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
        // Null when no recorded call has that name.
        for (Object[] call : calls) if (call[0].equals(name)) return call;
        return null;
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so an inherited field is not
            // found, and that failure becomes an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

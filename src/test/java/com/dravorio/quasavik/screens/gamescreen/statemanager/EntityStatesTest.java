/*
 * Drives the running game one frame at a time through the harness and checks the states and
 * animation clips of the local player, of players run by Rival clients, and of an animal. Setup
 * enters the world once for all tests. It fixes the frame time at a thirtieth of a second and
 * waits until exactly one animal exists and the local player shows its idle clip. Each test feeds
 * input (joystick touches, a skill-bar click, Rival packets or PacketSender calls) and polls with
 * until. All tests share one world and the static me, so several of them first wait for the state
 * they need instead of assuming a fresh one.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dravorio.GameHarness;
import com.dravorio.HeadlessGdx;
import com.dravorio.Rival;
import com.dravorio.core.game.ui.components.KnobWidget;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.factories.AnimalFactory;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.ItemMap;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.BoardCell;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.frame;
import static com.dravorio.GameHarness.until;
import static com.dravorio.quasavik.screens.gamescreen.statemanager.SkillStatesTest.broadcasts;
import static com.dravorio.quasavik.screens.gamescreen.statemanager.SkillStatesTest.hits;
import static com.dravorio.quasavik.screens.gamescreen.statemanager.SkillStatesTest.player;
import static org.junit.Assert.*;

/**
 * The player's own states and the animals', as the game shows them on the start map: the local
 * player moves by the joystick and fishes from the skill bar; other players (clients of the test's
 * own) fight and pick up through the stand-in server; the map's chicken wanders, and dies when
 * it is collected.
 */
public class EntityStatesTest {
    /**
     * The local player singleton, read once in setup and used by every test that drives the local
     * player.
     */
    private static Player me;

    @BeforeClass
    public static void enterTheVillage() throws Exception {
        GameHarness.enterWorld("Anh Hùng");
        // frame() advances animations by this fixed step; longFrame changes it for a single frame
        // and then restores this value.
        HeadlessGdx.frameTime = 1 / 30f;
        me = Player.getInstance();
        // it lands on the start point
        for (int i = 0; i < 30; i++) frame();
        // Every test starts only after the map's single animal has arrived and the local player
        // shows its idle clip.
        until(() -> GameWorld.animals.size == 1 && "idle".equals(me.animator.getCurrentAnimation()));
    }

    @Test
    public void theLocalPlayerIdlesJumpsFallsLandsAndWalks() throws Exception {
        // A previous test may leave the player mid-animation, so recording waits for IDLE first.
        until(() -> me.getState() == AnimState.IDLE);
        assertEquals("idle", me.animator.getCurrentAnimation());
        List<AnimState> states = new ArrayList<>();
        // The stick is pushed fully up for exactly one frame and then released at the centre, so
        // the rest of the jump and the fall happen without input.
        stick(0, 1, InputEvent.Type.touchDown);
        frame();
        stick(0, 0, InputEvent.Type.touchUp);
        // The state is recorded once per frame and only when it changes. The first frame recorded
        // is the one after the jump frame, so the list does not start with IDLE. The loop stops
        // once FALL has been seen and the player is IDLE again.
        until(() -> {
            frame();
            add(states, me.getState());
            return states.contains(AnimState.FALL) && me.getState() == AnimState.IDLE;
        });
        // The list must hold exactly one JUMP, FALL, IDLE cycle; a MOVE or a second jump in
        // between would lengthen it and fail the check.
        assertEquals(List.of(AnimState.JUMP, AnimState.FALL, AnimState.IDLE), states);
        assertEquals("idle", me.animator.getCurrentAnimation());

        // The stick is held fully left; finally releases it even if the wait times out, so later
        // tests do not start with the player walking.
        stick(-1, 0, InputEvent.Type.touchDown);
        try {
            until(() -> me.getState() == AnimState.MOVE && "move".equals(me.animator.getCurrentAnimation()));
        } finally {
            stick(0, 0, InputEvent.Type.touchUp);
        }
        until(() -> me.getState() == AnimState.IDLE && "idle".equals(me.animator.getCurrentAnimation()));
    }

    @Test
    public void aPlayerIsHurtByAHitAndDiesAtNoHp() throws Exception {
        // both stand on the start point, within reach
        Rival hitter = new Rival(), hit = new Rival();
        // Rivals join asynchronously, so both must first appear in GameWorld.players.
        until(() -> player(hit.id) != null && player(hitter.id) != null);
        Player victim = player(hit.id);
        // Kind 1 aims the hits at a player; sends repeat until the victim's hp is below its max,
        // so a missed hit only costs another round.
        hits(hitter, 1, hit.id, () -> victim.info.hp < victim.info.maxHp);
        assertEquals(AnimState.HURT, victim.getState());
        assertEquals("hit", victim.animator.getCurrentAnimation());
        // The hurt clip must run out before the second round of hits, which continues until hp
        // reaches 0.
        until(() -> victim.getState() == AnimState.IDLE);
        hits(hitter, 1, hit.id, () -> victim.info.hp == 0);
        assertEquals(AnimState.DIE, victim.getState());
        assertEquals("die", victim.animator.getCurrentAnimation());
        // 60 frames at 1/30 s is two seconds of game time, and DIE must hold throughout.
        for (int i = 0; i < 60; i++) frame();
        assertEquals("it stays down", AnimState.DIE, victim.getState());
    }

    @Test
    public void aPlayerPicksUpAnItemAndStandsAgain() throws Exception {
        Rival picker = new Rival();
        // The pick-up needs at least one item on the map; the first item is taken.
        until(() -> player(picker.id) != null && GameWorld.mapItems.size > 0);
        Player player = player(picker.id);
        ItemMap item = GameWorld.mapItems.first();
        picker.moveTo(item.getPosition().x, 2.5f);
        // The wait compares x exactly, so the player must stop precisely on the item's x.
        until(() -> player.getPosition().x == item.getPosition().x);
        // Command 23 carries the item's id; after it the player must enter PICK.
        picker.send(23, item.getId());
        until(() -> player.getState() == AnimState.PICK);
        assertEquals("pick", player.animator.getCurrentAnimation());
        // the item flies to it and is gone
        until(() -> !GameWorld.mapItems.contains(item, true) && !item.isActive());
        until(() -> player.getState() == AnimState.IDLE);
    }

    @Test
    public void theLocalPlayerCastsWaitsForTheBiteAndSetsTheHook() throws Exception {
        Rival watcher = new Rival();
        until(() -> me.getState() == AnimState.IDLE);
        SkillBar.Slot fishing = null;
        // The loop keeps the last slot whose template state is the cast.
        for (SkillBar.Slot slot : GameWorld.slotList) if (slot.template.state == AnimState.CAST_LINE_FISHING) fishing = slot;
        // An effectively final copy, so the lambda passed to find can use it.
        SkillBar.Slot rod = fishing;
        click(find(GameApp.instance.getGameScreen().getStage().getRoot(), BoardCell.class, cell -> cell.getSlot() == rod));
        List<AnimState> states = new ArrayList<>();
        List<String> clips = new ArrayList<>();
        // States and clips are recorded as changes, one sample per frame. The loop ends when the
        // hook has been set and the player is idle again.
        until(() -> {
            frame();
            add(states, me.getState());
            add(clips, me.animator.getCurrentAnimation());
            return states.contains(AnimState.SET_HOOK_FISHING) && me.getState() == AnimState.IDLE;
        });
        // The list opens with IDLE, so the first frame after the click must still show the idle
        // state before the cast starts.
        assertEquals(List.of(AnimState.IDLE, AnimState.CAST_LINE_FISHING, AnimState.WAITING_FOR_BITE_FISHING,
                AnimState.SET_HOOK_FISHING, AnimState.IDLE), states);
        assertEquals(List.of("idle", "rod/fishing_1", "rod/fishing_2", "rod/fishing_3", "idle"), clips);
        // the others see the cast, and all the bite
        assertEquals(List.of("CAST_LINE_FISHING", "SET_HOOK_FISHING"), broadcasts(watcher, me));
    }

    @Test
    public void anAnimalWandersAndWhenCollectedDiesBackToItsPool() throws Exception {
        Animal chicken = GameWorld.animals.first();
        // Seeing a move clip and then an idle clip shows that the chicken wanders without any
        // input from the test.
        until(() -> chicken.getState() == AnimState.ANIMAL_MOVE && "move".equals(chicken.animationState.getCurrentAnimation()));
        until(() -> chicken.getState() == AnimState.ANIMAL_IDLE && "idle".equals(chicken.animationState.getCurrentAnimation()));
        // its owner grows it and tends it through its two stages: then it is collected
        for (int stage = 0; stage < 2; stage++) {
            // Each of the two passes asks for a grow and then an interaction for the same animal
            // id.
            PacketSender.getInstance().growAnimal(chicken.getId());
            PacketSender.getInstance().interactAnimal(chicken.getId());
        }
        until(() -> chicken.getState() == AnimState.ANIMAL_DIE);
        assertEquals("die", chicken.animationState.getCurrentAnimation());
        // The chicken must leave GameWorld.animals as soon as it plays its die clip, while it is
        // still active.
        assertFalse(GameWorld.animals.contains(chicken, true));
        until(() -> !chicken.isActive());
        // Obtaining right after the animal became inactive must return the same object; it is
        // released again so the pool is left as it was found.
        Animal next = AnimalFactory.obtainAnimal(99, 0, 0);
        assertSame("the pool hands it out again", chicken, next);
        AnimalFactory.release(next);
    }

    /** The state driver: a state plays until its own animation ends. */
    @Test
    public void aStateIsEndedNeitherByTheAnimationItReplacedNorLostToTheEndOfTheLastOne() throws Exception {
        Rival other = new Rival();
        // The rival's player must be playing its idle clip, so the progress checks below measure
        // the idle loop.
        until(() -> player(other.id) != null && "idle".equals(player(other.id).animator.getCurrentAnimation()));
        Player player = player(other.id);
        // a hit comes as the idle loop nears its end, which then comes round while the hit mixes in
        until(() -> player.animator.getProgress() > 0.7f);
        player.setState(AnimState.HURT);
        frame();
        // One long frame carries the idle loop past its end, and that end must not end HURT.
        longFrame(0.15f);
        assertEquals(AnimState.HURT, player.getState());
        // a pick-up comes in the frame in which the hit ends
        until(() -> player.animator.getProgress() > 0.5f);
        player.setState(AnimState.PICK);
        longFrame(0.3f);
        frame();
        assertEquals(AnimState.PICK, player.getState());
        assertEquals("pick", player.animator.getCurrentAnimation());
    }

    /** One frame that lasts this long. */
    private static void longFrame(float seconds) {
        // Every frame() in the harness reads this static value, so it must be restored to keep
        // other waits on the normal step.
        HeadlessGdx.frameTime = seconds;
        frame();
        HeadlessGdx.frameTime = 1 / 30f;
    }

    /** Notes the value if it changed. */
    private static <T> void add(List<T> seen, T value) {
        // Only the previous entry is compared, so a value that comes back after a different one is
        // recorded again: IDLE, JUMP, IDLE gives three entries.
        if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(value)) seen.add(value);
    }

    /** A touch on the joystick, this far from its centre (-1 to 1 each way). */
    private static void stick(float x, float y, InputEvent.Type type) {
        // The predicate accepts any widget, so this takes the first KnobWidget found under the
        // panel's knob actor.
        KnobWidget knob = find(GameApp.instance.getGameScreen().ui.panel.knob, KnobWidget.class, widget -> true);
        // Maps -1 to 1 onto the knob's local box. For width w, x = 0 gives w/2 (the centre), x = 1
        // gives w and x = -1 gives 0. The point is then converted to stage coordinates.
        Vector2 at = knob.localToStageCoordinates(new Vector2(knob.getWidth() / 2 * (1 + x), knob.getHeight() / 2 * (1 + y)));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(knob.getStage());
        event.setStageX(at.x);
        event.setStageY(at.y);
        event.setPointer(0);
        event.setButton(0);
        // The event goes straight to the knob, without a hit test on the stage.
        knob.fire(event);
    }
}

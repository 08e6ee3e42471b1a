/*
 * Checks how the game plays each weapon's attacks and skills, the local player's skill button and
 * cooldown, and a mob's attacks, stun, hurt and death, by sending packets from Rival clients and
 * stepping frames. Setup enters the world and waypoint 0, then keeps the three mobs. It creates
 * rivals until each of the six weapons has one and at least four spare rivals exist, sorting each
 * one by the prefix of its first skill's state. Seen records, frame by frame, an attacker's state
 * and clip changes, restarts of hit effects on its targets, camera shake and newly launched darts.
 * playsEach and the mob test compare those records with tables. The static helpers reach private
 * game fields by reflection, and EntityStatesTest shares them.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager;

import com.badlogic.gdx.utils.Array;
import com.dravorio.GameHarness;
import com.dravorio.HeadlessGdx;
import com.dravorio.Rival;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.io.DataNetwork;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.TargetVfxGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.axe.AxeDart;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.dartmob.MobDart;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.spear.Spear;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.StoneDart;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.thunderbolt.ThunderboltDart;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ExtraSkillButton;
import com.dravorio.quasavik.spine2d.SpineLoader;
import network.Packet;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.frame;
import static com.dravorio.GameHarness.until;
import static org.junit.Assert.*;

/**
 * The weapons' attacks and skills and the mobs' attacks, skills, hurt, stun and death, as the game
 * shows them on the forest map: other players (clients of the test's own) use their skills, which
 * the stand-in server broadcasts (27) and answers; the local player uses its own from the HUD.
 */
public class SkillStatesTest {
    /**
     * Each class here must declare a static libGDX Array of the darts it hands out; staticArray
     * finds that field by reflection and fails with an AssertionError if there is none.
     */
    private static final Class<?>[] DARTS = {Arrow.class, StoneDart.class, AxeDart.class, Spear.class, ThunderboltDart.class, MobDart.class};
    /** A player of each weapon (its hero's id modulo 6), and others that stand where a test puts them. */
    private static final Rival[] weapon = new Rival[6];
    /**
     * Spare rivals, used by index: 0 is the second target beside the slime, 1 the watcher of the
     * local player, 2 the boss's target, 3 the bat's hitter.
     */
    private static final List<Rival> others = new ArrayList<>();
    /**
     * The mobs in list order once waypoint 0 has loaded: index 0, 1 and 2.
     */
    private static Mob slime, bat, boss;

    @BeforeClass
    public static void enterTheForest() throws Exception {
        GameHarness.enterWorld("Anh Hùng");
        HeadlessGdx.frameTime = 1 / 30f;
        PacketSender.getInstance().enterWaypoint(0);
        // The test waits for exactly three mobs, since the indices below assume that count.
        until(() -> GameWorld.mobs.size == 3);
        slime = GameWorld.mobs.get(0);
        bat = GameWorld.mobs.get(1);
        boss = GameWorld.mobs.get(2);
        // A weapon's index in this list is its slot in weapon[] and the number playsEach takes: 0
        // for AXE up to 5 for STICK.
        List<String> weapons = List.of("AXE", "BOW", "SLINGSHOT", "SPEAR", "WHIP", "STICK");
        // The loop ends only when all six weapon slots are filled and at least four spares exist.
        // A state such as BOW_NORMAL_ATTACK splits to BOW, index 1. An unknown prefix (index -1)
        // or a weapon already taken makes the rival a spare.
        while (others.size() < 4 || Arrays.asList(weapon).contains(null)) {
            Rival rival = new Rival();
            // Command 28 is sent so that the packet firstSkill waits for arrives.
            rival.send(28, 0);
            int kind = weapons.indexOf(firstSkill(rival).split("_")[0]);
            if (kind >= 0 && weapon[kind] == null) weapon[kind] = rival;
            else others.add(rival);
        }
        // the second target of the area skills stands by the slime
        others.get(0).moveTo(8, 2.5f);
        // Exact equality on x: the player must stand precisely at 8 before any test runs.
        until(() -> player(others.get(0).id) != null && player(others.get(0).id).getPosition().x == 8);
        // Each weapon's player must appear locally before playsEach can look it up.
        for (Rival rival : weapon) until(() -> player(rival.id) != null);
    }

    /** Each row: skill id, state, body clips, weapon effect clips, hits on the slime, hits on the player by it, shakes, dart. */
    @Test
    public void theAxeAttacksAndItsSkillsPlayHitShakeAndReturn() throws Exception {
        // Two consecutive rows with skill 0 make the first normal attack play attack_1 and the
        // next one attack_2.
        playsEach(0, new Object[][]{
            {0, "AXE_NORMAL_ATTACK", "axe/attack_1", "attack_1", "hit1", "", false, null},
            {0, "AXE_NORMAL_ATTACK", "axe/attack_2", "attack_2", "hit2", "", false, null},
            {1, "AXE_SKILL_1", "axe/skill1", "skill1", "hit1", "", true, null},
            {2, "AXE_SKILL_2_START", "axe/skill2_1 axe/skill2_2 axe/skill2_3", "skill2_1 skill2_2 skill2_3", "", "", false, null},
            {3, "AXE_SKILL_3", "axe/skill3", "skill3", "hit4", "hit4", false, null},
            {4, "AXE_SKILL_4", "axe/skill4", "skill4", "hit1", "", false, AxeDart.class},
            {6, "AXE_SKILL_5_START", "axe/skill5_1 axe/skill5_2 axe/skill5_3", "skill5_1 skill5_2 skill5_3", "hit5", "", true, null},
        });
    }

    @Test
    public void theBowAttacksAndItsSkillsPlayShootAndReturn() throws Exception {
        // The row for skill id 6 expects BOW_SKILL_2 with only its first effect clip, and no hit,
        // shake or arrow.
        playsEach(1, new Object[][]{
            {0, "BOW_NORMAL_ATTACK", "bow/attack", "attack", "hit1", "", false, Arrow.class},
            {1, "BOW_SKILL_1", "bow/skill1_1 bow/skill1_2 bow/skill1_3", "skill1_1 skill1_2 skill1_3", "hit4", "hit4", false, Arrow.class},
            {6, "BOW_SKILL_2", "bow/skill2", "skill2_1", "", "", false, null},
            {2, "BOW_SKILL_3", "bow/skill3", "skill3", "hit2", "hit4", false, Arrow.class},
            {3, "BOW_SKILL_4", "bow/skill4", "skill4", "hit4", "", false, Arrow.class},
            {4, "BOW_SKILL_5_START", "bow/skill5_1 bow/skill5_2 bow/skill5_3", "skill5_1 skill5_2 skill5_3", "hit5", "", true, Arrow.class},
        });
    }

    @Test
    public void theSlingshotAttacksAndItsSkillsPlayShootAndReturn() throws Exception {
        // Skill 2 of the slingshot expects neither a hit nor a dart; the other rows each expect a
        // StoneDart.
        playsEach(2, new Object[][]{
            {0, "SLINGSHOT_NORMAL_ATTACK", "slingshot/attack", "attack", "hit1", "", false, StoneDart.class},
            {1, "SLINGSHOT_SKILL_1", "slingshot/skill1_1 slingshot/skill1_2 slingshot/skill1_3", "skill1_1 skill1_2 skill1_3", "hit4", "hit4", false, StoneDart.class},
            {2, "SLINGSHOT_SKILL_2", "slingshot/skill2", "skill2_1", "", "", false, null},
            {3, "SLINGSHOT_SKILL_3", "slingshot/skill3", "skill3", "hit8", "", true, StoneDart.class},
            {6, "SLINGSHOT_SKILL_4", "slingshot/skill4", "skill4", "hit2", "", false, StoneDart.class},
            {4, "SLINGSHOT_SKILL_5_START", "slingshot/skill5_1 slingshot/skill5_2 slingshot/skill5_3", "skill5_1 skill5_2 skill5_3", "hit5", "", true, StoneDart.class},
        });
    }

    @Test
    public void theSpearAttacksAndItsSkillsPlayHitShakeAndReturn() throws Exception {
        // Only the skill-5 row expects a thrown Spear dart, and it expects no hit effect on the
        // slime.
        playsEach(3, new Object[][]{
            {0, "SPEAR_NORMAL_ATTACK", "spear/attack_1", "attack_1", "hit1", "", false, null},
            {0, "SPEAR_NORMAL_ATTACK", "spear/attack_2", "attack_2", "hit2", "", false, null},
            {1, "SPEAR_SKILL_1", "spear/skill1_1 spear/skill1_2 spear/skill1_3", "skill1_1 skill1_2 skill1_3", "hit4", "", false, null},
            {2, "SPEAR_SKILL_2", "spear/skill2", "skill2", "hit2", "", false, null},
            {6, "SPEAR_SKILL_3", "spear/skill3", "skill3", "hit1", "", true, null},
            {3, "SPEAR_SKILL_4", "spear/skill4", "skill4", "hit4", "", true, null},
            {4, "SPEAR_SKILL_5_START", "spear/skill5_1 spear/skill5_2 spear/skill5_3", "skill5_1 skill5_2 skill5_3", "", "", false, Spear.class},
        });
    }

    @Test
    public void theWhipAttacksAndItsSkillsPlayHitShakeAndReturn() throws Exception {
        // The skill-1 row expects the slime's hit1 effect to appear twice, recorded as "hit1
        // hit1".
        playsEach(4, new Object[][]{
            {0, "WHIP_NORMAL_ATTACK", "whip/attack_1", "attack_1", "hit1", "", false, null},
            {0, "WHIP_NORMAL_ATTACK", "whip/attack_2", "attack_2", "hit2", "", false, null},
            {1, "WHIP_SKILL_1", "whip/skill1_1 whip/skill1_2", "skill1_1 skill1_2", "hit1 hit1", "", false, null},
            {6, "WHIP_SKILL_2", "whip/skill2", "skill2", "", "", false, null},
            {7, "WHIP_SKILL_3", "whip/skill3", "skill3", "hit4", "", true, null},
            {2, "WHIP_SKILL_4", "whip/skill4", "skill4", "hit1", "", false, null},
            {3, "WHIP_SKILL_5_START", "whip/skill5_1 whip/skill5_2 whip/skill5_3", "skill5_1 skill5_2 skill5_3", "hit5", "", true, null},
            {4, "WHIP_SKILL_6", "whip/skill6", "skill6", "hit4", "hit4", false, null},
        });
    }

    @Test
    public void theStickAttacksAndItsSkillsPlayAndReturn() throws Exception {
        // The stick rows expect no weapon effect clip, and the normal attack uses skill id 4 with
        // clips that have no weapon prefix. The shield row comes last: look records skillEffects
        // whenever it is enabled, so a shield still on would add its clip to any later row's
        // effect list.
        playsEach(5, new Object[][]{
            {4, "MELEE_NORMAL_ATTACK", "attack_1", "", "hit9", "", false, null},
            {4, "MELEE_NORMAL_ATTACK", "attack_2", "", "hit9", "", false, null},
            {0, "STICK_SKILL_1", "stick/skill1", "", "", "", false, null},
            {6, "STICK_SKILL_2", "stick/skill2", "", "", "", false, null},
            {1, "STICK_SKILL_3", "stick/skill3", "", "", "", true, null},
            {7, "STICK_SKILL_4", "stick/skill4", "", "", "", false, null},
            {8, "STICK_SKILL_5", "stick/skill5", "", "", "", false, null},
            {10, "STICK_SKILL_7", "stick/skill7", "", "", "", false, null},
            {11, "STICK_SKILL_8", "stick/skill8", "", "", "", false, null},
            {2, "STICK_SKILL_9_START", "stick/skill9_1 stick/skill9_2 stick/skill9_3", "", "", "", false, null},
            {3, "STICK_SKILL_10", "stick/skill10", "", "", "", false, ThunderboltDart.class},
            {12, "STICK_SKILL_11", "stick/skill11", "", "", "", false, null},
            {13, "STICK_SKILL_12", "stick/skill12", "", "", "", false, null},
            // its water shield stays on after the skill
            {9, "STICK_SKILL_6", "stick/skill6", "skill6_1", "", "", false, null},
        });
    }

    /**
     * Runs the rows in order: the weapon's rival uses each skill on the slime, with the player of
     * spare 0 nearby as a second target.
     */
    private static void playsEach(int weapon, Object[][] rows) throws Exception {
        Rival rival = SkillStatesTest.weapon[weapon];
        Player attacker = player(rival.id), near = player(others.get(0).id);
        for (Object[] row : rows) {
            // Before each row the attacker must be IDLE, the camera still and no dart in flight,
            // so the previous row cannot leak into this record.
            until(() -> attacker.getState() == AnimState.IDLE && !GameApp.instance.getGameScreen().camera.isShaking() && flying().isEmpty());
            AnimState state = AnimState.valueOf((String) row[1]);
            // Expected states are the row's state, its _END twin when it ends in _START, then
            // IDLE; AXE_SKILL_2_START gives [AXE_SKILL_2_START, AXE_SKILL_2_END, IDLE].
            List<AnimState> states = new ArrayList<>(List.of(state));
            if (state.name().endsWith("_START")) states.add(AnimState.valueOf(state.name().replace("_START", "_END")));
            states.add(AnimState.IDLE);
            // Seen is built before the send, so its baselines (dart counts and effect track times)
            // exclude anything this row causes.
            Seen seen = new Seen(attacker, slime, near);
            // Command 22: the row's skill id, kind 0 (a mob), the slime's id.
            rival.send(22, (Integer) row[0], 0, slime.getId());
            // look always returns true, so each poll steps one frame and records it. Seen keeps no
            // idle state until a non-idle one, so IDLE in the list means the attacker has come
            // back, and the loop also waits for darts to land.
            until(() -> seen.look() && seen.states.contains(AnimState.IDLE) && flying().isEmpty());
            String what = row[1] + " of " + attacker.getId() + ": " + seen;
            assertEquals(what, states, seen.states);
            assertEquals(what, row[2], String.join(" ", seen.body));
            assertEquals(what, row[3], String.join(" ", seen.effect));
            // A target with no new or restarted effect has an empty list, which joins to the empty
            // string that rows use for "no hit".
            assertEquals(what, row[4], String.join(" ", seen.hits.get(slime)));
            assertEquals(what, row[5], String.join(" ", seen.hits.get(near)));
            assertEquals(what, row[6], seen.shaken);
            // A null dart column means no dart class may have launched; otherwise the set must
            // hold exactly that class.
            assertEquals(what, row[7] == null ? Set.of() : Set.of(row[7]), seen.darts);
        }
    }

    @Test
    public void theLocalPlayerPlaysTheSelectedSkillAtOnceAndUsesItAgainOnlyAfterItsCooldown() throws Exception {
        Player me = Player.getInstance();
        Rival watcher = others.get(1);
        Player target = player(watcher.id);
        // The watcher's player is moved onto the local player's x and must come within 1 unit.
        watcher.moveTo(me.getPosition().x, 2.5f);
        until(() -> target.getPosition().dst(me.getPosition()) < 1);
        SkillBar.Slot slot = GameWorld.slotList.first();
        GameWorld.selectedSlot = slot;
        GameWorld.setTarget(target);
        ExtraSkillButton attack = find(GameApp.instance.getGameScreen().getStage().getRoot(), ExtraSkillButton.class, button -> true);
        // Clearing received makes the broadcast counts below start from zero.
        watcher.received.clear();

        click(attack);
        // The check runs right after the click with no frame in between, so the state must be set
        // locally before any reply.
        assertEquals("played before the server answers", slot.template.state, me.getState());
        until(() -> broadcasts(watcher, me).size() == 1);
        assertEquals(slot.template.state.name(), broadcasts(watcher, me).get(0));
        until(() -> me.getState() == AnimState.IDLE);

        click(attack);
        // The second click falls within the cooldown and must leave the player IDLE.
        assertEquals("not ready yet", AnimState.IDLE, me.getState());
        // Thread.sleep takes milliseconds, so this waits out the slot's cooldown in real time
        // before the third click.
        Thread.sleep(slot.info.cooldown);
        click(attack);
        assertEquals(slot.template.state, me.getState());
        until(() -> broadcasts(watcher, me).size() == 2);
    }

    /** A mob strikes back at the player who hit it, in turn: attack 1, attack 2, skill 3, skill 4 (which stuns), attack 1, a stun of its own; a stun shows its stars. */
    @Test
    public void aMobAttacksUsesItsSkillsAndIsStunnedAsItStrikesBack() throws Exception {
        Rival hitter = others.get(2);
        hitter.moveTo(19, 2.5f);
        Player victim = player(hitter.id);
        until(() -> victim.getPosition().x == 19);
        // Columns: expected boss state, a clip its body must show, the victim's hit clips, whether
        // the camera shook, and whether a MobDart was launched. The rows follow the order the boss
        // answers in.
        Object[][] strikes = {
            {"MOB_ATTACK_1", "skill1", "", false, MobDart.class},
            {"MOB_ATTACK_2", "skill2", "hit9", false, null},
            {"MOB_SKILL_3", "skill3", "", true, null},
            {"MOB_SKILL_4", "skill4", "", true, null},
            {"MOB_ATTACK_1", "skill1", "", false, MobDart.class},
            {"MOB_STUN", "stun", "", false, null},
        };
        for (Object[] strike : strikes) {
            // visible is a flag of the state itself; the boss must be in such a state and the
            // victim idle, with no shake and no dart, before the next hit.
            until(() -> boss.getState().visible && victim.getState() == AnimState.IDLE
                    && !GameApp.instance.getGameScreen().camera.isShaking() && flying().isEmpty());
            Seen seen = new Seen(boss, victim);
            // One normal hit (skill 0, kind 0) on the boss provokes each strike in turn.
            hitter.send(22, 0, 0, boss.getId());
            AnimState state = AnimState.valueOf((String) strike[0]);
            // For its own stun the boss's stun effect must be enabled before the state wait below.
            if (state == AnimState.MOB_STUN) until(() -> seen.look() && boss.stunVfx.getEnabled());
            // The wait lasts until the strike's state has appeared, the boss is back in a visible
            // state and every dart has landed.
            until(() -> seen.look() && seen.states.contains(state) && boss.getState().visible && flying().isEmpty());
            String what = strike[0] + " of the boss: " + seen;
            // then it stands or walks again
            int at = seen.states.lastIndexOf(state);
            // The state recorded after the strike's last occurrence must be visible; at + 1 < size
            // keeps the index in range.
            assertTrue(what, at + 1 < seen.states.size() && seen.states.get(at + 1).visible);
            // contains and not equals, because the body list may also hold clips from before or
            // after the strike.
            assertTrue(what, seen.body.contains(strike[1]));
            assertEquals(what, strike[2], String.join(" ", seen.hits.get(victim)));
            assertEquals(what, strike[3], seen.shaken);
            assertEquals(what, strike[4] != null, seen.darts.contains(MobDart.class));
            // After skill 4 the victim must show STUN with its stars and the stun clip, then
            // recover with the stars off.
            if (state == AnimState.MOB_SKILL_4) {
                until(() -> victim.getState() == AnimState.STUN && victim.stunVfx.getEnabled());
                assertEquals("stun", victim.animator.getCurrentAnimation());
                until(() -> victim.getState() == AnimState.IDLE && !victim.stunVfx.getEnabled());
            }
        }
        // The boss's own stun must have worn off when the test ends.
        until(() -> !boss.stunVfx.getEnabled());
    }

    @Test
    public void aMobIsHurtByAHitAndDiesAtNoHpThenLeaves() throws Exception {
        Rival hitter = others.get(3);
        hitter.moveTo(14, 5);
        // The rival's player must stand at y 5 before hitting the bat.
        until(() -> player(hitter.id).getPosition().y == 5);
        // (a hit while it strikes back hurts it no more than a miss)
        hits(hitter, 0, bat.getId(), () -> bat.getState() == AnimState.MOB_HURT);
        // For a mob, attackTarget is the animator that plays its body clips, as in Seen.look.
        assertEquals("hit", bat.attackTarget.getCurrentAnimation());
        until(() -> bat.getState() == AnimState.MOB_IDLE);
        hits(hitter, 0, bat.getId(), () -> bat.combatant.hp == 0);
        assertEquals(AnimState.MOB_DIE, bat.getState());
        assertEquals("die", bat.attackTarget.getCurrentAnimation());
        // After the die clip the bat's state returns to MOB_IDLE, but its patrol must stay
        // disabled.
        until(() -> bat.getState() == AnimState.MOB_IDLE);
        assertFalse("it no longer walks", bat.patrol.getEnabled());
        // Last, the bat must leave GameWorld.mobs and become inactive.
        until(() -> !GameWorld.mobs.contains(bat, true) && !bat.isActive());
    }

    /** The rival hits the mob (kind 0) or player (1) with its first skill until done (a tenth of hits miss). */
    static void hits(Rival hitter, int kind, int id, java.util.function.BooleanSupplier done) throws Exception {
        // A 10 s deadline covers all rounds. Each send is followed by up to 30 frames with a 5 ms
        // sleep after each, and then another send, so missed hits are retried.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Command 22: skill 0, the target kind and the target's id.
            hitter.send(22, 0, kind, id);
            for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
                frame();
                Thread.sleep(5);
            }
        }
    }

    /** What the game shows of an attacker and its targets, frame by frame. */
    private static final class Seen {
        /**
         * A player or a mob; look casts it to read the right animator.
         */
        private final GameObject attacker;
        /**
         * State changes of the attacker, starting from its first non-idle state.
         */
        final List<AnimState> states = new ArrayList<>();
        /**
         * Changes of the attacker's body clip and weapon effect clip, sampled only while it is not
         * idle.
         */
        final List<String> body = new ArrayList<>(), effect = new ArrayList<>();
        /**
         * For each target, the names of hit effect clips that appeared or restarted, in order.
         */
        final Map<Entity, List<String>> hits = new LinkedHashMap<>();
        /**
         * Dart classes whose static list grew since construction.
         */
        final Set<Class<?>> darts = new HashSet<>();
        /** How many darts of each kind were handed out before (a dart may land in the frame it flies). */
        private final Map<Class<?>, Integer> launched = new LinkedHashMap<>();
        /**
         * Sticky: becomes true if the camera shook in any frame looked at.
         */
        boolean shaken;
        /** The hit effects each target shows, with how far each has played (a pooled one comes back restarted). */
        private final Map<Entity, Map<EffectGroup, Float>> shown = new LinkedHashMap<>();

        /**
         * Records the baselines: each dart list's size and each target's current effects with
         * their track times, so effects already playing count only if they restart.
         */
        Seen(GameObject attacker, Entity... targets) {
            this.attacker = attacker;
            for (Class<?> type : DARTS) launched.put(type, ((Array<?>) staticArray(type)).size);
            for (Entity target : targets) {
                hits.put(target, new ArrayList<>());
                shown.put(target, new java.util.HashMap<>());
                // track time is the play time of track 0 of the effect's Spine animation state.
                for (EffectGroup hit : effects(target)) shown.get(target).put(hit, track(hit).getTrackTime());
            }
        }

        /** One frame, then what it shows; always true. */
        boolean look() {
            frame();
            AnimState state = attacker.getState();
            boolean idle = state == AnimState.IDLE || state == AnimState.MOB_IDLE;
            // Idle samples are dropped until something else is seen, so the list starts at the
            // attack, while the return to idle is still recorded.
            if (!states.isEmpty() || !idle) add(states, state);
            // A player's body clips come from animator, a mob's from attackTarget.
            Animator body = attacker instanceof Player ? ((Player) attacker).animator : ((Mob) attacker).attackTarget;
            if (!idle) add(this.body, body.getCurrentAnimation());
            // The weapon effect is sampled only for players, and only while skillEffects is
            // enabled.
            if (!idle && attacker instanceof Player && ((Player) attacker).skillEffects.getEnabled()) {
                add(effect, ((Player) attacker).skillEffects.getCurrentAnimation());
            }
            for (Map.Entry<Entity, Map<EffectGroup, Float>> target : shown.entrySet()) {
                Map<EffectGroup, Float> now = new java.util.HashMap<>();
                for (EffectGroup hit : effects(target.getKey())) {
                    Float before = target.getValue().get(hit);
                    now.put(hit, track(hit).getTrackTime());
                    // A new effect (no previous time) or a time lower than before counts as a hit;
                    // 0.4 s last frame and 0.03 s now means the effect restarted.
                    if (before == null || now.get(hit) < before) hits.get(target.getKey()).add(track(hit).getAnimation().getName());
                }
                // The map is replaced each frame, so an effect that went away and comes back
                // counts as new.
                target.setValue(now);
            }
            shaken |= GameApp.instance.getGameScreen().camera.isShaking();
            for (Class<?> type : DARTS) {
                // Growth is measured from the construction-time size, so once a class is in darts
                // it stays there for this Seen.
                if (((Array<?>) staticArray(type)).size > launched.get(type)) darts.add(type);
            }
            return true;
        }

        @Override
        public String toString() {
            // Used in the failure messages of the assertions.
            return states + " " + body + " " + effect + " " + hits.values() + " shaken " + shaken + " " + darts;
        }

        private static <T> void add(List<T> list, T value) {
            // Same rule as EntityStatesTest.add: only a value different from the last one is
            // appended.
            if (list.isEmpty() || !list.get(list.size() - 1).equals(value)) list.add(value);
        }
    }

    static Player player(int id) {
        // Linear search; null means the player has not joined yet, which callers poll for.
        for (Player player : GameWorld.players) if (player.getId() == id) return player;
        return null;
    }

    /** The states of the attacks and skills of this player that the rival was sent (27). */
    static List<String> broadcasts(Rival rival, Player attacker) {
        List<String> states = new ArrayList<>();
        // Reads received under its monitor, as firstSkill does.
        synchronized (rival.received) {
            for (DataNetwork packet : rival.received) {
                if (packet.cmd != 27) continue;
                // Each stored packet is read through a new Packet built from its cmd and data.
                Packet copy = new Packet(packet.cmd, packet.data);
                try {
                    // Layout read: one skipped byte, the attacker's int id, then the state name as
                    // UTF.
                    copy.readByte();
                    if (copy.readInt() == attacker.getId()) states.add(copy.readUTF());
                } catch (java.io.IOException e) {
                    // Converts the checked IOException into a test failure.
                    throw new AssertionError(e);
                }
            }
        }
        return states;
    }

    /** The state of the first skill on the rival's bar (28), which tells its weapon. */
    static String firstSkill(Rival rival) throws Exception {
        // Polls for up to 5 s, sleeping 5 ms between passes over all received packets.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            synchronized (rival.received) {
                for (DataNetwork packet : rival.received) {
                    Packet copy = new Packet(packet.cmd, packet.data);
                    // Only command-28 packets whose first int is this rival's id are considered.
                    if (packet.cmd != 28 || copy.readInt() != rival.id) continue;
                    copy.readUTF();
                    // After the UTF string comes an int; zero skips the packet, otherwise an int
                    // and a byte are skipped and the next UTF is the first skill's state.
                    if (copy.readInt() == 0) continue;
                    copy.readInt();
                    copy.readByte();
                    return copy.readUTF();
                }
            }
        }
        // Reached when no matching packet arrived within 5 s.
        throw new AssertionError("no skill bar");
    }

    /** The darts in flight now (each kind adds every one it hands out to a static list). */
    static List<GameObject> flying() {
        // Collects the active darts from every static list; tests treat an empty result as
        // "nothing in flight".
        List<GameObject> flying = new ArrayList<>();
        for (Class<?> type : DARTS) {
            for (Object dart : (Array<?>) staticArray(type)) if (((GameObject) dart).isActive()) flying.add((GameObject) dart);
        }
        return flying;
    }

    /** The hit effects an entity shows now. */
    @SuppressWarnings("unchecked")
    static List<EffectGroup> effects(Entity entity) {
        // Players and mobs keep their TargetVfxGroup in different fields, and its private children
        // array is read by reflection.
        TargetVfxGroup group = entity instanceof Player ? ((Player) entity).effects : ((Mob) entity).effects;
        // toArray copies the current children into a typed array, so the list holds the effects of
        // this moment.
        return Arrays.asList(((Array<EffectGroup>) read(group, TargetVfxGroup.class, "children")).toArray(EffectGroup.class));
    }

    static com.esotericsoftware.spine.AnimationState.TrackEntry track(EffectGroup hit) {
        // Reads the effect's private parts and returns the entry playing on track 0 of its Spine
        // animation state.
        return ((SpineLoader.Parts) read(hit, EffectGroup.class, "parts")).state.getCurrent(0);
    }

    private static Object staticArray(Class<?> type) {
        // Only fields declared on the class itself are searched, and the first static one of type
        // Array is used.
        for (Field field : type.getDeclaredFields()) {
            // A null receiver is what Field.get takes for a static field.
            if (field.getType() == Array.class && java.lang.reflect.Modifier.isStatic(field.getModifiers())) return read(null, field);
        }
        throw new AssertionError(type + " keeps no list");
    }

    private static Object read(Object object, Class<?> type, String name) {
        try {
            // Looks the field up on the given class only, not on its superclasses; a wrong name
            // becomes an AssertionError.
            return read(object, type.getDeclaredField(name));
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    private static Object read(Object object, Field field) {
        try {
            // setAccessible lets private game fields be read; an access failure becomes an
            // AssertionError, so the test fails instead of throwing a checked exception.
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}

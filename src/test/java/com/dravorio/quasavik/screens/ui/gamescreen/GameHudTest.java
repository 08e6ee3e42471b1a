/*
 * Drives the running game's HUD through a client that the harness logs into a test server, with
 * one JUnit test for each HUD job, and checks client state and the server's state as read through
 * ServerState. enterTheWorld logs in once, and the static app, hud and popups fields are shared by
 * every test, so all tests read and change one world: stats, level, inventory, map and buffs. Most
 * checks read back what was drawn: GameHarness.drawn records an actor's batch calls as Object
 * arrays, and the static helpers at the bottom match those calls against cached regions, font
 * glyph UVs, shape-drawer triangles or quad areas. Server replies and animations are awaited with
 * until rather than assumed, and closeThePopups runs after each test to clear the popups.
 */
package com.dravorio.quasavik.screens.ui.gamescreen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dravorio.GameHarness;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.UiHelper;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.BoardCell;
import com.dravorio.quasavik.screens.ui.gamescreen.components.Cooldowns;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;
import config.GameConfig;
import gameserver.ServerState;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.drawn;
import static com.dravorio.GameHarness.frame;
import static com.dravorio.GameHarness.until;
import static org.junit.Assert.*;

/** The HUD's jobs, in the game as it runs against the stand-in server. */
public class GameHudTest {
    /**
     * The login name, also the key that ServerState uses to read this player's position, auto-move
     * and buffs on the server.
     */
    private static final String NAME = "hudtester";
    /**
     * Set once in enterTheWorld and shared by every test and helper; hud and popups are the live
     * game screen's own objects.
     */
    private static UiHelper app;
    private static GameHud hud;
    private static PopupManager popups;

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        GameHarness.enterWorld(NAME);
        app = GameHarness.game;
        hud = app.getGameScreen().ui.panel;
        // Waits for the HUD to become visible before any test clicks it, so no early input hits a
        // panel that is not shown yet.
        until(hud::isVisible);
        popups = app.getGameScreen().ui.popupManager;
    }

    @After
    public void closeThePopups() {
        // Hides every popup and draws one frame, so each test starts with none open; shown() only
        // checks visibility, so a popup left over would make later asserts pass.
        popups.hideAll();
        frame();
    }

    @Test
    public void thePlayerPanelShowsHpMpAndExpAndOpensTheCharacterPopup() {
        // Sets hp, mp and exp to 40%, 50% and 30% of their max. The bars draw the left part of
        // their region, so hp 40 of 100 on a region of width W gives a drawn width of 0.4 W; each
        // ratio below is checked to within 0.02.
        Player.getInstance().info.hp = 40;
        Player.getInstance().info.maxHp = 100;
        GameWorld.stats.currentMp = 25;
        GameWorld.stats.maxMp = 50;
        GameWorld.stats.info.exp = 30;
        GameWorld.stats.info.maxExp = 100;
        List<Object[]> calls = drawn(hud.menuButton);
        assertEquals(0.4f, drawnWidth(calls, "ui/5") / CachedTexture.get("ui/5").getRegionWidth(), 0.02f);
        assertEquals(0.5f, drawnWidth(calls, "ui/6") / CachedTexture.get("ui/6").getRegionWidth(), 0.02f);
        assertEquals(0.3f, drawnWidth(calls, "ui/7") / CachedTexture.get("ui/7").getRegionWidth(), 0.02f);
        List<String> texts = texts(calls);
        // Texts come from decoding glyph quads, so the hp and mp numbers must appear as drawn
        // strings; exp is checked only by its bar width.
        assertTrue(texts.toString(), texts.contains("40/100"));
        assertTrue(texts.toString(), texts.contains("25/50"));

        click(hud.menuButton);
        assertTrue(shown(PopupType.GENERIC_POPUP));
    }

    @Test
    public void wearingArmourRaisesTheMaxHpOfThePlayerPanelWithTheSheets() throws Exception {
        int shirt = -1;
        // Null slots are skipped and the last item with that name wins; shirt stays -1 if none is
        // found.
        for (QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item item : GameWorld.inventory) {
            if (item != null && "Áo vải".equals(item.template.name)) shirt = item.id;
        }
        PacketSender.getInstance().sendEquip(shirt);
        // Both the stats and the drawn panel are awaited: max hp must reach 130 and the panel must
        // show the current hp over 130.
        until(() -> GameWorld.stats.maxHp == 130 && texts(drawn(hud.menuButton)).contains(GameWorld.stats.currentHp + "/130"));
    }

    @Test
    public void theMenuBarSlidesInAndOpensEachOfItsTwelvePopupsTheRankOnlyFromLevelTen() throws Exception {
        // Opening starts a slide; once the bar has no actions left, the slide is over and x must
        // be SCREEN_WIDTH - 460.
        click(hud.menuBarButton);
        assertTrue(hud.menuBar.isVisible());
        until(() -> hud.menuBar.getActions().isEmpty());
        assertEquals(GameConfig.SCREEN_WIDTH - 460, hud.menuBar.getX(), 0.5f);

        // Rows and columns of this table match getButton(row, column), so opens[1][2] is the rank
        // button and opens[1][3] the mail button.
        PopupType[][] opens = {
                {PopupType.RECHARGE_POPUP, PopupType.SHOP_CONSIGNMENT_POPUP, PopupType.QUEST_POPUP, PopupType.WELFARE},
                {PopupType.TEAM_POPUP, PopupType.CLAN_POPUP, PopupType.RANK_POPUP, PopupType.MAIL_POPUP},
                {PopupType.EVENT_POPUP, PopupType.COLLECTION_POPUP, PopupType.HANDBOOK_POPUP, PopupType.SETTING_POPUP}};
        // Level 10 is set before the loop so that the rank button opens its popup like the other
        // eleven.
        GameWorld.stats.level = 10;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 4; column++) {
                click(hud.menuBar.getButton(row, column));
                frame();
                assertTrue(opens[row][column].name(), shown(opens[row][column]));
                popups.hideAll();
                // Hiding may take frames, so the loop waits for the rank popup to be gone before
                // the next click.
                until(() -> !shown(PopupType.RANK_POPUP));
            }
        }
        // At level 9 the rank button opens nothing and shows a label whose text starts with the
        // level requirement; the label is searched for in the whole stage, not in the bar.
        GameWorld.stats.level = 9;
        click(hud.menuBar.getButton(1, 2));
        frame();
        assertFalse(shown(PopupType.RANK_POPUP));
        assertNotNull(GameHarness.find(app.getGameScreen().getStage().getRoot(), com.github.tommyettinger.textra.TextraLabel.class,
                label -> label.storedText.startsWith("Yêu cầu cấp 10")));

        click(hud.menuBarButton);
        // A second click closes the bar, which slides back to x = SCREEN_WIDTH.
        until(() -> !hud.menuBar.isVisible());
        assertEquals(GameConfig.SCREEN_WIDTH, hud.menuBar.getX(), 0.5f);
    }

    @Test
    public void theMenuBarShowsABadgeWhileThereIsSomethingToSee() {
        // The badge is the ring indicator inside the mail button (row 1, column 3).
        Actor badge = GameHarness.find(hud.menuBar.getButton(1, 3), com.dravorio.quasavik.screens.ui.gamescreen.components.RingIndicator.class, ring -> true);
        // The badge follows the inbox at each draw: none when empty, a disc while an unread mail
        // is there, and none again once it is marked read.
        GameWorld.mailBox.inbox.clear();
        assertFalse(drewACircle(drawn(badge)));
        mail.Mail unread = new mail.Mail(1, "Quà", "", "", "", -1, false);
        GameWorld.mailBox.inbox.add(unread);
        assertTrue(drewACircle(drawn(badge)));
        unread.read = true;
        assertFalse(drewACircle(drawn(badge)));
    }

    @Test
    public void theJoystickMovesThePlayer() throws Exception {
        Actor knob = GameHarness.find(hud.knob, com.dravorio.core.game.ui.components.KnobWidget.class, widget -> true);
        float startX = Player.getInstance().getPosition().x;
        // Touching the knob at its right edge and half its height gives a direction of exactly (1,
        // 0).
        touch(knob, InputEvent.Type.touchDown, knob.getWidth(), knob.getHeight() / 2);
        until(() -> com.dravorio.core.inputs.InputController.getInstance().getDirection().x > 0);
        assertEquals(1, com.dravorio.core.inputs.InputController.getInstance().getDirection().x, 0.01f);
        assertEquals(0, com.dravorio.core.inputs.InputController.getInstance().getDirection().y, 0.01f);
        // Waits until both the client's and the server's x have moved more than 0.5 past the
        // start.
        until(() -> Player.getInstance().getPosition().x > startX + 0.5f && ServerState.x(GameHarness.server, NAME) > startX + 0.5f);
        touch(knob, InputEvent.Type.touchUp, knob.getWidth(), knob.getHeight() / 2);
        until(() -> com.dravorio.core.inputs.InputController.getInstance().getDirection().isZero());
    }

    @Test
    public void theAutoPlayToggleSwitchesOnTheServerAndShowsIt() throws Exception {
        // Forced off first, so the first click always switches auto play on and the second
        // switches it off.
        GameWorld.autoPlay = false;
        click(hud.autoButton);
        until(() -> GameWorld.autoPlay);
        assertTrue(ServerState.autoMove(GameHarness.server, NAME));
        // Region ui/41 is drawn while auto play is on, and ui/40 while it is off.
        assertTrue(drawnWidth(drawn(hud.autoButton), "ui/41") > 0);
        click(hud.autoButton);
        until(() -> !GameWorld.autoPlay);
        assertFalse(ServerState.autoMove(GameHarness.server, NAME));
        assertTrue(drawnWidth(drawn(hud.autoButton), "ui/40") > 0);
    }

    @Test
    public void theToolbarSlidesOutSendsItsItemAndCollapsesAfterFiveSeconds() throws Exception {
        click(hud.toolbarButton);
        until(() -> hud.toolbar.getActions().isEmpty());
        // Open, the toolbar sits 90 below the top, at SCREEN_HEIGHT minus its own height minus 90.
        assertEquals(GameConfig.SCREEN_HEIGHT - hud.toolbar.getHeight() - 90, hud.toolbar.getY(), 0.5f);
        // left open, it closes 5 s after it opened
        setField(hud.toolbar, "toggleTime", System.currentTimeMillis() - 5001);
        // toggleTime is set 5001 ms back, just past the 5000 ms limit, so one frame starts the
        // collapse back to y = SCREEN_HEIGHT.
        frame();
        until(() -> hud.toolbar.getActions().isEmpty());
        assertEquals(GameConfig.SCREEN_HEIGHT, hud.toolbar.getY(), 0.5f);

        click(hud.toolbarButton);
        until(() -> hud.toolbar.getActions().isEmpty());
        // tapped at its top, which the ticker's box lies over (as over the lower half of "x2 Vàng")
        Actor speed = hud.toolbar.getChild(2);
        // The tap lands 4 px below the top edge of child 2, the speed item.
        GameHarness.tapScreen(speed, speed.getWidth() / 2, speed.getHeight() - 4);
        // Using the item turns on buff 2 on the server, and the toolbar then collapses by itself
        // back to y = SCREEN_HEIGHT.
        until(() -> ServerState.buffOn(GameHarness.server, NAME, 2));
        until(() -> hud.toolbar.getActions().isEmpty());
        assertEquals(GameConfig.SCREEN_HEIGHT, hud.toolbar.getY(), 0.5f);
    }

    @Test
    public void aSkillSlotAndTheAttackButtonUseTheSkillOnTheTargetAndShowTheCooldown() throws Exception {
        // The current first slot is kept so that a new skill bar from the server can be told apart
        // after the map change.
        SkillBar.Slot before = GameWorld.slotList.first();
        PacketSender.getInstance().enterWaypoint(0);
        // the map's entities, then the skill bar again (28)
        until(() -> GameWorld.mobs.size > 0 && hud.isVisible() && GameWorld.slotList.first() != before);
        Mob slime = GameWorld.mobs.first();
        // the player stands by the slime (the stand-in keeps its mobs where they spawn) and taps it
        Player.getInstance().body.getBody().setTransform(slime.getPosition().x - 1, 2.1f, 0);
        until(() -> ServerState.x(GameHarness.server, NAME) > slime.getPosition().x - 1.5f);
        GameWorld.setTarget(slime);
        // Each cell must draw the icon of its own slot's template.
        for (BoardCell each : hud.skillBar.cells) assertTrue(drawnWidth(drawn(each), each.getSlot().template.icon) > 0);
        BoardCell cell = hud.skillBar.cells[1];

        click(cell);
        // the server selects it (33), the player plays it on the slime
        until(() -> GameWorld.selectedSlot == cell.getSlot() && cell.getSlot().startTime > 0
                && Player.getInstance().getState() == cell.getSlot().template.state);
        List<Object[]> calls = drawn(cell);
        assertTrue(drawnWidth(calls, "ui/164") > 0);
        // For example, a cooldown of 3000 ms gives "3"; "2" is also accepted in case a second has
        // passed before the draw.
        String seconds = String.valueOf((int) (cell.getSlot().info.cooldown / 1000f));
        assertTrue(texts(calls).toString(), texts(calls).contains(seconds) || texts(calls).contains(String.valueOf(Integer.parseInt(seconds) - 1)));

        // once ready, the big button uses the selected skill again
        long first = cell.getSlot().startTime;
        until(() -> System.currentTimeMillis() > first + cell.getSlot().info.cooldown);
        // (a press while the mob has the player stunned does nothing: the player presses again)
        until(() -> {
            // Clicking inside the condition repeats the press on each poll until the slot's
            // startTime moves past the first use.
            click(hud.actionButton);
            return cell.getSlot().startTime > first;
        });
        // back in the village (the bar comes again), the same slot stays selected
        SkillBar.Slot there = GameWorld.slotList.first();
        PacketSender.getInstance().enterWaypoint(0);
        // Waits for an empty mob list and a new skill bar, then index 1 must still be the selected
        // slot.
        until(() -> GameWorld.mobs.size == 0 && hud.isVisible() && GameWorld.slotList.first() != there);
        assertEquals(1, GameWorld.slotList.indexOf(GameWorld.selectedSlot, true));
    }

    @Test
    public void theBuffGridCountsDownEachBuffAndTellsItsTimeOnATap() throws Exception {
        // May be null if the buff has not been used yet; the wait needs a different Cooldown
        // object, so a buff left from an earlier test does not count.
        Cooldowns.Cooldown before = buff("Tăng tốc");
        click(hud.toolbar.getChild(2));
        until(() -> buff("Tăng tốc") != null && buff("Tăng tốc") != before);
        Cooldowns.Cooldown speed = buff("Tăng tốc");
        assertEquals(30000, speed.duration);
        // Finds the HoverButton whose private cooldown field is this very buff object.
        Actor button = GameHarness.find(hud.buffs, com.dravorio.core.game.ui.components.HoverButton.class, b -> field(b, "cooldown") == speed);
        // With a 30000 ms buff, the sweep covers the whole button at first (1). Moving startTime
        // back by 15000 leaves half (0.5). A further 16000 makes 31000 ms elapsed, past the
        // duration, so the share is exactly 0 and is checked tighter.
        assertEquals(1f, sweptShare(drawn(button), button), 0.02f);
        speed.startTime -= 15000;
        assertEquals(0.5f, sweptShare(drawn(button), button), 0.02f);
        speed.startTime -= 16000;
        assertEquals(0f, sweptShare(drawn(button), button), 0.0001f);

        click(button);
        frame();
        assertTrue(shown(PopupType.INFO_OPTION_INFO_POPUP));
    }

    @Test
    public void theToolbarsShieldShowsOnThePlayerWhileItsBuffLasts() throws Exception {
        click(hud.toolbar.getChild(3));
        until(() -> Player.getInstance().shieldVfx.getEnabled());
        Cooldowns.Cooldown shield = buff("Khiên bảo vệ");
        // Draws a frame every 20 ms until 2 s before the buff ends; the shield must still be on
        // then, and must switch off afterwards.
        for (long end = System.currentTimeMillis() + shield.duration - 2000; System.currentTimeMillis() < end; Thread.sleep(20)) frame();
        assertTrue(Player.getInstance().shieldVfx.getEnabled());
        until(() -> !Player.getInstance().shieldVfx.getEnabled());
    }

    @Test
    public void theMessageBarScrollsTheServersNoticesAndOpensTheChat() throws Exception {
        // Drains earlier notices: up to 100 large updates while the bar is still visible.
        for (int i = 0; i < 100 && hud.messageBar.isVisible(); i++) hud.messageBar.update(100);
        click(hud.toolbar.getChild(0));
        until(() -> hud.messageBar.isVisible());
        com.github.tommyettinger.textra.TextraLabel label = GameHarness.find(hud.messageBar, com.github.tommyettinger.textra.TextraLabel.class, l -> true);
        until(() -> ((com.github.tommyettinger.textra.TypingLabel) label).getOriginalText().toString().endsWith("Đã kích hoạt Nhân đôi kinh nghiệm"));
        // The new notice starts off to the right; update(3) brings it to x = 10, and the next two
        // updates end it and hide the bar.
        assertTrue(label.getX() > 300);
        hud.messageBar.update(3);
        assertEquals(10, label.getX(), 0.01f);
        hud.messageBar.update(1);
        hud.messageBar.update(10);
        assertFalse(hud.messageBar.isVisible());

        // Both a tap on the message bar and the chat button open the message popup.
        click(hud.messageBar);
        frame();
        assertTrue(shown(PopupType.MESSAGE_POPUP));
        popups.hideAll();
        until(() -> !shown(PopupType.MESSAGE_POPUP));
        click(hud.chatButton);
        frame();
        assertTrue(shown(PopupType.MESSAGE_POPUP));
    }

    @Test
    public void theZoneButtonNamesTheZoneAndAsksForTheZones() throws Exception {
        assertTrue(texts(drawn(hud.zoneButton)).contains("Khu vực " + GameWorld.zoneId));
        click(hud.zoneButton);
        until(() -> shown(PopupType.ZONE_POPUP));
    }

    @Test
    public void anItemSlotShowsTheItemsIconFrameCountAndEnchantResult() throws Exception {
        click(hud.menuButton);
        menu.MenuPanel character = popups.findPopup(menu.MenuPanel.class);
        click(character.findTab(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab.class));
        frame();
        // The first bag slot that holds a stack of more than one.
        SlotItem stack = GameHarness.find(character, SlotItem.class, slot -> slot.getItem() != null && slot.getItem().quantity > 1);
        List<Object[]> calls = drawn(stack);
        // the slot's frame: the checked one's stands out
        assertTrue(drewPatch(calls, stack.isChecked() ? "ui/103" : "ui/99"));
        assertTrue(drawnWidth(calls, stack.getItem().template.icon) > 0);
        assertTrue(texts(calls).toString(), texts(calls).contains(String.valueOf(stack.getItem().quantity)));
        SlotItem one = GameHarness.find(character, SlotItem.class, slot -> slot.getItem() != null && slot.getItem().quantity == 1);
        // A single item draws no count, so no "1" text appears.
        assertFalse(texts(drawn(one)).contains("1"));

        // showResult(true) draws the enchant effect's success attachment, and showResult(false)
        // its fail attachment.
        stack.effects.showResult(true);
        assertTrue(drewEnchant(drawn(stack), "success"));
        stack.effects.showResult(false);
        assertTrue(drewEnchant(drawn(stack), "fail"));
    }

    @Test
    public void aQuickSlotTakesABagItemAndUsesOneAtATime() throws Exception {
        click(hud.menuButton);
        menu.MenuPanel character = popups.findPopup(menu.MenuPanel.class);
        click(character.findTab(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab.class));
        frame();
        SlotItem potions = GameHarness.find(character, SlotItem.class, slot -> slot.getItem() != null && "Bình máu".equals(slot.getItem().template.name));
        int count = potions.getItem().quantity;
        click(potions);
        com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup info = popups.findPopup(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup.class);
        until(info::isVisible);
        // The shortcut action sets the hint flag; the next tap on the shortcut button places the
        // item and clears the flag.
        click(info.findButton(com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionMenu.shortcut));
        assertTrue(GameConfig.showShortcutHint);
        // the character popup slides away, and the next touch, on the shortcut button, puts it
        // there; the popup comes back
        until(() -> !character.isVisible() && hud.isVisible());
        GameHarness.tapScreen(hud.shortcutButton, hud.shortcutButton.getWidth() / 2, hud.shortcutButton.getHeight() / 2);
        assertFalse(GameConfig.showShortcutHint);
        assertTrue(character.isVisible());
        popups.hideAll();
        // The shortcut button shows the bag count of the potions once placed.
        until(() -> texts(drawn(hud.shortcutButton)).contains(String.valueOf(count)));

        // One use lowers the count by one; an immediate second use only brings the cooldown notice
        // and leaves the count as it was.
        click(hud.shortcutButton);
        until(() -> texts(drawn(hud.shortcutButton)).contains(String.valueOf(count - 1)));
        click(hud.shortcutButton);
        until(() -> "Chưa hồi xong".equals(lastNotice()));
        assertTrue(texts(drawn(hud.shortcutButton)).contains(String.valueOf(count - 1)));
    }

    // --- what the user sees    // --- what the user sees    // --- what the user sees: the draws of a recording batch, read back as regions and texts

    /** The width the region of this key was drawn at (its left part, as bars draw), -1 if not. */
    static float drawnWidth(List<Object[]> calls, String key) {
        // Matches by texture and region x and y only, not by size, so a bar that draws only the
        // left part of its region still matches; the first match's call[6] is returned as the
        // drawn width.
        TextureRegion region = CachedTexture.get(key).loadRegion();
        for (Object[] call : calls) {
            if (call[0].equals("draw") && call[1] instanceof TextureRegion) {
                TextureRegion drawn = (TextureRegion) call[1];
                if (drawn.getTexture() == region.getTexture() && drawn.getRegionX() == region.getRegionX()
                        && drawn.getRegionY() == region.getRegionY()) return (float) call[6];
            }
        }
        return -1;
    }

    /** The texts drawn in the game's fonts, one a draw. */
    static List<String> texts(List<Object[]> calls) {
        List<String> texts = new ArrayList<>();
        for (Object[] call : calls) {
            // Only draws of the form (Texture, float[] vertices, offset, count) are read; in that
            // layout call[3] is the offset and call[4] the float count.
            if (!call[0].equals("draw") || !(call[1] instanceof Texture) || !(call[2] instanceof float[])) continue;
            // Each font whose texture is the drawn one adds one string, so a draw can yield none
            // or several.
            for (BitmapFont font : new BitmapFont[]{FontConfig.fontShadow, FontConfig.missFont, FontConfig.critFont}) {
                if (font.getRegion().getTexture() != call[1]) continue;
                float[] vertices = (float[]) call[2];
                StringBuilder text = new StringBuilder();
                // Steps 20 floats per glyph quad: four vertices of x, y, colour, u, v. Offsets 3
                // and 4 are the first vertex's u and v, so "40/100" is six quads and six
                // characters.
                for (int i = (int) call[3]; i < (int) call[3] + (int) call[4]; i += 20) {
                    for (BitmapFont.Glyph[] page : font.getData().glyphs) {
                        if (page == null) continue;
                        for (BitmapFont.Glyph glyph : page) {
                            // A glyph matches on an equal u and a v equal to either its v or its
                            // v2; its id is appended as a char.
                            if (glyph != null && glyph.u == vertices[i + 3] && (glyph.v == vertices[i + 4] || glyph.v2 == vertices[i + 4])) {
                                text.append((char) glyph.id);
                            }
                        }
                    }
                }
                // A draw with no matching glyph still adds an empty string.
                texts.add(text.toString());
            }
        }
        return texts;
    }

    /** A disc of the shape drawer: a fan of many triangles in one draw. */
    static boolean drewACircle(List<Object[]> calls) {
        // Counts draws of exactly 20 floats, one quad each; 32 or more in one recording counts as
        // a disc.
        int triangles = 0;
        for (Object[] call : calls) {
            if (call[0].equals("draw") && call[2] instanceof float[] && (int) call[4] == 20) triangles++;
        }
        return triangles >= 32;
    }

    /** A touch of the stage on the actor at its local (x, y). */
    static void touch(Actor actor, InputEvent.Type type, float x, float y) {
        // Converts the actor-local point to stage coordinates, as the event carries stage
        // positions.
        com.badlogic.gdx.math.Vector2 at = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(x, y));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(at.x);
        event.setStageY(at.y);
        event.setPointer(0);
        // fire delivers the event to the actor and its ancestors without the stage's hit test, so
        // nothing drawn over the actor can catch it.
        actor.fire(event);
    }

    /** The share of the actor's box that the black sweep of a cooldown (a PolygonSprite) covers. */
    static float sweptShare(List<Object[]> calls, Actor actor) {
        float area = 0;
        for (Object[] call : calls) {
            // Only vertex arrays of exactly 60 floats are counted; other draws of the button are
            // ignored.
            if (!call[0].equals("draw") || !(call[2] instanceof float[]) || ((float[]) call[2]).length != 60) continue;
            float[] v = (float[]) call[2];
            for (int quad = 0; quad < (int) call[4]; quad += 20) {
                float twice = 0;
                for (int j = 0; j < 4; j++) {
                    // Shoelace formula over the quad's four vertices: a and b are consecutive
                    // corners (j = 3 wraps to corner 0), x at the offset and y one after. A 1×1
                    // square gives twice = 2, so an area of 1.
                    int a = quad + j * 5, b = quad + (j + 1) % 4 * 5;
                    twice += v[a] * v[b + 1] - v[b] * v[a + 1];
                }
                area += Math.abs(twice) / 2;
            }
        }
        // The summed area over the actor's box; a sweep covering a 40×40 button fully gives 1600 /
        // 1600 = 1.
        return area / (actor.getWidth() * actor.getHeight());
    }

    /** A nine-patch of the region of this key among the draws. */
    static boolean drewPatch(List<Object[]> calls, String key) {
        TextureRegion region = CachedTexture.get(key).loadRegion();
        for (Object[] call : calls) {
            if (call[0].equals("draw") && call[1] == region.getTexture() && call[2] instanceof float[]) {
                // Only the first vertex of the drawn range is tested: its u and v must lie inside
                // the region's bounds.
                float u = ((float[]) call[2])[(int) call[3] + 3];
                // V is compared with min and max because a region's v can be larger than its v2.
                if (u >= region.getU() && u <= region.getU2() && ((float[]) call[2])[(int) call[3] + 4] >= Math.min(region.getV(), region.getV2())
                        && ((float[]) call[2])[(int) call[3] + 4] <= Math.max(region.getV(), region.getV2())) return true;
            }
        }
        return false;
    }

    /** The enchant effect's attachment of this name (its region of ui/enchan.atlas) among the draws. */
    static boolean drewEnchant(List<Object[]> calls, String name) {
        // The atlas is loaded again on each call, and the region is looked up by attachment name.
        com.badlogic.gdx.graphics.g2d.TextureAtlas atlas = new com.badlogic.gdx.graphics.g2d.TextureAtlas("ui/enchan.atlas");
        TextureRegion region = atlas.findRegion(name);
        for (Object[] call : calls) {
            if (call[0].equals("draw") && call[2] instanceof float[] && (int) call[4] == 20) {
                float[] v = (float[]) call[2];
                // Takes the lowest and highest u over the first three vertices (offsets 3, 8 and
                // 13 of a 20-float quad); they must equal the region's u and u2 to within 1e-4.
                float low = Math.min(v[3], Math.min(v[8], v[13])), high = Math.max(v[3], Math.max(v[8], v[13]));
                if (Math.abs(low - region.getU()) < 1e-4 && Math.abs(high - region.getU2()) < 1e-4) return true;
            }
        }
        return false;
    }

    static Cooldowns.Cooldown buff(String title) {
        // Returns the first cooldown in the world list with this title, or null if there is none.
        for (Cooldowns.Cooldown cooldown : GameWorld.cooldowns) if (cooldown.data.title.equals(title)) return cooldown;
        return null;
    }

    /** The last notice the message bar was given. */
    static String lastNotice() {
        com.badlogic.gdx.utils.Queue<?> queued = (com.badlogic.gdx.utils.Queue<?>) field(hud.messageBar, "pendingMessages");
        // A queued notice is newer than the one on screen, so the last queued one wins; with an
        // empty queue, the current text is returned.
        return queued.size > 0 ? (String) queued.last() : (String) field(hud.messageBar, "currentText");
    }

    static boolean shown(PopupType type) {
        for (Actor actor : popups.getChildren()) {
            // Counts only visible Popup children of the manager with this type; hidden popups that
            // are still attached don't count.
            if (actor instanceof Popup && ((Popup) actor).popupType == type && actor.isVisible()) return true;
        }
        return false;
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class, not its superclasses; a field it
            // can't find or read becomes an AssertionError that fails the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Object owner, String name, Object value) {
        try {
            // Same lookup rules as field; the value is set on the instance through reflection, so
            // private state such as the toolbar's toggleTime can be moved.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

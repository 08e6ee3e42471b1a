/*
 * Drives the whole game client headless against the server that GameHarness runs. A class-wide
 * setup logs in through the main screen's panels, creates a character and waits for the game
 * screen to fill its world. Each test then acts through the fake input device or the UI, and
 * checks three things: the world's state, the server's view read through WorldView, and what the
 * renderer drew. Device replaces Gdx.input, and a proxy batch records the draw calls of the latest
 * frame into drawn, which drawnAt and textOver search. Tests share static state and the player's
 * position, map and inventory, so their name order matters. frames, settle and standAt pace real
 * time, because the physics steps by the clock.
 */
package com.dravorio.quasavik.screens.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.GameHarness;
import com.dravorio.Rival;
import com.dravorio.HeadlessGdx;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.inputs.InputController;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.ItemMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.WaypointLabel;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.butterfly.ButterflyVfx;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish.Fish;
import com.dravorio.quasavik.screens.mainscreen.MainScreen;
import com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.TransactionPopup;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField;
import gameserver.WorldView;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.frame;
import static com.dravorio.GameHarness.until;
import static org.junit.Assert.*;

/**
 * The world's jobs as the game runs them: logged in once, on the stand-in server's first
 * map, then its second; the tests run in their order, each from where the last one left the player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {
    /** The device: keys, buttons and the pointer that a test sets, and the screen's processor. */
    static class Device extends MockInput {
        /**
         * keys holds the key codes now held down; justPressed holds codes pressed since the last
         * frame, where -1 is used for the left mouse button; frames clears justPressed after each
         * frame, so a press is seen only once.
         */
        final Set<Integer> keys = new HashSet<>(), justPressed = new HashSet<>();
        boolean button;
        int x, y;
        InputProcessor processor;

        @Override public boolean isKeyPressed(int key) { return keys.contains(key); }
        @Override public boolean isKeyJustPressed(int key) { return justPressed.contains(key); }
        /**
         * Only button 0 is modelled: it reads as pressed while button is set, and any other button
         * is never pressed.
         */
        @Override public boolean isButtonPressed(int b) { return button && b == 0; }
        @Override public boolean isButtonJustPressed(int b) { return justPressed.contains(-1) && b == 0; }
        @Override public int getX() { return x; }
        @Override public int getY() { return y; }
        /**
         * Keeping the processor the screen installs lets tap and key call touchDown, touchUp,
         * keyDown and keyUp on it directly, instead of going through polling.
         */
        @Override public void setInputProcessor(InputProcessor p) { processor = p; }
        @Override public InputProcessor getInputProcessor() { return processor; }
    }

    /**
     * One device serves the whole class; enterTheWorld installs it as Gdx.input, and the tests
     * change its fields.
     */
    static final Device device = new Device();
    static GameScreen screen;

    @BeforeClass
    public static void enterTheWorld() throws Exception {
        HeadlessGdx.start();
        // a 1920 x 1080 screen, so that the cameras project
        Gdx.graphics = HeadlessGdx.screen();
        // keys bound as the settings' key-binding tab binds them (there are no defaults)
        int[] keys = {Input.Keys.W, Input.Keys.A, Input.Keys.S, Input.Keys.D, Input.Keys.NUM_1, Input.Keys.J, Input.Keys.NUM_2, Input.Keys.TAB};
        // The eight codes fill indexes 0 to 7 of GameSettings.serverPings; hold and key index that
        // array by binding, so 0 is W, 3 is D and 7 is TAB.
        System.arraycopy(keys, 0, GameSettings.serverPings, 0, keys.length);
        GameApp app = GameHarness.start();
        Gdx.input = device;
        app.resize(1920, 1080);
        // Each until waits for its condition; the login form is filled only once the main screen
        // is showing and its login panel sits on a stage.
        until(() -> app.getScreen() instanceof MainScreen);
        MainScreenEntity panels = app.getMainScreen().panelManager;
        until(() -> panels.loginPanel.isVisible() && panels.loginPanel.getStage() != null);
        find(panels.loginPanel, PasswordRow.class, row -> true).getTextField().setText("walker");
        // The first lookup matches any PasswordRow and gets the name; this second lookup finds the
        // row still empty and puts the password there.
        find(panels.loginPanel, PasswordRow.class, row -> row.getText().isEmpty()).getTextField().setText("secret");
        click(find(panels.loginPanel, TextButton.class, button -> "Đăng nhập".equals(GameHarness.text(button))));
        until(() -> panels.playerPanel.isVisible()
                && find(panels.playerPanel, HoverButton.class, b -> b.getClass().getSimpleName().equals("CreateButton")) != null);
        find(panels.playerPanel, StyledTextField.class, field -> true).setText("Lữ Khách");
        click(find(panels.playerPanel, HoverButton.class, b -> b.getClass().getSimpleName().equals("CreateButton")));
        click(find(panels.playerPanel, TextButton.class, button -> "Tạo nhân vật".equals(GameHarness.text(button))));
        // Setup returns only once the game screen is current, the local player exists and NPCs and
        // map items have arrived, so the first test starts in a filled world.
        until(() -> app.getScreen() == app.getGameScreen() && Player.getInstance() != null && !GameWorld.npcs.isEmpty()
                && !GameWorld.mapItems.isEmpty());
        screen = app.getGameScreen();
        // what the world draws is noted, frame by frame
        Batch real = screen.getRenderer().getBatch();
        // Every Batch call goes through this proxy to the real batch, and draw calls are also
        // recorded, so tests can check where things were drawn without reading pixels.
        screen.getRenderer().setBatch((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[]{Batch.class},
                (proxy, method, args) -> {
                    // drawn is cleared only on the first begin of a new frame id, so several
                    // begin/end passes within one frame all add to the same list; drawnIn
                    // remembers which frame the list belongs to.
                    if (method.getName().equals("begin") && Gdx.graphics.getFrameId() != drawnIn) {
                        drawn.clear();
                        drawnIn = Gdx.graphics.getFrameId();
                    }
                    // The argument array is copied into the list; the objects inside it are not
                    // copied.
                    if (method.getName().equals("draw")) drawn.add(args.clone());
                    try {
                        return method.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping the reflective wrapper rethrows the batch's own exception, so
                        // a failure while drawing keeps its real type in the test report.
                        throw e.getCause();
                    }
                }));
    }

    /** The draws of the last frame. */
    static final List<Object[]> drawn = new ArrayList<>();
    /**
     * -1 matches no frame id, so the very first begin clears the list.
     */
    static long drawnIn = -1;

    /** The centres (stage units) at which the last frame drew the region of this key. */
    static List<Vector2> drawnAt(String key) {
        // A draw counts when it uses the same texture at the same U/V origin, whichever
        // TextureRegion object was passed.
        TextureRegion region = CachedTexture.get(key).loadRegion();
        List<Vector2> at = new ArrayList<>();
        for (Object[] call : drawn) {
            if (!(call[0] instanceof TextureRegion)) continue;
            TextureRegion r = (TextureRegion) call[0];
            if (r.getTexture() != region.getTexture() || r.getU() != region.getU() || r.getV() != region.getV()) continue;
            // draw(region, x, y, width, height) has 5 arguments, with the width at index 3; the
            // longer forms put originX and originY first, moving the width to index 5.
            int w = call.length == 5 ? 3 : 5;
            // Example: a 5-argument call (region, 10, 20, 4, 6) yields the centre (12, 23).
            at.add(new Vector2((float) call[1] + (float) call[w] / 2, (float) call[2] + (float) call[w + 1] / 2));
        }
        return at;
    }

    /** The stage point (as drawn) of a world point. */
    static Vector2 onStage(Vector2 world) {
        Vector3 point = new Vector3(world, 0);
        screen.getRenderer().convertWorldToStage(point);
        return new Vector2(point.x, point.y);
    }

    /** A tap (down, then up) on the screen point that shows this world point. */
    static void tap(Vector2 world) throws InterruptedException {
        settle();
        // project gives screen coordinates with y growing upward, from the bottom of the 1920 x
        // 1080 view.
        Vector3 point = screen.getWorldCamera().project(new Vector3(world, 0));
        device.x = Math.round(point.x);
        // Input coordinates grow downward from the top, so y is flipped against the 1080-pixel
        // height.
        device.y = Math.round(1080 - point.y);
        // This checks that the game itself maps the pointer back to the same world point, within
        // 0.02 units, before the tap is sent.
        assertTrue(InputController.getInstance().getWorldTouchPosition().dst(world) < 0.02f);
        Vector2 stage = screen.getStage().screenToStageCoordinates(new Vector2(device.x, device.y));
        Actor hit = screen.getStage().hit(stage.x, stage.y, true);
        // The tap must land on the world and not on a HUD actor; a hit on a plain Group is
        // allowed.
        assertTrue("the HUD is not over it: " + hit, hit == null || hit.getClass() == Group.class);
        // (GameHarness.click fires at an actor and leaves the stage its touch focus)
        screen.getStage().cancelTouchFocus();
        device.processor.touchDown(device.x, device.y, 0, 0);
        device.processor.touchUp(device.x, device.y, 0, 0);
        // The frames after the tap let the game act on it before the caller checks the result.
        frames(50);
    }

    /** Frames until the camera has followed the player. */
    static void settle() throws InterruptedException {
        // A NaN x never equals the camera, so the first poll counts as movement; the wait ends
        // once the camera has stayed within 0.001 for more than 100 ms.
        Vector3 camera = new Vector3(Float.NaN, 0, 0);
        long[] since = {0};
        until(() -> {
            if (!camera.epsilonEquals(screen.getWorldCamera().position, 0.001f)) since[0] = System.currentTimeMillis();
            camera.set(screen.getWorldCamera().position);
            return System.currentTimeMillis() - since[0] > 100;
        });
    }

    static void key(int binding) throws InterruptedException {
        // Unlike hold, this sends key events straight to the processor, and device.keys stays
        // untouched.
        device.processor.keyDown(GameSettings.serverPings[binding]);
        device.processor.keyUp(GameSettings.serverPings[binding]);
        frames(50);
    }

    /** Frames for a while (real time: the physics steps by the clock). */
    static void frames(long millis) throws InterruptedException {
        // The number of frames depends on how long each frame takes plus the 5 ms sleep, not on
        // millis alone.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frame();
            // Clearing after the first frame makes a press last exactly one frame, as
            // isKeyJustPressed expects.
            device.justPressed.clear();
            Thread.sleep(5);
        }
    }

    @Test
    public void aEnteringTheMapBuildsItsGroundPlatformsAndBackgroundAndPlacesWhatTheServerSent() throws Exception {
        // Counts the map body's fixtures by the kind stored as their user data, then checks the
        // tile grid, the layers and what the server placed.
        GameMap map = screen.gameMap;
        assertEquals(1, map.index);
        assertEquals(3000f, map.getWidth(), 0);
        int oneWay = 0, solid = 0;
        for (Fixture fixture : map.getActor().getBody().getBody().getFixtureList()) {
            if (fixture.getUserData() == GameMap.BodyKind.ONEWAY) oneWay++;
            if (fixture.getUserData() == GameMap.BodyKind.NORMAL) solid++;
        }
        assertEquals(2, oneWay);
        assertEquals(4, solid);
        assertEquals("eight rows of 30 tiles: the ground and the platforms", 240, map.grid.chunks.first().size);
        assertEquals(1, map.layers.size);
        // A few frames make sure a frame has been drawn and recorded before the background is
        // looked for.
        frames(50);
        assertFalse("the background shows", drawnAt("backgrounds/sky").isEmpty());
        assertEquals("Rừng Xanh", map.mapObjects.first().label);
        assertEquals(4, GameWorld.npcs.size);
        assertEquals(1, GameWorld.animals.size);
        assertEquals(1, GameWorld.plants.size);
        assertEquals(1, GameWorld.mapItems.size);
        assertTrue(GameWorld.players.contains(Player.getInstance(), true));
        assertEquals(new Vector2(10, 2), GameWorld.npcs.first().getPosition());
        assertEquals(16f, GameWorld.plants.first().getPosition().x, 0);
    }

    @Test
    public void aTheUpgradingNpcShowsItsLevelAndOneItemMoreMadeEachTimePerItem() throws Exception {
        // Index 3 is taken as the upgrader; kind 18 confirms that it is the right NPC.
        Npc upgrader = GameWorld.npcs.get(3);
        assertEquals(18, upgrader.template.kind);
        standAt(upgrader.getPosition().x - 1, 2);
        settle();
        // The count must already lie between 0 and 59, and then go up by exactly one while until
        // waits.
        int made = made();
        assertTrue("made: " + made, made >= 0 && made < 60);
        assertTrue(GameHarness.drawnTexts().contains("Thợ Nâng Cấp cấp 3"));
        until(() -> made() == made + 1);
    }

    /** How many items the upgrading NPC shows made, of 60 (-1: no such line drawn). */
    static int made() {
        try {
            for (String text : GameHarness.drawnTexts()) {
                // The prefix is 18 characters long, so "Có thể thu hoạch (12/60)" yields 12.
                if (text.startsWith("Có thể thu hoạch (") && text.contains("/60)")) return Integer.parseInt(text.substring(18, text.indexOf('/')));
            }
            return -1;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A key binding (GameSettings.serverPings: 0 up, 1 left, 2 down, 3 right ...) held for a while. */
    static void hold(int binding, long millis) throws InterruptedException {
        // The key is held for all of millis but counts as just pressed only in the first frame, so
        // it acts like a single press that is then held.
        int key = GameSettings.serverPings[binding];
        device.keys.add(key);
        device.justPressed.add(key);
        frames(millis);
        device.keys.remove(key);
    }

    static Player me() {
        return Player.getInstance();
    }

    /** The player put at a place, frames until it stands still. */
    static void standAt(float x, float y) throws InterruptedException {
        // The velocity is zeroed so the player does not carry motion from earlier tests into the
        // fall.
        me().setPosition(x, y);
        me().body.getBody().setLinearVelocity(0, 0);
        frames(150);
        float[] last = {Float.NaN};
        until(() -> {
            // Still means the height did not change between two polls and the speed is under 0.01;
            // last starts as NaN, so the first poll can never pass.
            boolean still = me().getPosition().y == last[0];
            last[0] = me().getPosition().y;
            return still && me().body.getBody().getLinearVelocity().isZero(0.01f);
        });
    }

    @Test
    public void bThePlayerRunsJumpsTwiceInTheAirAndItsMovesReachTheServer() throws Exception {
        standAt(4, 2);
        // Holds right for 500 ms, then lets the player coast to a stop; the server's x must then
        // match within 0.01, which shows the moves reached it.
        hold(3, 500);
        frames(200);
        float x = me().getPosition().x;
        assertTrue("ran right: " + x, x > 5);
        until(() -> Math.abs(WorldView.x(GameHarness.server) - me().getPosition().x) < 0.01f);

        float ground = me().getPosition().y;
        // A 100 ms hold of binding 0 must lift the player more than 0.3 above the ground.
        hold(0, 100);
        assertTrue("jumped", me().getPosition().y > ground + 0.3f);
        Vector2 velocity = me().body.getBody().getLinearVelocity();
        until(() -> velocity.y < 0);
        // After the rise turns into a fall, a second press must push upward again, but a third
        // must not: the check waits for each fall first.
        hold(0, 50);
        assertTrue("jumped again in the air", velocity.y > 0);
        until(() -> velocity.y < 0);
        hold(0, 50);
        assertTrue("but not a third time", velocity.y < 0);
    }

    @Test
    public void cThePlayerDropsThroughAOneWayPlatformAndJumpsUpThroughIt() throws Exception {
        // Dropped from 5.5, the player must come to rest on the platform at about 4.8.
        standAt(10, 5.5f);
        assertEquals("stands on the platform", 4.8f, me().getPosition().y, 0.05f);
        // Holding down for 1.5 s must take the player through the platform to the ground at 2.
        hold(2, 1500);
        assertEquals("dropped to the ground", 2f, me().getPosition().y, 0.05f);
        hold(0, 100);
        Vector2 velocity = me().body.getBody().getLinearVelocity();
        until(() -> velocity.y < 0);
        // After the jump, the test waits for the fall and then for vertical speed exactly 0, which
        // is the landing.
        until(() -> velocity.y == 0);
        assertEquals("jumped up through it and landed on it", 4.8f, me().getPosition().y, 0.05f);
    }

    @Test
    public void dTheTargetKeyCyclesThroughWhatIsNearInTheOrderOfTheCode() throws Exception {
        standAt(7.5f, 2);
        // Clearing the target makes the first TAB press start the cycle from its beginning.
        GameWorld.setTarget(null);
        key(7);
        assertSame("items come before NPCs", GameWorld.mapItems.first(), GameWorld.selectedTarget);
        key(7);
        assertSame(GameWorld.npcs.first(), GameWorld.selectedTarget);
    }

    @Test
    public void eATapSelectsAnItemAndActingOnItWalksToItPicksItUpAndItFliesToThePlayer() throws Exception {
        standAt(10.5f, 2);
        ItemMap item = GameWorld.mapItems.first();
        // An NPC is selected first, so the assert after the tap shows that the tap itself changed
        // the selection.
        GameWorld.setTarget(GameWorld.npcs.first());
        tap(item.getCenter());
        assertSame(item, GameWorld.selectedTarget);
        click(screen.ui.panel.actionButton);
        // The action button starts the walk and the pickup; the wait ends when the item has left
        // the world's list.
        until(() -> GameWorld.mapItems.isEmpty());
        assertTrue("walked to it", me().getPosition().x < 10);
        assertTrue("the server keeps it", WorldView.holds(GameHarness.server, 1));
        assertTrue("flew into the player", item.getPosition().dst(me().getPosition()) < 0.3f);
        assertFalse("back in its pool", item.isActive());
        // Kept for test h, which checks that the pool hands out this same object again for the
        // crop.
        picked = item;
    }

    static ItemMap picked;

    @Test
    public void fTheInteractButtonOfANearbyNpcOpensItsMenu() throws Exception {
        Npc npc = GameWorld.npcs.first();
        standAt(npc.getPosition().x + 0.3f, 2);
        frames(50);
        // The tap lands 0.2 units further left and 0.25 higher than the point half the NPC's width
        // left and half its height up from its position, where its interact button is expected.
        tap(new Vector2(npc.getPosition().x - npc.getWidth() / 2 - 0.2f, npc.getPosition().y + npc.getHeight() / 2 + 0.25f));
        ItemListPopup menu = screen.ui.popupManager.findPopup(ItemListPopup.class);
        until(menu::isVisible);
        screen.ui.popupManager.hideAll();
        // Hiding every popup and running frames leaves no menu open for the next test.
        frames(300);
    }

    @Test
    public void gTheAnimalsButtonGrowsItFasterAndTendingItMovesItToItsNextStage() throws Exception {
        Animal animal = GameWorld.animals.first();
        assertSame("the server gave it to this player", animal, GameWorld.mainAnimal);
        standAt(animal.getPosition().x, 2);
        settle();
        // The first recorded ui/220 draw is taken as the growth button, and its x must lie within
        // 8 stage units of the animal's.
        Vector2 button = drawnAt("ui/220").get(0);
        assertEquals("drawn over the animal", onStage(animal.getPosition()).x, button.x, 8);
        // The button's stage centre becomes a screen point, and a polled mouse press is faked
        // there: button held and -1 in justPressed for one frame, then released after 30 ms.
        Vector2 at = screen.getStage().stageToScreenCoordinates(button.cpy());
        device.x = Math.round(at.x);
        device.y = Math.round(at.y);
        device.button = true;
        device.justPressed.add(-1);
        frames(30);
        device.button = false;
        // The button should disappear once the slot's start time plus its duration has passed.
        until(() -> animal.slot.startTime + animal.slot.duration <= System.currentTimeMillis());
        frames(50);
        assertTrue("the button goes once the stage's time is up", drawnAt("ui/220").isEmpty());

        GameWorld.setTarget(animal);
        // the animal wanders on while the player walks to where it stood
        Vector2 spot = animal.getPosition().cpy();
        click(screen.ui.panel.actionButton);
        // Slot index 1 is the next stage, which the server sets after the tending.
        until(() -> animal.slot.index == 1);
        assertTrue("walked to it", me().getPosition().dst(spot) < 2);
    }

    @Test
    public void hActingOnAPlantWalksToItAndHarvestsItUnderAProgressBarThenItsCropLiesThereFromThePool() throws Exception {
        Plant plant = GameWorld.plants.first();
        standAt(plant.getPosition().x - 4, 2);
        GameWorld.setTarget(plant);
        click(screen.ui.panel.actionButton);
        // Waits for the harvest progress to start, then checks that the player walked within 2
        // units of the plant.
        until(() -> me().harvest.active);
        assertTrue("walked to it", me().distanceTo(plant) < 2);
        until(() -> GameWorld.plants.isEmpty());
        assertFalse("back in its pool", plant.isActive());
        until(() -> !GameWorld.mapItems.isEmpty());
        ItemMap crop = GameWorld.mapItems.first();
        // The crop must be the same object picked up in test e, back from its pool, and lie at x
        // 16, the plant's x from test a.
        assertSame("the item that was picked up, taken back by its pool", picked, crop);
        assertEquals(16f, crop.getPosition().x, 0.01f);
        until(() -> !me().harvest.active);
    }

    @Test
    public void iANearbyChatLineShowsInABubbleOverItsSpeaker() throws Exception {
        frames(50);
        assertTrue(drawnAt("ui/149").isEmpty());
        // A local chat line is sent through the packet sender; the bubble region ui/149 must then
        // be drawn centred on the player within 1 unit, and above the top of the head.
        PacketSender.getInstance().sendChat(ChatMessage.ChatChannel.LOCAL, "Chào cả làng");
        until(() -> !drawnAt("ui/149").isEmpty());
        Vector2 bubble = drawnAt("ui/149").get(0);
        Vector2 head = onStage(new Vector2(me().getPosition()).add(0, me().getHeight()));
        assertEquals(head.x, bubble.x, 1);
        assertTrue("over the head", bubble.y > head.y);
    }

    @Test
    public void jTheBarsOverAnEntityFollowIt() throws Exception {
        Animal animal = GameWorld.animals.first();
        standAt(animal.getPosition().x, 2);
        // the camera eases after the player, who may have come from far off; the renderer culls what is off-screen
        settle();
        GameWorld.setTarget(animal);
        float start = animal.getPosition().x;
        // The first pass checks the animal where it stands; the second waits until it has moved
        // more than 0.5 from there, so the bars are shown following it.
        for (int i = 0; i < 2; i++) {
            if (i == 1) until(() -> Math.abs(animal.getPosition().x - start) > 0.5f);
            frames(20);
            float x = onStage(animal.getPosition()).x;
            assertEquals("the target's marker", x, drawnAt("ui/150").get(0).x, 8);
            assertEquals("the growth button", x, drawnAt("ui/220").get(0).x, 8);
            // The growth button must sit above the animal's feet as drawn.
            assertTrue("stacked", drawnAt("ui/220").get(0).y > onStage(animal.getPosition()).y);
        }
    }

    @Test
    public void kAnAnimalTurnsBackAtTheEdgeOfTheGroundItWalksOn() throws Exception {
        Animal animal = GameWorld.animals.first();
        // Placed on the raised part at 11.6 facing right, the animal must walk 1 unit in total
        // within 10 s and stay between 7.8 and 12.2 the whole time, so it has to turn before the
        // edge.
        animal.setPosition(11.6f, 4.8f);
        animal.setDirection(Direction.RIGHT);
        float path = 0;
        for (long end = System.currentTimeMillis() + 10000; path < 1; ) {
            assertTrue("walks", System.currentTimeMillis() < end);
            float x = animal.getPosition().x;
            frames(20);
            path += Math.abs(animal.getPosition().x - x);
            assertTrue("on the platform: " + animal.getPosition(), animal.getPosition().x > 7.8f && animal.getPosition().x < 12.2f);
        }
    }

    @Test
    public void lButterfliesAndFishMoveByTheirSteeringWithinTheirBounds() throws Exception {
        // one more butterfly, as the screen makes its three
        ButterflyVfx butterfly = new ButterflyVfx(screen);
        assertEquals(2, screen.gameMap.fish.size);
        List<GameObject> swimmers = new ArrayList<>();
        for (Fish fish : screen.gameMap.fish) swimmers.add(fish);
        swimmers.add(butterfly);
        // path sums the distance covered in 20 ms steps over 1.5 s: indexes 0 and 1 are the fish,
        // 2 is the butterfly.
        float[] path = new float[3];
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            Vector2[] from = new Vector2[3];
            for (int i = 0; i < 3; i++) from[i] = swimmers.get(i).getPosition().cpy();
            frames(20);
            for (int i = 0; i < 3; i++) path[i] += swimmers.get(i).getPosition().dst(from[i]);
            for (Fish fish : screen.gameMap.fish) assertTrue("in its water", fish.bounds.contains(fish.getPosition()));
            // The butterfly must stay within the rectangle from (-1, -1), 32 wide and 14 high.
            assertTrue("over the map", new Rectangle(-1, -1, 32, 14).contains(butterfly.getPosition()));
        }
        assertTrue("swim", path[0] > 0.3f && path[1] > 0.3f);
        assertTrue("flies", path[2] > 0.5f);
    }

    @Test
    public void lTappingTheSelectedOtherPlayerOpensTheActionsOnHimBesideHimAndTheGiftOpensTheTrade() throws Exception {
        // Rival connects a second player; finally closes it on any outcome, and the last line
        // waits for the world to be back to one player for the later tests.
        Rival rival = new Rival();
        try {
            until(() -> GameWorld.players.size == 2);
            // Takes whichever of the two players is not the local one.
            Player him = GameWorld.players.get(GameWorld.players.get(0) == me() ? 1 : 0);
            rival.moveTo(18, 2);
            until(() -> Math.abs(him.getPosition().x - 18) < 0.1f);
            standAt(19.8f, 2);
            // The first tap only selects him, so the menu must still be hidden; the second tap on
            // the selected player opens it.
            tap(him.getCenter().cpy());
            assertSame(him, GameWorld.selectedTarget);
            PlayerMenuPopup menu = screen.ui.popupManager.findPopup(PlayerMenuPopup.class);
            assertFalse(menu.isVisible());
            tap(him.getCenter().cpy());
            assertTrue(menu.isVisible());
            // The menu's vertical middle must be within 1 unit of his centre, and its left edge to
            // the right of him.
            assertEquals("beside him", onStage(him.getCenter()).y, menu.getY() + menu.getHeight() / 2, 1);
            assertTrue("on his right, towards the middle", menu.getX() > onStage(him.getCenter()).x);
            List<String> labels = new ArrayList<>();
            // ArrayList.add always returns true, so the predicate is never true, no button
            // matches, and every button the search visits adds its label in order.
            find(menu, TextButton.class, button -> !labels.add(GameHarness.text(button)));
            assertEquals(List.of("Xem thông tin", "Kết bạn", "Mời vào tổ đội", "Mời vào bộ lạc", "Tặng quà", "Thách thức"), labels);
            click(find(menu, TextButton.class, button -> "Tặng quà".equals(GameHarness.text(button))));
            // The trade must open with the rival's id as partner; cancelling it and waiting for
            // the popup to close leaves no trade for later tests.
            until(() -> screen.ui.popupManager.findPopup(TransactionPopup.class).isVisible() && GameWorld.trade.partnerId == rival.id);
            PacketSender.getInstance().cancelTrade();
            until(() -> !screen.ui.popupManager.findPopup(TransactionPopup.class).isVisible());
        } finally {
            rival.close();
        }
        until(() -> GameWorld.players.size == 1);
    }

    /**
     * The z sorts this after lTapping... and before the m test, which leaves this map.
     */
    @Test
    public void lzAWaypointsLabelTakesNoTouchOnceThePlayerIsFarFromIt() throws Exception {
        WaypointLabel waypoint = screen.gameMap.mapObjects.first();
        standAt(waypoint.getPosition().x - 3, 2);
        settle();
        // The label's bounds are a private field, read by reflection; their centre is turned into
        // a screen point while the player is 3 units away.
        java.lang.reflect.Field bounds = WaypointLabel.class.getDeclaredField("bounds");
        bounds.setAccessible(true);
        Vector2 label = screen.getStage().stageToScreenCoordinates(((Rectangle) bounds.get(waypoint)).getCenter(new Vector2()));
        // Moving 12 units away and settling moves the camera; the touch at the earlier point must
        // then be refused.
        standAt(waypoint.getPosition().x - 12, 2);
        settle();
        // the game screen offers each touch to the waypoints' labels
        assertFalse(waypoint.touchDown(Math.round(label.x), Math.round(label.y), 0, 0));
    }

    @Test
    public void mTouchingAWaypointAsksTheServerToChangeMapAndThePoolsTakeBackWhatWasOnTheOldOne() throws Exception {
        // The first map's NPC and animal are kept so that, after the change, they can be checked
        // as back in their pools.
        Npc npc = GameWorld.npcs.first();
        Animal animal = GameWorld.animals.first();
        standAt(27, 2);
        // Right is held through device.keys, with no frames call, until the screen reports map 2.
        int right = GameSettings.serverPings[3];
        device.keys.add(right);
        until(() -> screen.gameMap.index == 2);
        device.keys.remove(right);
        assertEquals(2, WorldView.map(GameHarness.server));
        assertEquals("Rừng Xanh", screen.gameMap.label);
        assertTrue(GameWorld.npcs.isEmpty());
        assertFalse(npc.isActive());
        assertFalse(animal.isActive());
        assertTrue(screen.gameMap.fish.isEmpty());
        until(() -> GameWorld.mobs.size == 3);
        // The player must enter the new map at about x 2, within 0.3.
        assertEquals(2f, me().getPosition().x, 0.3f);
    }

    @Test
    public void nARestrictedWaypointStopsThePlayerWithoutItsKey() throws Exception {
        // Holding right for 1.5 s from 21 must leave the player short of 23.2 and the server still
        // on map 2.
        standAt(21, 2);
        hold(3, 1500);
        assertTrue("stopped before it: " + me().getPosition().x, me().getPosition().x < 23.2f);
        assertEquals(2, WorldView.map(GameHarness.server));
    }

    @Test
    public void oTheSelectedSkillWalksIntoRangeOfTheTargetAndUsesItOnIt() throws Exception {
        Mob slime = GameWorld.mobs.first();
        standAt(slime.getPosition().x + 6, 2);
        float start = me().getPosition().x;
        GameWorld.setTarget(slime);
        // Selects skill cell 0 with the slime as target; the wait ends when a damage, critical or
        // miss text shows over the slime.
        click(screen.ui.panel.skillBar.cells[0]);
        until(() -> textOver(slime, FontConfig.dameFont, FontConfig.critFont, FontConfig.missFont));
        assertTrue("walked towards it", me().getPosition().x < start - 2);
        // The client's hp for the slime must equal the server's.
        assertEquals("as the server keeps it", WorldView.hp(GameHarness.server, 2, 1, 1), slime.combatant.hp);
    }

    @Test
    public void pDamageCriticalAndMissTextsFloatOverTheHitEntity() throws Exception {
        Mob boss = GameWorld.mobs.get(2);
        standAt(boss.getPosition().x - 2, 2);
        settle();
        // Three hits are made on the server in turn, each followed by a wait for its text in the
        // expected font: damage, then critical, then miss; after them the boss must be at 440 hp.
        WorldView.hit(GameHarness.server, 1, 3, 480, 20, false);
        until(() -> textOver(boss, FontConfig.dameFont));
        WorldView.hit(GameHarness.server, 1, 3, 440, 40, true);
        until(() -> textOver(boss, FontConfig.critFont));
        WorldView.hit(GameHarness.server, 1, 3, 440, 0, false);
        until(() -> textOver(boss, FontConfig.missFont));
        assertEquals(440, boss.combatant.hp);
    }

    @Test
    public void qKillingAMobGivesExperienceAndItsLevelsPlayTheLevelUp() throws Exception {
        Mob slime = GameWorld.mobs.first();
        standAt(slime.getPosition().x + 1, 2);
        GameWorld.setTarget(slime);
        // The action button is clicked on every poll until the player's level-up effect is
        // enabled, so the attacks go on until the kill.
        until(() -> {
            click(screen.ui.panel.actionButton);
            return me().levelUpVfx.getEnabled();
        });
        assertTrue(slime.isDead());
        until(() -> textOver(me(), FontConfig.expFont));
        // its 60 hp: 12 for level 2, 24 for level 3, and 24 of the 36 that level 4 needs
        until(() -> GameWorld.stats.level == 3);
        assertEquals(24, GameWorld.stats.info.exp);
        assertEquals(36, GameWorld.stats.info.maxExp);
        assertEquals(3, me().info.level);
    }

    /** Whether the last frame drew text in one of these fonts centred over the entity, above its feet. */
    static boolean textOver(Entity entity, BitmapFont... fonts) {
        // The entity's feet are converted with the same world-to-stage mapping the draws use.
        Vector2 feet = onStage(entity.getPosition());
        for (Object[] call : drawn) {
            for (BitmapFont font : fonts) {
                // Only the vertex-array draw(texture, vertices, offset, count) counts, and only
                // with the texture of this font's region.
                if (call[0] != font.getRegion().getTexture() || !(call[1] instanceof float[])) continue;
                float[] vertices = (float[]) call[1];
                float left = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = Float.MAX_VALUE;
                // The vertices step by 5 floats, x and y first, so the loop takes the run's left,
                // right and bottom edges.
                for (int i = (int) call[2]; i < (int) call[2] + (int) call[3]; i += 5) {
                    left = Math.min(left, vertices[i]);
                    right = Math.max(right, vertices[i]);
                    bottom = Math.min(bottom, vertices[i + 1]);
                }
                // Example: left 100 and right 140 give a middle of 120; with the feet at x 110 the
                // gap is 10, under 30, so it matches if the text's bottom is above the feet.
                if (Math.abs((left + right) / 2 - feet.x) < 30 && bottom > feet.y) return true;
            }
        }
        return false;
    }
}

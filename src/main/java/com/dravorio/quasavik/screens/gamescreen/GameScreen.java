/*
 * Runs the main play screen. Each frame it advances GameWorld, moves a free camera while the local
 * player is hidden, and draws hint overlays that dim the screen and frame one panel button. Input
 * arrives through a multiplexer in which this screen is the last processor, so its key and touch
 * handlers only see events that earlier processors did not consume. Key codes are matched against
 * entries of GameSettings.serverPings to trigger auto move, target cycling, skill cells and panel
 * buttons. Taps pick among the entities under the touch point, cycling through overlapping ones,
 * and otherwise fall back to map labels, NPC bubbles and a touch effect. onCreate builds the map,
 * UI layer, camera follower and hint overlay that the other methods rely on.
 */
package com.dravorio.quasavik.screens.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.gameobjects.utils.CameraFollower;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;
import com.dravorio.core.inputs.GameInputHandler;
import com.dravorio.core.inputs.DebugSelectionInput;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.GameLayer;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.ItemMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.WaypointLabel;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.TouchEffect;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.butterfly.ButterflyVfx;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup.PlayerMenuAction;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.HintOverlay;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class GameScreen extends com.dravorio.core.game.screens.GameScreen {

    /**
     * Wall-clock milliseconds recorded each time the screen is shown.
     */
    public long startTime;
    public GameMap gameMap;
    public GameLayer ui;
    public boolean active;

    public CameraFollower camera;
    public HintOverlay hintOverlay;

    /**
     * World-space point the camera follows while the local player is hidden; the vector is final
     * and is changed in place each frame.
     */
    public final Vector2 cameraOffset = new Vector2();

    /**
     * Pans the free camera from keys and the stick, then clamps it to the map; does nothing unless
     * a player exists and is hidden, so the follower keeps its normal target otherwise.
     */
    private void updateCameraOffset(float delta) {

        if (Player.getInstance() != null && Player.getInstance().hidden) {


            // Entries 0 and 2 of serverPings pan up and down, and 1 and 3 pan left and right, at 5
            // world units per second; for example, delta 0.016 moves the offset by 0.08.
            if (InputController.getInstance().isKeyPressed(GameSettings.serverPings[0])) {
                cameraOffset.y += delta * 5.0f;
            }

            if (InputController.getInstance().isKeyPressed(GameSettings.serverPings[2])) {
                cameraOffset.y -= delta * 5.0f;
            }

            if (InputController.getInstance().isKeyPressed(GameSettings.serverPings[1])) {
                cameraOffset.x -= delta * 5.0f;
            }

            if (InputController.getInstance().isKeyPressed(GameSettings.serverPings[3])) {
                cameraOffset.x += delta * 5.0f;
            }


            Vector2 stickDirection = InputController.getInstance().getDirection();
            // Stick input with a squared length at or below this small threshold is ignored, so a
            // resting stick does not drift the camera.
            if (stickDirection != null && stickDirection.len2() > 0.010000001f) {

                // Copied so that nor() below does not change the vector returned by getDirection.
                Vector2 dir = new Vector2(stickDirection);

                // Caps stick speed at 5 units per second; shorter inputs pan proportionally
                // slower.
                if (dir.len2() > 1f) dir.nor();
                cameraOffset.x += dir.x * 5f * delta;

                cameraOffset.y += dir.y * 5f * delta;
            }


            // Map size is divided by 100 to compare it with the camera viewport in world units.
            float mapWidth = gameMap.getWidth() / 100f;
            float mapHeight = gameMap.getHeight() / 100f;
            // This local shadows the camera field; the follower field is reached as this.camera
            // below.
            OrthographicCamera camera = getWorldCamera();
            float viewWidth = camera.viewportWidth * camera.zoom;
            float viewHeight = camera.viewportHeight * camera.zoom;


            // A map no wider than the view is centred. Otherwise the offset is kept at least half
            // a view from each edge: a 3000-wide map gives 30, a 20-wide view gives halfViewX 10,
            // so x stays within 10 to 20. A 1500-wide map gives 15 ≤ 20, so x is fixed at 7.5.
            if (mapWidth <= viewWidth) {
                cameraOffset.x = mapWidth / 2f;
            } else {
                float halfViewX = viewWidth / 2f;
                cameraOffset.x = Math.max(halfViewX, Math.min(cameraOffset.x, mapWidth - halfViewX));
            }

            if (mapHeight <= viewHeight) {
                cameraOffset.y = mapHeight / 2f;
            } else {
                float halfViewY = viewHeight / 2f;
                cameraOffset.y = Math.max(halfViewY, Math.min(cameraOffset.y, mapHeight - halfViewY));
            }

            this.camera.setTarget(cameraOffset.x, cameraOffset.y);
        }
    }

    /**
     * Returns true when anything was under the point, in which case the tap is consumed. Hits are
     * gathered in a fixed order (players, map items, mobs, NPCs, animals, plants). The main
     * player, hidden players and dead mobs or NPCs are skipped.
     */
    private boolean selectTarget(Vector2 screenPos) {
        Array<GameObject> hits = new Array<GameObject>();


        for (Player player : GameWorld.players) {
            if (player.isMainPlayer() || player.hidden) continue;
            if (player.contains(screenPos)) hits.add(player);
        }


        for (ItemMap item : GameWorld.mapItems) {
            if (item.contains(screenPos)) hits.add(item);
        }


        for (Mob mob : GameWorld.mobs) {
            if (mob.isDead()) continue;
            if (mob.contains(screenPos)) hits.add(mob);
        }


        for (Npc npc : GameWorld.npcs) {
            if (npc.isDead()) continue;
            if (npc.contains(screenPos)) hits.add(npc);
        }


        for (Animal animal : GameWorld.animals) {
            if (animal.contains(screenPos)) hits.add(animal);
        }


        for (Plant plant : GameWorld.plants) {
            if (plant.contains(screenPos)) hits.add(plant);
        }

        if (hits.isEmpty()) return false;


        // Identity lookup; it is -1 when the current selection is not among the hits, which makes
        // the cycling below start at the first hit.
        int currentIndex = hits.indexOf(GameWorld.selectedTarget, true);

        if (hits.size == 1) {

            // Tapping the already selected sole target turns off auto play instead of reselecting
            // it; a player's also opens the menu of actions on him.
            if (hits.first().equals(GameWorld.selectedTarget)) {

                PacketSender.getInstance().setAutoMove(false);
                if (hits.first() instanceof Player) showPlayerMenu((Player) hits.first());
            } else {

                GameWorld.setTarget((Entity) hits.first());
            }
        } else {

            GameObject current = GameWorld.selectedTarget;


            // With several hits and a map item selected, the tap only turns auto move off and the
            // selection stays.
            if (current != null && current.getType() == EntityType.ITEM_MAP) {

                PacketSender.getInstance().setAutoMove(false);
            } else {

                // Cycles to the next hit and wraps around. With hits [A, B, C]: B selected gives
                // C, C selected (index 2 ≥ 2) gives A, and nothing selected (-1) gives B.
                if (currentIndex >= hits.size - 1) {

                    GameWorld.setTarget((Entity) hits.first());
                } else {

                    GameWorld.setTarget((Entity) hits.get(currentIndex + 1));
                }
            }
        }
        return true;
    }

    /**
     * The actions on another player, in a menu beside him on the side of the screen with more
     * room; shown from the next frame, as the press of this one would close it (DismissablePanel).
     */
    private void showPlayerMenu(Player player) {
        int id = player.getId();
        Vector3 at = new Vector3(player.getCenter(), 0);
        // Converts to stage coordinates so the player's screen side can be tested against half the
        // screen width.
        renderer.convertWorldToStage(at);
        // A player in the right half gets the menu on his left, anchored by its right edge, and
        // the reverse in the left half.
        boolean left = at.x > GameConfig.SCREEN_WIDTH / 2f;
        // Re-anchors at the player's edge facing the menu, half his width from his centre.
        at.set(player.getCenter().add(left ? -player.getWidth() / 2f : player.getWidth() / 2f, 0), 0);
        renderer.convertWorldToStage(at);
        Gdx.app.postRunnable(() -> ui.popupManager.findPopup(PlayerMenuPopup.class).setMenuItems(at.x, at.y, left ? Align.right : Align.left,
                PlayerMenuAction.SHOW_INFO.withArg(id), PlayerMenuAction.MAKE_FRIEND.withArg(id), PlayerMenuAction.INVITE_JOIN_TEAM.withArg(id),
                PlayerMenuAction.INVITE_JOIN_CLAN.withArg(id), PlayerMenuAction.TRANSACTION.withArg(id), PlayerMenuAction.SOLO.withArg(id)));
    }

    /**
     * Bound to a key in keyDown. It selects the next entity whose distance to the local player is
     * under 5, in the same order and with the same wrap-around as selectTarget. Here only the main
     * player is skipped among players.
     */
    public boolean selectNearbyTarget() {
        Array<GameObject> nearbyHits = new Array<GameObject>();
        final float NEARBY_DISTANCE = 5f;


        for (Player player : GameWorld.players) {
            if (player.isMainPlayer()) continue;
            if (player.distanceTo(Player.getInstance()) < NEARBY_DISTANCE) {
                nearbyHits.add(player);
            }
        }


        for (ItemMap item : GameWorld.mapItems) {
            if (item.distanceTo(Player.getInstance()) < NEARBY_DISTANCE) {
                nearbyHits.add(item);
            }
        }


        for (Mob mob : GameWorld.mobs) {
            if (mob.isDead()) continue;
            if (mob.distanceTo(Player.getInstance()) < NEARBY_DISTANCE) {
                nearbyHits.add(mob);
            }
        }


        for (Npc npc : GameWorld.npcs) {
            if (npc.isDead()) continue;
            if (npc.distanceTo(Player.getInstance()) < NEARBY_DISTANCE) {
                nearbyHits.add(npc);
            }
        }


        for (Animal animal : GameWorld.animals) {
            if (animal.distanceTo(Player.getInstance()) < NEARBY_DISTANCE) {
                nearbyHits.add(animal);
            }
        }


        for (Plant plant : GameWorld.plants) {
            if (plant.distanceTo(Player.getInstance()) < NEARBY_DISTANCE) {
                nearbyHits.add(plant);
            }
        }

        // With nothing nearby, any current selection is deselected and cleared rather than kept.
        if (nearbyHits.isEmpty()) {

            Entity target = GameWorld.selectedTarget;
            if (target != null) {

                target.deselect();
                GameWorld.selectedTarget = null;
            }
            return false;
        }


        int currentIndex = nearbyHits.indexOf(GameWorld.selectedTarget, true);
        if (currentIndex >= nearbyHits.size - 1) {
            GameWorld.setTarget((Entity) nearbyHits.first());
        } else {
            GameWorld.setTarget((Entity) nearbyHits.get(currentIndex + 1));
        }
        return true;
    }

    @Override
    protected void update(float delta) {
        // The world is advanced before the camera offset and the hint overlay are updated.
        GameWorld.update(delta);


        updateCameraOffset(delta);

        hintOverlay.update(delta);
    }

    @Override
    protected InputMultiplexer createInputMultiplexer() {
        // InputMultiplexer offers each event to processors in the order added and stops at the
        // first that returns true, so this screen's handlers run only when the handler, debug
        // selection, stage and controller all pass.
        InputMultiplexer multiplexer = new InputMultiplexer();


        multiplexer.addProcessor(new GameInputHandler());
        multiplexer.addProcessor(new DebugSelectionInput(getStage()));
        multiplexer.addProcessor(getStage());
        multiplexer.addProcessor(InputController.getInstance());
        multiplexer.addProcessor(this);
        return multiplexer;
    }

    @Override
    protected void onCreate() {
        // Creation order matters to the other methods: gameMap, ui and camera are read every frame
        // and on input, so they must exist before the first update.
        hintOverlay = new HintOverlay(this);
        gameMap = new GameMap(this);
        ui = new GameLayer(this);
        camera = new CameraFollower(this);
        // Three butterfly effects are built with this screen; no reference is kept here.
        for (int i = 0; i < 3; i++) {
            new ButterflyVfx(this);
        }
    }

    @Override
    protected void onShow() {
        startTime = System.currentTimeMillis();
        this.active = true;
        // Clears the player's movement target and aim on each show. A hidden player also has the
        // camera target set to his position.
        if (Player.getInstance() != null) {
            Player.getInstance().movement.clearTarget(false);
            if (Player.getInstance().hidden) {
                this.camera.setTarget(Player.getInstance().getPosition().x, Player.getInstance().getPosition().y);
            }
            Player.getInstance().combat.aim(null);
        }
    }

    @Override
    protected void onDrawOverlay(CanvasRenderer renderer, float delta) {
        super.onDrawOverlay(renderer, delta);
        // The overlay is drawn in its own stage batch, closed by endBatch at the end of this
        // method.
        renderer.resetStageBatch();
        // The branches are exclusive: only the first enabled flag is drawn, and key assignment has
        // priority over the three button hints.
        if (GameSettings.keyEnabled) {
            // Full-screen prompt while a shortcut key is being assigned
            int width = GameConfig.SCREEN_WIDTH;
            int height = GameConfig.SCREEN_HEIGHT;
            renderer.fillRect(0.0f, 0.0f, width, height, new Color(0.0f, 1.0f, 1.0f, 0.5f));
            renderer.drawText(FontConfig.baseFont,
                    "Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3 \u0111\u1ec3 g\u00e1n ph\u00edm t\u1eaft", width / 2,
                    height / 2, Alignment.A_5, 30.0f, Color.WHITE);
        } else if (GameConfig.showShortcutHint) {
            // Dim the screen and highlight the shortcut button with a pulsing frame
            renderer.fillRect(0.0f, 0.0f, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, new Color(0.0f, 0.0f, 0.0f, 0.8f));
            float centerX = ui.panel.shortcutButton.getX() + ui.panel.shortcutButton.getWidth() / 2.0f;
            float centerY = ui.panel.shortcutButton.getY() + ui.panel.shortcutButton.getHeight() / 2.0f;
            // The frame size comes from GameUtils.triangleWave between the button's size and 20
            // more, so the frame around the button changes size over time.
            float frameWidth = GameUtils.triangleWave(0.5f, ui.panel.shortcutButton.getWidth(),
                    ui.panel.shortcutButton.getWidth() + 20.0f);
            float frameHeight = GameUtils.triangleWave(0.5f, ui.panel.shortcutButton.getHeight(),
                    ui.panel.shortcutButton.getHeight() + 20.0f);
            CachedTexture frame = CachedTexture.get("ui/35");
            Alignment anchor = Alignment.A_5;
            renderer.drawAssetSizedAt(frame, centerX, centerY, frameWidth, frameHeight, anchor);
            renderer.drawText(FontConfig.baseFont, "Ph\u00edm t\u1eaft", centerX, centerY, anchor, 22.0f, Color.WHITE);
        } else if (GameConfig.showPrimaryButtonHint) {
            renderer.fillRect(0.0f, 0.0f, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, new Color(0.0f, 0.0f, 0.0f, 0.8f));
            float centerX = ui.panel.primaryButton.getX() + ui.panel.primaryButton.getWidth() / 2.0f;
            float centerY = ui.panel.primaryButton.getY() + ui.panel.primaryButton.getHeight() / 2.0f;
            float frameWidth = GameUtils.triangleWave(0.5f, ui.panel.primaryButton.getWidth(),
                    ui.panel.primaryButton.getWidth() + 20.0f);
            float frameHeight = GameUtils.triangleWave(0.5f, ui.panel.primaryButton.getHeight(),
                    ui.panel.primaryButton.getHeight() + 20.0f);
            renderer.drawAssetSizedAt(CachedTexture.get("ui/28"), centerX, centerY, frameWidth, frameHeight, Alignment.A_5);
        } else if (GameConfig.showSecondaryButtonHint) {
            renderer.fillRect(0.0f, 0.0f, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, new Color(0.0f, 0.0f, 0.0f, 0.8f));
            float centerX = ui.panel.secondaryButton.getX() + ui.panel.secondaryButton.getWidth() / 2.0f;
            float centerY = ui.panel.secondaryButton.getY() + ui.panel.secondaryButton.getHeight() / 2.0f;
            float frameWidth = GameUtils.triangleWave(0.5f, ui.panel.secondaryButton.getWidth(),
                    ui.panel.secondaryButton.getWidth() + 20.0f);
            float frameHeight = GameUtils.triangleWave(0.5f, ui.panel.secondaryButton.getHeight(),
                    ui.panel.secondaryButton.getHeight() + 20.0f);
            renderer.drawAssetSizedAt(CachedTexture.get("ui/27"), centerX, centerY, frameWidth, frameHeight, Alignment.A_5);
        }
        // The hint overlay is drawn after the branches, so it sits above the dimming layer.
        HintOverlay hintOverlay = this.hintOverlay;
        if (hintOverlay != null) {
            hintOverlay.render(renderer);
        }
        Player.getInstance();
        renderer.endBatch();
    }

    @Override
    protected void onDispose() {
        // After dispose these references are gone, so update and touch handling must not run again
        // on this instance.
        this.camera = null;
        this.gameMap = null;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Each key code is compared against fixed entries of serverPings. The first six matches
        // below consume the key; entries 5 and 7 trigger auto move and nearby targeting, and 4, 6,
        // 8, 10, 12 and 14 trigger skill cells 0 to 5.
        int[] keys = GameSettings.serverPings;

        if (keyCode == keys[5]) {
            PacketSender.getInstance().setAutoMove(true);
            return true;
        }
        if (keyCode == keys[7]) {
            selectNearbyTarget();
            return true;
        }
        if (keyCode == keys[4]) {
            ui.panel.skillBar.cells[0].use();
            return true;
        }
        if (keyCode == keys[6]) {
            ui.panel.skillBar.cells[1].use();
            return true;
        }
        if (keyCode == keys[8]) {
            ui.panel.skillBar.cells[2].use();
            return true;
        }
        if (keyCode == keys[10]) {
            ui.panel.skillBar.cells[3].use();
            return true;
        }
        if (keyCode == keys[12]) {
            ui.panel.skillBar.cells[4].use();
            return true;
        }
        if (keyCode == keys[14]) {
            ui.panel.skillBar.cells[5].use();
            return true;
        }
        // These three button bindings do not return, so one key can fire several of them and still
        // reach super.keyDown.
        if (keyCode == keys[13]) {
            ui.panel.primaryButton.click();
        }
        if (keyCode == GameSettings.serverPings[15]) {
            ui.panel.secondaryButton.click();
        }
        if (keyCode == GameSettings.serverPings[9]) {
            ui.panel.extraButton.trigger();
        }
        return super.keyDown(keyCode);
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Selection uses the world touch position from the controller, while labels and bubbles
        // below take the raw screen coordinates.
        Vector2 worldPos = InputController.getInstance().getWorldTouchPosition();


        // Order of precedence: an entity hit wins over waypoint labels, which win over NPC
        // bubbles. The touch effect only appears when none of them took the tap.
        if (selectTarget(worldPos)) {
            return true;
        }


        for (WaypointLabel button2 : gameMap.mapObjects) {
            if (button2.touchDown(screenX, screenY, pointer, button)) {
                return true;
            }
        }


        for (Npc npc : GameWorld.npcs) {
            if (npc.bubble.tryHandleClick(screenX, screenY, pointer, button)) {
                return true;
            }
        }


        // The effect comes from a pool, so it is reused rather than allocated on every tap.
        TouchEffect.pool.obtain().show(worldPos.x, worldPos.y);
        return super.touchDown(screenX, screenY, pointer, button);
    }


    /**
     * Release goes to waypoint labels and then NPC bubbles; there is no target selection on
     * release.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        for (WaypointLabel button2 : gameMap.mapObjects) {
            if (button2.isTouchUpInside(screenX, screenY, pointer, button)) {
                return true;
            }
        }

        for (Npc npc : GameWorld.npcs) {
            if (npc.bubble.handleClick(screenX, screenY, pointer, button)) {
                return true;
            }
        }

        return super.touchUp(screenX, screenY, pointer, button);
    }
}

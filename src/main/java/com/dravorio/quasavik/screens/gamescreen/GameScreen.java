package com.dravorio.quasavik.screens.gamescreen;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.gameobjects.utils.CameraController;
import com.dravorio.core.game.gameobjects.utils.SceneSetup;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.ImageAsset;
import com.dravorio.core.graphics.Renderer;
import com.dravorio.core.inputs.GestureInputProcessor;
import com.dravorio.core.inputs.InputManager;
import com.dravorio.core.inputs.ShortcutInputProcessor;
import com.dravorio.core.inputs.StageInputProcessor;
import com.dravorio.quasavik.GameConfig;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontManager;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.UiEntity;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.MapItem;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.MapObject;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.TouchEffect;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.butterfly.Butterfly;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.HintOverlay;
import com.dravorio.quasavik.utils.AnimUtils;
import config.ScreenConfig;

public class GameScreen extends com.dravorio.core.game.screens.GameScreen {

    public long startTime;
    public GameMap gameMap;
    public UiEntity ui;
    public boolean active;

    public CameraController cameraController;
    public HintOverlay hintOverlay;

    public final Vector2 cameraOffset = new Vector2();

    /**
     * Free camera panning, active only while the local player is spectating. Bindings 0 to 3 are
     * up, left, down and right, at 5 units per second.
     */
    private void updateCameraOffset(float delta) {

        if (Player.getLocal() != null && Player.getLocal().mode.spectating) {


            if (InputManager.getInstance().isKeyPressed(GameConfig.keyBindings[0])) {
                cameraOffset.y += delta * 5.0f;
            }

            if (InputManager.getInstance().isKeyPressed(GameConfig.keyBindings[2])) {
                cameraOffset.y -= delta * 5.0f;
            }

            if (InputManager.getInstance().isKeyPressed(GameConfig.keyBindings[1])) {
                cameraOffset.x -= delta * 5.0f;
            }

            if (InputManager.getInstance().isKeyPressed(GameConfig.keyBindings[3])) {
                cameraOffset.x += delta * 5.0f;
            }


            Vector2 stickDirection = InputManager.getInstance().getJoystickDirection();
            // 0.01 on the squared length is a dead zone of about 0.1 stick tilt, so resting drift
            // does not pan the camera.
            if (stickDirection != null && stickDirection.len2() > 0.010000001f) {

                Vector2 dir = new Vector2(stickDirection);

                // Only vectors longer than 1 are normalized, so a partial tilt pans slower than
                // the full 5 units per second.
                if (dir.len2() > 1f) dir.nor();
                cameraOffset.x += dir.x * 5f * delta;

                cameraOffset.y += dir.y * 5f * delta;
            }


            // Map size is divided by 100 so it can be compared with the zoomed camera viewport
            // below.
            float mapWidth = gameMap.getWidth() / 100f;
            float mapHeight = gameMap.getHeight() / 100f;
            OrthographicCamera camera = getCamera();
            float viewWidth = camera.viewportWidth * camera.zoom;
            float viewHeight = camera.viewportHeight * camera.zoom;


            // When the map is no wider than the view, the camera is pinned to the map centre and
            // the keys have no effect on that axis.
            if (mapWidth <= viewWidth) {
                cameraOffset.x = mapWidth / 2f;
            } else {
                float halfViewX = viewWidth / 2f;
                // Keeps both view edges inside the map. Example: map 20 wide and view 8 wide puts
                // x in [4, 16].
                cameraOffset.x = Math.max(halfViewX, Math.min(cameraOffset.x, mapWidth - halfViewX));
            }

            if (mapHeight <= viewHeight) {
                cameraOffset.y = mapHeight / 2f;
            } else {
                float halfViewY = viewHeight / 2f;
                cameraOffset.y = Math.max(halfViewY, Math.min(cameraOffset.y, mapHeight - halfViewY));
            }

            this.cameraController.setTarget(cameraOffset.x, cameraOffset.y);
        }
    }

    /**
     * Collects everything under the tap in a fixed order: players, items, mobs, NPCs, animals,
     * plants. Repeated taps on the same spot cycle through that list. The local player,
     * spectators, and dead mobs and NPCs are never hit. Returns false only when nothing is hit.
     */
    private boolean selectTarget(Vector2 screenPos) {
        Array<GameObject> hits = new Array<GameObject>();


        for (Player player : GameWorld.players) {
            if (player.isLocalPlayer() || player.mode.spectating) continue;
            if (player.contains(screenPos)) hits.add(player);
        }


        for (MapItem item : GameWorld.mapItems) {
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


        // indexOf compares by identity and gives -1 when the current target is not under the tap,
        // so the next index used is 0.
        int currentIndex = hits.indexOf(GameWorld.selectedTarget, true);

        if (hits.size == 1) {

            // Tapping the already selected sole target turns off auto play instead of reselecting
            // it.
            if (hits.first().equals(GameWorld.selectedTarget)) {

                Player.getLocal().autoPlay.setEnabled(false);
            } else {

                GameWorld.setTarget((Entity) hits.first());
            }
        } else {

            GameObject current = GameWorld.selectedTarget;


            // With several hits and a map item selected, the tap turns off auto play and does not
            // move the selection.
            if (current != null && current.getType() == EntityType.ITEM_MAP) {

                Player.getLocal().autoPlay.setEnabled(false);
            } else {

                // After the last hit, selection wraps back to the first.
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
     * Cycles through everything within 5 units of the local player, in the same type order as tap
     * selection. Unlike tap selection, spectating players are included.
     */
    public boolean selectNearbyTarget() {
        Array<GameObject> nearbyHits = new Array<GameObject>();
        final float NEARBY_DISTANCE = 5f;


        for (Player player : GameWorld.players) {
            if (player.isLocalPlayer()) continue;
            if (player.distanceTo(Player.getLocal()) < NEARBY_DISTANCE) {
                nearbyHits.add(player);
            }
        }


        for (MapItem item : GameWorld.mapItems) {
            if (item.distanceTo(Player.getLocal()) < NEARBY_DISTANCE) {
                nearbyHits.add(item);
            }
        }


        for (Mob mob : GameWorld.mobs) {
            if (mob.isDead()) continue;
            if (mob.distanceTo(Player.getLocal()) < NEARBY_DISTANCE) {
                nearbyHits.add(mob);
            }
        }


        for (Npc npc : GameWorld.npcs) {
            if (npc.isDead()) continue;
            if (npc.distanceTo(Player.getLocal()) < NEARBY_DISTANCE) {
                nearbyHits.add(npc);
            }
        }


        for (Animal animal : GameWorld.animals) {
            if (animal.distanceTo(Player.getLocal()) < NEARBY_DISTANCE) {
                nearbyHits.add(animal);
            }
        }


        for (Plant plant : GameWorld.plants) {
            if (plant.distanceTo(Player.getLocal()) < NEARBY_DISTANCE) {
                nearbyHits.add(plant);
            }
        }

        // With nothing in range, any current selection is cleared, so the key also works as
        // "deselect".
        if (nearbyHits.isEmpty()) {

            GameObject target = GameWorld.selectedTarget;
            if (target != null) {

                target.deselect();
                GameWorld.selectedTarget = null;
            }
            return false;
        }


        int currentIndex = nearbyHits.indexOf(GameWorld.selectedTarget, true);
        // A target that is not in range gives -1 here, so selection starts at the first hit. Past
        // the last, it wraps to the first.
        if (currentIndex >= nearbyHits.size - 1) {
            GameWorld.setTarget((Entity) nearbyHits.first());
        } else {
            GameWorld.setTarget((Entity) nearbyHits.get(currentIndex + 1));
        }
        return true;
    }

    @Override
    protected void update(float delta) {
        // The world is updated before the camera, so the camera clamps against this frame's state.
        GameWorld.update(delta);


        updateCameraOffset(delta);

        hintOverlay.update(delta);
    }

    @Override
    protected InputMultiplexer createInputMultiplexer() {
        // The multiplexer offers each event to processors in this order and stops at the first
        // that returns true. Shortcuts and the stage see input first; this screen only gets what
        // none of them consumed.
        InputMultiplexer multiplexer = new InputMultiplexer();


        multiplexer.addProcessor(new ShortcutInputProcessor());
        multiplexer.addProcessor(new StageInputProcessor(getStage()));
        multiplexer.addProcessor(getStage());
        multiplexer.addProcessor(new GestureInputProcessor());
        multiplexer.addProcessor(InputManager.getInstance());
        multiplexer.addProcessor(this);
        return multiplexer;
    }

    @Override
    protected void onCreate() {
        hintOverlay = new HintOverlay(this);
        new SceneSetup(this);
        gameMap = new GameMap(this);
        ui = new UiEntity(this);
        cameraController = new CameraController(this);
        for (int i = 0; i < 3; i++) {
            new Butterfly(this);
        }
    }

    @Override
    protected void onShow() {
        // Resets the player's movement, path and attack so that nothing left from before the
        // screen was hidden carries on.
        startTime = System.currentTimeMillis();
        this.active = true;
        if (Player.getLocal() != null) {
            Player.getLocal().movement.moving = false;
            Player.getLocal().movement.path.clear();
            if (Player.getLocal().mode.spectating) {
                // A spectating camera starts at the player's position rather than at the last
                // panned offset.
                this.cameraController.setTarget(Player.getLocal().getPosition().x, Player.getLocal().getPosition().y);
            }
            Player.getLocal().combat.setAttacking(false);
        }
    }

    @Override
    protected void render(Renderer renderer, float delta) {
        super.render(renderer, delta);
        renderer.begin();
        // The hint overlays are exclusive. The first flag set wins: key binding prompt, then
        // shortcut hint, then primary, then secondary.
        if (GameConfig.waitingForKeyBinding) {
            // Full-screen prompt while a shortcut key is being assigned
            int width = ScreenConfig.width;
            int height = ScreenConfig.height;
            renderer.fillRect(0.0f, 0.0f, width, height, new Color(0.0f, 1.0f, 1.0f, 0.5f));
            renderer.drawText(FontManager.defaultFont,
                    "Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3 \u0111\u1ec3 g\u00e1n ph\u00edm t\u1eaft", width / 2,
                    height / 2, Anchor.A_5, 30.0f, Color.WHITE);
        } else if (GameConfig.showShortcutHint) {
            // Dim the screen and highlight the shortcut button with a pulsing frame
            renderer.fillRect(0.0f, 0.0f, ScreenConfig.width, ScreenConfig.height, new Color(0.0f, 0.0f, 0.0f, 0.8f));
            float centerX = ui.panel.shortcutButton.getX() + ui.panel.shortcutButton.getWidth() / 2.0f;
            float centerY = ui.panel.shortcutButton.getY() + ui.panel.shortcutButton.getHeight() / 2.0f;
            // The frame pulses between the button size and 20 pixels larger, drawn around the
            // button centre.
            float frameWidth = AnimUtils.pulse(0.5f, ui.panel.shortcutButton.getWidth(),
                    ui.panel.shortcutButton.getWidth() + 20.0f);
            float frameHeight = AnimUtils.pulse(0.5f, ui.panel.shortcutButton.getHeight(),
                    ui.panel.shortcutButton.getHeight() + 20.0f);
            ImageAsset frame = ImageAsset.get("ui/35");
            Anchor anchor = Anchor.A_5;
            renderer.drawImage(frame, centerX, centerY, frameWidth, frameHeight, anchor);
            renderer.drawText(FontManager.defaultFont, "Ph\u00edm t\u1eaft", centerX, centerY, anchor, 22.0f, Color.WHITE);
        } else if (GameConfig.showPrimaryButtonHint) {
            renderer.fillRect(0.0f, 0.0f, ScreenConfig.width, ScreenConfig.height, new Color(0.0f, 0.0f, 0.0f, 0.8f));
            float centerX = ui.panel.primaryButton.getX() + ui.panel.primaryButton.getWidth() / 2.0f;
            float centerY = ui.panel.primaryButton.getY() + ui.panel.primaryButton.getHeight() / 2.0f;
            float frameWidth = AnimUtils.pulse(0.5f, ui.panel.primaryButton.getWidth(),
                    ui.panel.primaryButton.getWidth() + 20.0f);
            float frameHeight = AnimUtils.pulse(0.5f, ui.panel.primaryButton.getHeight(),
                    ui.panel.primaryButton.getHeight() + 20.0f);
            renderer.drawImage(ImageAsset.get("ui/28"), centerX, centerY, frameWidth, frameHeight, Anchor.A_5);
        } else if (GameConfig.showSecondaryButtonHint) {
            renderer.fillRect(0.0f, 0.0f, ScreenConfig.width, ScreenConfig.height, new Color(0.0f, 0.0f, 0.0f, 0.8f));
            float centerX = ui.panel.secondaryButton.getX() + ui.panel.secondaryButton.getWidth() / 2.0f;
            float centerY = ui.panel.secondaryButton.getY() + ui.panel.secondaryButton.getHeight() / 2.0f;
            float frameWidth = AnimUtils.pulse(0.5f, ui.panel.secondaryButton.getWidth(),
                    ui.panel.secondaryButton.getWidth() + 20.0f);
            float frameHeight = AnimUtils.pulse(0.5f, ui.panel.secondaryButton.getHeight(),
                    ui.panel.secondaryButton.getHeight() + 20.0f);
            renderer.drawImage(ImageAsset.get("ui/27"), centerX, centerY, frameWidth, frameHeight, Anchor.A_5);
        }
        // Drawn after the button hints so it appears above them.
        HintOverlay hintOverlay = this.hintOverlay;
        if (hintOverlay != null) {
            hintOverlay.render(renderer);
        }
        Player.getLocal();
        renderer.end();
    }

    @Override
    protected void dispose() {
        this.cameraController = null;
        this.gameMap = null;
    }

    @Override
    public boolean keyDown(int keyCode) {
        int[] keys = GameConfig.keyBindings;

        // Bindings 4, 6, 8, 10, 12 and 14 map to skill slots 0 to 5. Handled keys return true and
        // are not passed to super.
        if (keyCode == keys[5]) {
            Player.getLocal().autoPlay.setEnabled(true);
            return true;
        }
        if (keyCode == keys[7]) {
            selectNearbyTarget();
            return true;
        }
        if (keyCode == keys[4]) {
            ui.panel.skillBar.slots[0].use();
            return true;
        }
        if (keyCode == keys[6]) {
            ui.panel.skillBar.slots[1].use();
            return true;
        }
        if (keyCode == keys[8]) {
            ui.panel.skillBar.slots[2].use();
            return true;
        }
        if (keyCode == keys[10]) {
            ui.panel.skillBar.slots[3].use();
            return true;
        }
        if (keyCode == keys[12]) {
            ui.panel.skillBar.slots[4].use();
            return true;
        }
        if (keyCode == keys[14]) {
            ui.panel.skillBar.slots[5].use();
            return true;
        }
        // These three keys do not return early, so the key is also passed to super.keyDown.
        if (keyCode == keys[13]) {
            ui.panel.primaryButton.click();
        }
        if (keyCode == GameConfig.keyBindings[15]) {
            ui.panel.secondaryButton.click();
        }
        if (keyCode == GameConfig.keyBindings[9]) {
            ui.panel.extraButton.trigger();
        }
        return super.keyDown(keyCode);
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Uses the input manager's world position, not screenX and screenY, for hit tests and the
        // touch effect.
        Vector2 worldPos = InputManager.getInstance().getTouchWorldPosition();


        // Target selection takes priority over map objects and NPC bubbles.
        if (selectTarget(worldPos)) {
            return true;
        }


        for (MapObject button2 : gameMap.mapObjects) {
            if (button2.touchDown(screenX, screenY, pointer, button)) {
                return true;
            }
        }


        for (Npc npc : GameWorld.npcs) {
            if (npc.bubble.touchDown(screenX, screenY, pointer, button)) {
                return true;
            }
        }


        // The touch effect is shown only when no target, map object or bubble consumed the touch.
        TouchEffect.pool.obtain().show(worldPos.x, worldPos.y);
        return super.touchDown(screenX, screenY, pointer, button);
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Mirrors touchDown without target selection, so releases reach the same map objects and
        // bubbles.
        for (MapObject button2 : gameMap.mapObjects) {
            if (button2.touchUp(screenX, screenY, pointer, button)) {
                return true;
            }
        }

        for (Npc npc : GameWorld.npcs) {
            if (npc.bubble.touchUp(screenX, screenY, pointer, button)) {
                return true;
            }
        }

        return super.touchUp(screenX, screenY, pointer, button);
    }
}

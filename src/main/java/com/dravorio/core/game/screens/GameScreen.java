/*
 * Base screen for play that owns a physics world and a Box2D debug renderer and ties them into the
 * frame loop of the parent screen. Each step runs the subclass update before advancing the physics
 * world, and each frame draws the world through either the editor view (debug on) or the world
 * view, then a text overlay of message, zoom, FPS and ping. Showing the screen installs one input
 * chain, built on the first show and reused after. Subclasses fill in creation, update and
 * disposal hooks.
 */
package com.dravorio.core.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.ScreenUtils;
import com.dravorio.core.game.gameobjects.utils.AutoSaveObject;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.gdxUnBox2d.PhysicsWorld;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.inputs.DebugSelectionInput;
import com.dravorio.core.inputs.InputController;
import com.dravorio.quasavik.ColorPalette;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import config.WorldSettings;

public abstract class GameScreen extends ChatLogScreen {
    private final PhysicsWorld world;
    private final Box2DDebugRenderer debugRenderer;
    private boolean debugEnabled;
    private InputMultiplexer inputMultiplexer;
    private boolean ready;

    public GameScreen() {
        this(WorldSettings.GRAVITY);
    }

    /**
     * Runs onCreate inside the constructor, so subclass field initializers have not yet run when
     * it executes.
     */
    private GameScreen(Vector2 gravity) {
        world = new PhysicsWorld(new World(gravity, true));
        debugRenderer = new Box2DDebugRenderer();
        new AutoSaveObject(this);
        onCreate();
    }

    @Override
    protected final void step(float dt) {
        // Game logic runs before the physics step, so bodies moved in update are simulated in this
        // same step.
        update(dt);
        world.update(dt);
    }

    protected abstract void update(float dt);

    protected InputMultiplexer createInputMultiplexer() {
        // libGDX hands each event to these processors in order until one returns true, so debug
        // selection sees input before the stage, the input controller and this screen.
        var multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(new DebugSelectionInput(getStage()));
        multiplexer.addProcessor(getStage());
        multiplexer.addProcessor(InputController.getInstance());
        multiplexer.addProcessor(this);
        return multiplexer;
    }

    protected abstract void onCreate();

    protected void onShow() {

    }

    @Override
    protected void onDrawOverlay(CanvasRenderer renderer, float dt) {
        renderer.resetStageBatch();
        // The message follows the pointer: the screen position is converted to stage coordinates
        // and the text is drawn 20 units above it.
        if (!GameWorld.message.isEmpty()) {
            var pos = getStage().screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));

            // Colour cycles through the spectrum every three seconds
            float time = (System.currentTimeMillis() % 3000) / 3000f * MathUtils.PI2;

            // The three channels are sine waves a third of a cycle apart; at phase 0 r is 0.5, g
            // about 0.93 and b about 0.07, so the colour never turns grey.
            float r = 0.5f + 0.5f * MathUtils.sin(time);
            float g = 0.5f + 0.5f * MathUtils.sin(time + MathUtils.PI2 / 3f);
            float b = 0.5f + 0.5f * MathUtils.sin(time + MathUtils.PI2 * 2f / 3f);
            Color txtC = new Color(r, g, b, 1f);

            renderer.drawText(
                FontConfig.critFont,
                GameWorld.message,
                pos.x,
                pos.y + 20,
                Alignment.A_5,
                30,
                txtC
            );
        }

        // Both lines anchor to the bottom-left safe inset, zoom 35 units up and FPS with ping 15
        // units up, so they stay clear of notches.
        BitmapFont font = FontConfig.baseFont;
        renderer.drawText(
            font,
            "Zoom: " + renderer.getWorldZoom(),
            Gdx.graphics.getSafeInsetLeft() + 15,
            Gdx.graphics.getSafeInsetBottom() + 35,
            Alignment.A_4,
            20,
            Color.WHITE
        );
        renderer.drawText(
            font,
            "FPS: " + Gdx.graphics.getFramesPerSecond() + " - Ping: " + GameWorld.ping + " ms",
            Gdx.graphics.getSafeInsetLeft() + 15,
            Gdx.graphics.getSafeInsetBottom() + 15,
            Alignment.A_4,
            20,
            Color.WHITE
        );
        renderer.endBatch();
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
        renderer.setDebugEnabled(enabled);
    }

    @Override
    protected final void onDrawGraphics(CanvasRenderer renderer, float deltaTime) {
        // Debug mode clears to black and draws through the editor viewport and camera; otherwise
        // the palette background and the world viewport are used.
        ScreenUtils.clear(debugEnabled ? Color.BLACK : ColorPalette.BACKGROUND);
        if (debugEnabled) {
            getEditorViewport().apply();
            renderer.resetHudBatch();
            world.drawBodies(renderer);
            world.drawOverlays(renderer);
            if (debugEnabled) {
                world.getDebugView().setCamera(getEditorCamera());
                world.getDebugView().enableDebugFlags();
            }
            renderer.endBatch();
            // World state is reset after each frame's batch is ended, in both branches.
            world.resetState();

            // Box2D outlines are drawn after the batch ends, using the editor camera's combined
            // matrix so they line up with the bodies.
            debugRenderer.render(world.getBox2dWorld(), getEditorCamera().combined);
        } else {
            getWorldViewport().apply();
            renderer.resetBatch();
            world.drawBodies(renderer);
            world.drawOverlays(renderer);
            if (debugEnabled) {
                world.getDebugView().setCamera(getWorldCamera());
                world.getDebugView().enableDebugFlags();
            }
            renderer.endBatch();
            world.resetState();
        }
    }

    @Override
    public final void dispose() {
        // Releases the world and debug renderer before the subclass hook.
        world.dispose();
        debugRenderer.dispose();
        onDispose();
    }

    public final PhysicsWorld getWorld() {
        return world;
    }

    protected abstract void onDispose();

    @Override
    public final void show() {
        InputController.getInstance().setRenderer(renderer);
        if (inputMultiplexer == null) {
            inputMultiplexer = createInputMultiplexer();
            // Taps outside UI widgets and text fields drop keyboard focus
            inputMultiplexer.getProcessors().insert(0, new InputAdapter() {
                @Override
                public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                    var stagePos = getStage().screenToStageCoordinates(new Vector2(screenX, screenY));
                    Actor hit = getStage().hit(stagePos.x, stagePos.y, true);

                    // Walks up the parents so a touch on any child of a HoverButton or TextField
                    // also keeps focus.
                    while (hit != null) {
                        if (hit instanceof HoverButton || hit instanceof TextField) {
                            return false;
                        }
                        hit = hit.getParent();
                    }

                    getStage().setKeyboardFocus(null);
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    return false;
                }
            });
        }
        // Installed on every show, reusing the chain built the first time.
        Gdx.input.setInputProcessor(inputMultiplexer);
        onShow();
        // Set only after onShow, so isReady is still false while onShow runs.
        ready = true;
    }

    /**
     * True once the screen has been shown.
     */
    public boolean isReady() {
        return ready;
    }

}

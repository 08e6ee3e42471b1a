/*
 * Builds three orthographic cameras with their viewports, hands them to a CanvasRenderer that
 * shares the app's batch, and puts a scene2d stage on the screen viewport holding a hidden
 * scrolling log pane and short-lived message labels. Each frame, render re-centres the stage
 * camera for a bottom inset, runs the step and onDrawGraphics hooks, advances the stage, flushes
 * the renderer, switches it to the stage camera, draws the stage and then runs the overlay hook.
 * Subclasses fill those hooks in. Labels come from PooledLabel.POOL; addLog caps the log at
 * MAX_LOG_LINES, and onHide clears message labels off the stage.
 */
package com.dravorio.core.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.PooledLabel;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import config.GameConfig;

public class ChatLogScreen extends BaseScreen {

    // CAMERA
    protected final CanvasRenderer renderer;
    private OrthographicCamera editorCamera;
    private OrthographicCamera worldCamera;
    private OrthographicCamera screenCamera;
    private Viewport worldViewport;
    private Viewport editorViewport;

    private Viewport screenViewport;
    private boolean autoFollow = false;
    private Table rootTable;
    private ScrollPane logPane;
    private static final int MAX_LOG_LINES = 200;

    private final Stage stage;
    private ObjectMap<OrthographicCamera, String> cameraNames = new ObjectMap<>();
    /**
     * Inset from the bottom of the window in pixels; adjustCamera converts it to world units.
     */
    private int bottomInset;
    /**
     * Holds the last bottomInset that adjustCamera acted on, not a height; it starts at 0, so an
     * inset of 0 never triggers an adjustment.
     */
    private int lastViewHeight;

    public ChatLogScreen() {
        // The cameras and viewports must exist before the renderer is built from them, and the
        // stage needs screenViewport and the renderer's batch.
        createWorldCamera();
        createScreenCamera();
        createEditorCamera();
        renderer = new CanvasRenderer(
                editorCamera,
                worldCamera,
                screenCamera,
                editorViewport,
                worldViewport,
                screenViewport
        );
        renderer.setBatch(GameApp.instance.getBatch());

        stage = new Stage(screenViewport, this.renderer.getBatch());

        rootTable = new Table().top().left().padBottom(10);
        logPane = ScrollPanes.createScrollPane(rootTable);
        logPane.setSize(400, 600);
        // Anchoring the top-left corner at SCREEN_HEIGHT makes the 600-high pane span from
        // SCREEN_HEIGHT - 600 up to the top edge.
        logPane.setPosition(0, GameConfig.SCREEN_HEIGHT, Align.topLeft);

        stage.addActor(logPane);
        logPane.setVisible(false);
    }

    private void createEditorCamera() {
        ScreenViewport viewport = new ScreenViewport(this.editorCamera = new OrthographicCamera());
        editorViewport = viewport;
        // At 0.01 units per pixel an 800-pixel-wide window gives a world 8 units wide; the zoom of
        // 1.5 below then shows 12 units.
        viewport.setUnitsPerPixel(0.01f);
        editorCamera.position.set(0, 0, 0);
        this.editorCamera.zoom = 1.5f;
        this.editorCamera.update();
        this.cameraNames.put(editorCamera, "Editor camera");
    }

    private void createWorldCamera() {
        ScreenViewport viewport = new ScreenViewport(this.worldCamera = new OrthographicCamera());
        worldViewport = viewport;
        viewport.setUnitsPerPixel(0.01f);
        this.cameraNames.put(worldCamera, "World camera");
    }

    private void createScreenCamera() {
        this.screenCamera = new OrthographicCamera();
        this.screenCamera.setToOrtho(false, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT);
        this.screenViewport = new FitViewport(GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, this.screenCamera);
        this.cameraNames.put(this.screenCamera, "Screen camera");
    }

    // Shifts the stage camera down when the focused actor would be hidden by the bottom inset
    private void adjustCamera() {
        // Skips all work unless the inset changed since the last frame that acted on it.
        if (lastViewHeight == bottomInset) return;
        lastViewHeight = bottomInset;
        Camera camera = stage.getCamera();
        Viewport viewport = stage.getViewport();
        float realH = Gdx.graphics.getHeight();
        float worldH = viewport.getWorldHeight();

        float desiredCamY = worldH / 2f;
        // Converts the pixel inset into world units, e.g. 300 px with worldH 720 and a 1440 px
        // window gives 150.
        float inset = bottomInset * (worldH / realH);

        Actor focused = stage.getKeyboardFocus();
        if (focused == null) {
            camera.position.y = desiredCamY;

        } else {
            Vector2 vec = focused.localToStageCoordinates(new Vector2(0, 0));
            float offset = 40;
            // With inset 150 and a focused actor at y 100, shift is 150 + 40 - 100 = 90, so for
            // worldH 720 the camera y drops from 360 to 270 and the content moves up on screen.
            if (vec.y < inset + offset) {
                float shift = inset + offset - vec.y;
                camera.position.y = desiredCamY - shift;
                System.out.println("📌 Actor bị che, kéo camera xuống " + shift);
            } else {
                camera.position.y = desiredCamY;
            }
        }
        camera.update();
    }

    public OrthographicCamera getEditorCamera() {
        return editorCamera;
    }

    public String getCameraName(OrthographicCamera camera) {
        // Cameras not created by this screen map to an empty string.
        return cameraNames.get(camera, "");
    }

    public Stage getStage() {
        return stage;
    }

    public OrthographicCamera getScreenCamera() {
        return screenCamera;
    }

    public Viewport getEditorViewport() {
        return editorViewport;
    }

    public Viewport getWorldViewport() {
        return worldViewport;
    }

    public OrthographicCamera getWorldCamera() {
        return worldCamera;
    }

    public boolean isAutoFollow() {
        return autoFollow;
    }

    public final void showMessage(String msg, Action action) {
        // Both a text and an action are required, because the action's end is what removes the
        // label.
        if (msg == null || action == null) {
            return;
        }
        PooledLabel label = PooledLabel.POOL.obtain();
        label.setAlignment(Align.top);
        label.setText(msg);
        // The label is removed once the given action finishes, handing it back to the pool.
        label.addAction(Actions.sequence(action, Actions.removeActor()));
        stage.addActor(label);
    }

    public void setAutoFollow(boolean autoFollow) {
        this.autoFollow = autoFollow;
    }

    public CanvasRenderer getRenderer() {
        return renderer;
    }

    public void setBottomInset(int inset) {
        bottomInset = inset;
    }

    public Viewport getScreenViewport() {
        return screenViewport;
    }

    /**
     * The frame's logic, run first in render.
     */
    protected void step(float delta) {
    }


    @Override
    public void resize(int width, int height) {
        // A zero size would divide by zero in getScale and give the viewports an empty area.
        if (width == 0 || height == 0) {
            return;
        }
        // Only the world camera zooms with the window; the screen and editor cameras keep their
        // set zoom.
        worldCamera.zoom = this.getScale(width, height);
        worldViewport.update(width, height);
        screenViewport.update(width, height);
        editorViewport.update(width, height);

    }

    public float getScale(int screenWidth, int screenHeight) {
        if (screenWidth > 0 && screenHeight > 0) {
            // Takes the larger ratio so the reference 1500 by 720 fits both ways, e.g. 1000x720
            // gives max(1.5, 1.0) = 1.5 and 3000x1440 gives 0.5.
            return Math.max(1500 / (float) screenWidth, 720 / (float) screenHeight);
        }
        return 1.0f;
    }

    public final void addLog(String msg) {
        if (msg == null) {
            return;
        }

        PooledLabel label = PooledLabel.POOL.obtain();
        label.setAlignment(Align.left | Align.top);
        label.setText(msg);
        // Each entry takes its own row at least 30 high, stretched to the table's width with 10 of
        // spacing.
        rootTable.add(label)
                .minHeight(30)
                .growX()
                .space(10)
                .row();

        // Drops the oldest rows from the front until at most MAX_LOG_LINES remain.
        while (rootTable.getChildren().size > MAX_LOG_LINES) {
            Actor child = rootTable.getChildren().first();
            // a PooledLabel returns itself to the pool on remove()
            child.remove();
        }
        // Layout must run first so the scroll range includes the new row before scrolling to the
        // bottom.
        logPane.layout();
        logPane.setScrollPercentY(1.0f); // tự động scroll xuống cuối
        // Keeps the pane drawn above message labels added later by showMessage.
        logPane.toFront();
    }

    @Override
    public final void render(float screenTime) {
        this.adjustCamera();
        this.step(screenTime);
        this.onDrawGraphics(this.renderer, screenTime);
        this.stage.act(screenTime);
        // Flushing before switching cameras makes batched world drawing finish under its own
        // camera.
        this.renderer.flush();
        // the actors draw through the renderer in the stage's units
        this.renderer.useStageCamera();
        this.stage.draw();
        this.onDrawOverlay(this.renderer, screenTime);
    }

    protected void onDrawOverlay(CanvasRenderer renderer, float screenTime) {
    }

    protected void onDrawGraphics(CanvasRenderer renderer, float screenTime) {
    }

    public void onHide() {
        // Walks backwards because each remove shifts the later actors down; only labels that are
        // direct stage children are removed, so log rows inside rootTable stay.
        for (int i = stage.getActors().size - 1; i >= 0; i--) {
            Actor actor = stage.getActors().get(i);
            if (actor instanceof PooledLabel) {
                // Clearing actions first stops a pending sequence from running on a label that has
                // already left the stage.
                actor.clearActions();
                actor.remove();
            }
        }
    }

}

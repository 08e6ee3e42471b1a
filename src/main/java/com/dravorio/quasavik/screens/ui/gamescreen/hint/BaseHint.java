package com.dravorio.quasavik.screens.ui.gamescreen.hint;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.spine2d.SpineLoader;

public abstract class BaseHint {
    // Biến tĩnh: màu nền mờ và các Matrix/Vector dùng tạm khi vẽ
    public static final Color dimColor = new Color(0, 0, 0, .75f);
    /**
     * These scratch objects are static and shared by every hint, so drawHint must not run for two
     * hints at once or nest inside itself.
     */
    private static final Matrix4 savedTransform = new Matrix4();
    private static final Matrix4 tileLayer = new Matrix4();
    private static final Vector2 centre = new Vector2();
    private static final Vector3 worldPoint = new Vector3();

    // Biến không khai báo STATIC: Mỗi Hint (Class con) sẽ có riêng bộ biến này
    protected Actor hintTarget;
    protected Actor selectedButton;
    protected Vector2 lastPosition = new Vector2(-1, -1);
    protected GameScreen screen;
    private AnimationState animationListener;
    private Skeleton spineActor;

    public BaseHint(GameScreen screen) {
        this.screen = screen;

        // Đọc Asset (Chỉ xử lý một lần vì bước khởi tạo)
        SpineLoader.Parts loaded = SpineLoader.load(
                "ui/target", 50f, new SpineLoader.Options(0));

        if (loaded != null) {
            this.animationListener = (AnimationState) loaded.state;
            this.spineActor = (Skeleton) loaded.skeleton;

            // Chạy animation "target2" lặp lại với tốc độ 0.75
            animationListener.setTimeScale(.75f);
            animationListener.setAnimation(0, "target2", true);
        }
    }

    // Hàm vẽ: vẽ spine tại tâm của selectedButton, hoặc tại lastPosition khi không có selectedButton
    public final void drawHint(CanvasRenderer renderer) {
        Batch batch = renderer.getBatch();

        // Draw nothing without a target, or when the asset failed to load; a world point only while
        // no popup hides the world.
        if (spineActor == null || selectedButton == null
                && (lastPosition.x == -1 && lastPosition.y == -1 || !screen.ui.isHudVisible()))
            return;

        if (selectedButton != null) {
            // Take the centre in the actor's own coordinates, e.g. a 100x40 actor gives (50, 20),
            // then convert it to stage space.
            centre.set(selectedButton.getWidth() * .5f, selectedButton.getHeight() * .5f);
            selectedButton.localToStageCoordinates(centre);
        } else {
            // No control to light: the world point recorded (an NPC's place), in stage space.
            worldPoint.set(lastPosition, 0);
            renderer.convertWorldToStage(worldPoint);
            centre.set(worldPoint.x, worldPoint.y);
        }

        savedTransform.set(batch.getTransformMatrix());
        tileLayer.set(savedTransform);
        tileLayer.translate(centre.x, centre.y, 0);

        batch.setTransformMatrix(tileLayer);

        // Keep the skeleton at the origin, because the batch translation already places it.
        spineActor.setPosition(0, 0);
        spineActor.updateWorldTransform();

        // Vẽ skeleton qua renderer
        renderer.drawSkeleton(spineActor);

        // Restore the saved transform, or everything drawn after the hint would be shifted by the
        // target's position.
        batch.setTransformMatrix(savedTransform);
    }

    // Hàm vẽ nền: mặc định không làm gì
    public void onDrawBackground(CanvasRenderer renderer) {
        // Mặc định rỗng, class con có thể override
    }

    // Update logic
    public final void update(float delta) {
        if (animationListener != null && spineActor != null) {
            animationListener.update(delta);
            animationListener.apply(spineActor);
            spineActor.update(delta);
            spineActor.updateWorldTransform();
        }
        // Subclass logic runs even when the asset did not load.
        onUpdate(delta);
    }

    // Reset các biến của riêng instance này
    public final void reset() {
        selectedButton = null;
        hintTarget = null;
        // (-1, -1) marks "no position recorded", matching the initial value.
        lastPosition.set(-1, -1);
    }

    public boolean isActive() {
        return false;
    }

    protected void onUpdate(float delta) {
    }

    public void onShow() {
    }

    public void onHide() {
    }
}

/*
 * Moves the screen's world camera on every tick. With a target, it eases toward the target's
 * mid-height point plus a smoothed lead along the target's direction velocity, keeps that point
 * inside the game map, and then adds a fading random shake. With no target, it only shakes around
 * the current position. Map sizes are compared in a space 100 times larger than camera units.
 * setTarget(x, y) and clampCamera store one-shot requests that a later onTick uses up, and shake
 * starts a fall-off that updateShake advances on each tick.
 */
package com.dravorio.core.game.gameobjects.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;

public class CameraFollower extends GameObject {
    /**
     * When null, updateCamera only shakes the camera and never uses the pending point or pending
     * snap.
     */
    private GameObject target;
    private final OrthographicCamera camera;
    /**
     * A one-shot point in camera units that replaces the target point for one tick; a value of
     * exactly (0,0) counts as no request.
     */
    private final Vector2 pendingOffset = new Vector2();
    private final Vector2 smoothOffset = new Vector2(0f, 0f);
    private final Vector2 followPoint = new Vector2(0f, 0f);

    // shake state
    private float shakeTimeLeft = 0f;
    private float shakeDuration = 0f;
    private float shakeAmplitudeX = 0f;
    private float shakeAmplitudeY = 0f;
    private final Vector2 shakeOffset = new Vector2();
    /**
     * The rounded shake actually added in the no-target branch, so the next tick can subtract
     * exactly that amount.
     */
    private final Vector2 appliedShake = new Vector2();

    @Override
    protected void onRegistered() {
        // no-op: camera updated explicitly in `onTick(delta)`
    }

    /**
     * Set by clampCamera and cleared only in the target branch, which then jumps to
     * clampedX/clampedY instead of easing.
     */
    private boolean snapPending;
    private float clampedX, clampedY;

    public CameraFollower(com.dravorio.core.game.screens.GameScreen screen) {
        super(screen);
        this.camera = screen.getWorldCamera();
    }

    private void updateCamera(float delta) {
        if (this.target == null) {
            // Noted before clearing so that the camera is still updated on the tick where a shake
            // ends and its offset is taken away.
            boolean restore = !appliedShake.isZero();
            camera.position.sub(appliedShake.x, appliedShake.y, 0f);
            appliedShake.setZero();
            updateShake(delta);
            if (!shakeOffset.isZero()) {
                float baseX = camera.position.x;
                float baseY = camera.position.y;
                camera.position.add(shakeOffset.x, shakeOffset.y, 0f);
                camera.position.x = Math.round(camera.position.x * 1000f) / 1000f;
                camera.position.y = Math.round(camera.position.y * 1000f) / 1000f;
                // Stores the offset after rounding rather than shakeOffset itself, so that
                // subtracting it next tick returns the exact base position.
                appliedShake.set(camera.position.x - baseX, camera.position.y - baseY);
                camera.update();
            } else if (restore) {
                camera.update();
            }
            return;
        }
        appliedShake.setZero();
        GameScreen screen = (GameScreen) getScreen();
        float mapW = screen.gameMap.getWidth();
        float mapH = screen.gameMap.getHeight();

        float vw = camera.viewportWidth * 100f * camera.zoom;
        float vh = camera.viewportHeight * 100f * camera.zoom;

        // Smooth offset transition khi đổi hướng để tránh nhảy giật
        Vector2 offset = target.getDirection().velocity;
        // Each tick closes 10% of the remaining gap, e.g. velocity (1,0) from zero gives 0.1, then
        // 0.19.
        smoothOffset.lerp(offset, 0.1f);

        // Dùng midheight tự động từ target
        float px = target.getPosition().x * 100f;
        float py = (target.getPosition().y + target.getHeight() / 2f) * 100f;

        if (!pendingOffset.isZero()) {
            px = pendingOffset.x * 100f;
            py = pendingOffset.y * 100f;
            pendingOffset.setZero();
        }

        // Apply smoothed offset
        float targetX = px + (smoothOffset.x * 100f);
        float targetY = py + (smoothOffset.y * 100f);

        // map chỉ scroll khi player vào giữa màn
        if (mapW <= vw) targetX = mapW / 2f;
        else targetX = Math.max(vw / 2f, Math.min(targetX, mapW - vw / 2f));

        if (mapH <= vh) targetY = mapH / 2f;
        else targetY = Math.max(vh / 2f, Math.min(targetY, mapH - vh / 2f));

        targetX /= 100f;
        targetY /= 100f;
        // Compute follow point
        this.followPoint.set(targetX, targetY);

        // If we have a pending snap, set position to the stored clamped coordinates
        if (this.snapPending) {
            // consume pending snap
            this.snapPending = false;
            camera.position.set(this.clampedX, this.clampedY, 0f);
            // still update shake below
        } else {
            MathUtils.clamp(camera.position.dst(this.followPoint.x, this.followPoint.y, 0f) * 2f, 0.02f, 1f);
            // Moves 2·delta of the remaining gap, about 3.3% per tick at 60 frames per second, so
            // the camera trails the follow point.
            camera.position.lerp(new Vector3(this.followPoint.x, this.followPoint.y, 0f), 2f * delta);

            // snap to a 3-decimal grid
            camera.position.x = Math.round(camera.position.x * 1000f) / 1000f;
            camera.position.y = Math.round(camera.position.y * 1000f) / 1000f;
        }

        // Update shake state and apply offset (short shake)
        updateShake(delta);
        if (!shakeOffset.isZero()) {
            camera.position.add(shakeOffset.x, shakeOffset.y, 0f);
        }

        camera.update();
    }

    private void updateShake(float delta) {
        if (shakeTimeLeft <= 0f) {
            shakeOffset.setZero();
            return;
        }
        shakeTimeLeft -= delta;
        if (shakeTimeLeft < 0f) shakeTimeLeft = 0f;
        // Remaining share of the shake; squared, it fades the offset quickly, e.g. halfway through
        // gives 0.25 × amplitude. On the last tick the time is clamped to 0, so the offset becomes
        // zero.
        float progress = (shakeDuration > 0f) ? (shakeTimeLeft / shakeDuration) : 0f;
        float damper = progress * progress; // quadratic falloff
        float dx = MathUtils.random(-1f, 1f);
        float dy = MathUtils.random(-1f, 1f);
        shakeOffset.x = dx * shakeAmplitudeX * damper;
        shakeOffset.y = dy * shakeAmplitudeY * damper;
    }

    /**
     * Trigger a short screen shake.
     * @param duration seconds
     * @param amplitudeX horizontal amplitude
     * @param amplitudeY vertical amplitude
     */
    public void shake(float duration, float amplitudeX, float amplitudeY) {
        // A non-positive duration is ignored; otherwise a new call restarts the timer and replaces
        // any shake already running.
        if (duration <= 0f) return;
        shakeTimeLeft = duration;
        shakeDuration = duration;
        shakeAmplitudeX = Math.abs(amplitudeX);
        shakeAmplitudeY = Math.abs(amplitudeY);
    }

    public void shake(float duration, float amplitude) {
        shake(duration, amplitude, amplitude);
    }

    /** Whether a shake is in progress */
    public boolean isShaking() {
        return shakeTimeLeft > 0f;
    }

    public void setTarget(float x, float y) {
        // The point is in camera units and is used once by the next ticked update that has a
        // target.
        this.pendingOffset.set(x, y);
    }

    public void setTarget(GameObject player) {
        this.target = player;
    }

    public void clampCamera(float x, float y) {
        GameScreen screen = (GameScreen) getScreen();
        float mapW = screen.gameMap.getWidth();
        float mapH = screen.gameMap.getHeight();

        // Unlike updateCamera, this divides the map size by 100 and keeps the view size in camera
        // units, so the result is in camera units.
        float vw = camera.viewportWidth * camera.zoom;
        float vh = camera.viewportHeight * camera.zoom;

        mapW /= 100f;
        mapH /= 100f;

        if (mapW <= vw) x = mapW / 2f;
        else x = MathUtils.clamp(x, vw / 2f, mapW - vw / 2f);

        if (mapH <= vh) y = mapH / 2f;
        else y = MathUtils.clamp(y, vh / 2f, mapH - vh / 2f);

        // store clamped coordinates and request an immediate snap at next tick
        this.clampedX = x;
        this.clampedY = y;
        // The snap is taken only on a tick that has a target; without one it stays pending.
        this.snapPending = true;
    }

    @Override
    public void onTick(float deltaTime) {
        updateCamera(deltaTime);
    }
}

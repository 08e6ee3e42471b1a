/*
 * Shakes a camera around a resting point. startShake records the camera's position and starts the
 * shake. Each update of about a sixtieth of a second places the camera at a random angle on a
 * circle around that point. The radius then shrinks by the decay factor until it falls below the
 * step limit, and capture ends the shake. zoom divides both the radius and the limit.
 */
package com.dravorio.quasavik.utils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

public class CameraFollower {

    private float rotationDegrees;
    private Vector3 offset;
    /**
     * The current shake radius; levelHeight keeps the starting radius that capture restores.
     */
    private float levelWidth;
    private float levelHeight;
    private float smoothing;
    /**
     * The shake stops once the radius falls below this limit.
     */
    private float maxStep;
    private boolean active = false;
    public Vector3 cachedPosition;
    private Camera camera;
    private Vector3 targetPosition;
    private float elapsedTime;
    private final float zoom;

    public CameraFollower(Camera camera, float zoom) {
        this.zoom = zoom;
        float w = levelWidth = 30 / zoom;
        float maxStep = this.maxStep = 3 / zoom;
        this.smoothing = 0.90f; // decay factor applied to the radius on each step
        applyBounds(w, maxStep, 0.90f);
        this.camera = camera;
        offset = new Vector3();
        targetPosition = new Vector3();
        this.capture();
    }

    private void checkStep() {
        // With zoom 1 (radius 30, limit 3, decay 0.9), the radius shrinks 22 times, down to about
        // 2.95, and the 23rd step stops the shake.
        if (levelWidth < maxStep) {
            //we reached the new bound
            capture();
        }
        else {
            //move step
            active = true;
            levelWidth *= smoothing;
            randomizeAngle();
            //next frame update the camera
        }
    }

    private void randomizeAngle() {
        // Picks an angle in whole degrees from 1 to 360, anew for each step.
        rotationDegrees = MathUtils.random(1, 360);
    }

    /**
     * Replaces a decay outside (0,1) with 0.9, and replaces a limit not below the radius with 15%
     * of the radius, so the radius starts above the limit.
     */
    private void applyBounds(float w, float h, float smooth) {
        if (smooth >= 1) {
            smooth = 0.90f;
        }
        if (smooth <= 0) {
            smooth = 0.90f;
        }
        // Fall back to the default radius
        if (w <= 0) {
            w = 30 / zoom;
        }
        if (h < 0) {
            h = 0;
        }
        if (h >= w) {
            h = w * 0.15f;
        }
        levelWidth = w;
        // Holds the starting radius for capture to restore.
        levelHeight = w;
        maxStep = h;
        smoothing = smooth;
    }

    private void applyOffset() {
        targetPosition.x = cachedPosition.x + offset.x;
        targetPosition.y = cachedPosition.y + offset.y;
    }

    private void updateRotationOffset() {
        float y = MathUtils.sinDeg(rotationDegrees);
        float x = MathUtils.cosDeg(rotationDegrees);

        offset.x = x * (levelWidth);
        offset.y = y * levelWidth;


    }

    public boolean isActive() {
        return active;
    }

    public void update(float deltaTime) {
        if (!isActive()) return;
        elapsedTime += deltaTime;
        // Runs at most one step per 1/60 s; resetting to zero drops any leftover time.
        if (elapsedTime >= 0.0166666668f) {
            //move and go to the new target
            updateRotationOffset();
            applyOffset();
            checkStep();
            camera.position.set(targetPosition);
            camera.update();
            elapsedTime = 0;
        }
    }

    public void capture() {
        // Copies the position so that later camera moves leave the resting point unchanged.
        cachedPosition = camera.position.cpy();
        levelWidth = levelHeight;
        active = false;
        randomizeAngle();
        targetPosition = cachedPosition.cpy();
        elapsedTime = 0;
    }

    public void setLevelBounds(float w, float h, float smooth) {
        // Takes bounds unscaled and divides them by zoom, like the constructor defaults, and stops
        // any running shake.
        applyBounds(w / zoom, h / zoom, smooth);
        active = false;
        randomizeAngle();
        targetPosition = cachedPosition.cpy();
        elapsedTime = 0;
    }

    public void startShake() {
        this.capture();
        active = true;
    }
}

/*
 * Game object that drives the screen's world camera. Each tick it pans the camera from the
 * Horizontal and Vertical input axes once the screen is ready, then copies the camera position
 * onto its own position. setTarget snaps the camera to a point, and isInView tests points against
 * the zoomed visible area.
 */
package com.dravorio.core.game.gameobjects.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.inputs.InputController;

public class CameraController extends GameObject {
    private OrthographicCamera camera;

    public CameraController(GameScreen screen) {
        super(screen, EntityType.CAMERA);
        this.camera = screen.getWorldCamera();
    }

    @Override
    protected void onRegistered() {
    }

    public void setTarget(Vector2 position) {
        camera.position.set(position, 0f);
        camera.update();
    }

    public boolean isInView(Vector2 point) {
        final OrthographicCamera cam = this.camera;

        // Each edge is half the viewport scaled by zoom; e.g. width 20, zoom 2 and x 5 give left
        // -15 and right 25, and edges count as inside.
        float left = cam.position.x - (cam.viewportWidth * 0.5f) * cam.zoom;
        float right = cam.position.x + (cam.viewportWidth * 0.5f) * cam.zoom;
        float bottom = cam.position.y - (cam.viewportHeight * 0.5f) * cam.zoom;
        float top = cam.position.y + (cam.viewportHeight * 0.5f) * cam.zoom;

        return point.x >= left && point.x <= right &&
            point.y >= bottom && point.y <= top;
    }

    @Override
    protected void onTick(float delta) {
        if (getScreen().isReady()) {
            // The pan step is the axis value times 0.05 per tick, not scaled by delta.
            Vector2 movement = new Vector2(InputController.getInstance().getAxisValue("Horizontal"), InputController.getInstance().getAxisValue("Vertical")).scl(1 * 0.05f);
            camera.position.add(movement.x, movement.y, 0);
        }
        setPosition(camera.position.x, camera.position.y);
    }

}

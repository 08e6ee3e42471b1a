package com.dravorio.quasavik.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.nio.Buffer;

public class CameraUtils {

    /**
     * Captures the whole back buffer at back-buffer size and writes it as a PNG. A relative fileName is
     * resolved against the working directory.
     */
    public static void saveScreenshot(String fileName){
        // true flips the rows so the image comes out upright. The byte count is width × height ×
        // 4, which matches RGBA8888.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(true);
        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
        // After the put, flip sets the position back to 0, so the PNG writer reads from the first
        // byte.
        pixmap.getPixels().put(pixels);
        ((Buffer) pixmap.getPixels()).flip();

        FileHandle fileHandle = new FileHandle(new File(fileName));
        PixmapIO.writePNG(fileHandle, pixmap);
        pixmap.dispose();
    }


    // Lerps the camera towards a specified position, which is clamped to the absolute bounds of the map. Set to true
    // if snapping should occur instantly and skip the ease algorithm.
    public static void lerpCameraClamped(Camera camera, Rectangle bounds, Vector2 target, float mapWidth, float mapHeight, float ease, boolean snap) {

        // If true, skip the ease effect.
        if (snap) {
            // Snap jumps straight to the target with Z forced to 0, and clampCameraPosition also
            // calls camera.update.
            camera.position.set(target, 0F);
            CameraUtils.clampCameraPosition(camera, bounds, mapWidth, mapHeight);
            return;
        }

        // Only the target is clamped here. A camera already outside the map eases back in over
        // several calls rather than jumping.
        float targetXClamped = target.x;
        float targetYClamped = target.y;
        // bounds only supplies the view size; its x and y are never read.
        float camWidth = bounds.width;
        float camHeight = bounds.height;

        // Camera fits within the map width, clamp X to the map edges
        if (camWidth <= mapWidth) {
            // Clamp left
            if ((targetXClamped - camWidth / 2F) < 0) {
                // For example, with camWidth 20 and mapWidth 100, a target.x of 5 becomes 10 and a
                // target.x of 95 becomes 90. If camWidth were 120, x would be 50.
                targetXClamped = camWidth / 2F;
            }
            // Clamp right
            else if ((targetXClamped + camWidth / 2F) > mapWidth) {
                targetXClamped = mapWidth - camWidth / 2F;
            }
        }
        // Map is too small, snap the x to center of map
        else
            targetXClamped = mapWidth / 2F;

        // Camera fits within the map height, clamp Y to the map edges
        if (camHeight <= mapHeight) {
            // Clamp bottom
            if ((targetYClamped - camHeight / 2F) < 0) {
                targetYClamped = camHeight / 2F;
            }
            // Clamp top
            else if ((targetYClamped + camHeight / 2F) > mapHeight) {
                targetYClamped = mapHeight - camHeight / 2F;
            }
        }
        // Map is too small, snap the y to center of map
        else
            targetYClamped = mapHeight / 2F;

        // ease is the lerp fraction per call: 0 leaves the camera still and 1 lands it on the
        // target. Z also eases toward 0.
        camera.position.lerp(new Vector3(targetXClamped, targetYClamped, 0F), ease);
        camera.update();

    }

    // Clamps the camera position to the absolute bounds of the map.
    public static void clampCameraPosition(Camera camera, Rectangle bounds, float mapWidth, float mapHeight) {
        float targetXClamped = camera.position.x;
        float targetYClamped = camera.position.y;

        float camWidth = bounds.width;
        float camHeight = bounds.height;

        // Camera fits within the map width, clamp X to the map edges
        if (camWidth <= mapWidth) {
            // Clamp left
            if ((targetXClamped - camWidth / 2F) < 0) {
                targetXClamped = camWidth / 2F;
            }
            // Clamp right
            else if ((targetXClamped + camWidth / 2F) > mapWidth) {
                targetXClamped = mapWidth - camWidth / 2F;
            }
        }
        // Map is too small, snap the x to center of map
        else
            targetXClamped = mapWidth / 2F;

        // Camera fits within the map height, clamp Y to the map edges
        if (camHeight <= mapHeight) {
            // Clamp bottom
            if ((targetYClamped - camHeight / 2F) < 0) {
                targetYClamped = camHeight / 2F;
            }
            // Clamp top
            else if ((targetYClamped + camHeight / 2F) > mapHeight) {
                targetYClamped = mapHeight - camHeight / 2F;
            }
        }
        // Map is too small, snap the y to center of map
        else
            targetYClamped = mapHeight / 2F;

        // Z is reset to 0 whatever its previous value.
        camera.position.set(targetXClamped, targetYClamped, 0F);
        camera.update();

    }

    // Returns true if the position is within the view of the camera's frustum
    public static boolean isInView(Camera camera, Vector2 position) {
        float rightCamViewBorder = camera.position.x + camera.viewportWidth / 2;
        float leftCamViewBorder = camera.position.x - camera.viewportWidth / 2;
        float topCamViewBorder = camera.position.y + camera.viewportHeight / 2;
        float bottomCamViewBorder = camera.position.y - camera.viewportHeight / 2;
        // Borders are inclusive and come from the viewport size alone, as an axis-aligned box
        // centred on the camera position.
        return (position.x >= leftCamViewBorder && position.x <= rightCamViewBorder) && (position.y >= bottomCamViewBorder && position.y <= topCamViewBorder);
    }

    // Returns true if the y position is within the view of the camera's frustum
    public static boolean isInViewVertically(Camera camera, Vector2 position) {
        float topCamViewBorder = camera.position.y + camera.viewportHeight / 2;
        float bottomCamViewBorder = camera.position.y - camera.viewportHeight / 2;
        return position.y >= bottomCamViewBorder && position.y <= topCamViewBorder;
    }

    // Returns true if the x position is within the view of the camera's frustum
    public static boolean isInViewHorizontally(Camera camera, Vector2 position) {
        float rightCamViewBorder = camera.position.x + camera.viewportWidth / 2;
        float leftCamViewBorder = camera.position.x - camera.viewportWidth / 2;
        return position.x >= leftCamViewBorder && position.x <= rightCamViewBorder;
    }
}

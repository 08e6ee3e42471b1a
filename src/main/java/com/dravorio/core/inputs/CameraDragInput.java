/*
 * Pans the map view by dragging while the chat log is active. A touch-down records the pointer
 * position and starts a drag. Each drag event then moves MapView.position opposite to the
 * pointer's motion, scaled from screen pixels to world units. Touch-up ends the drag, and the
 * events are consumed only while the chat log is active.
 */
package com.dravorio.core.inputs;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.screens.gamescreen.MapView;
import com.dravorio.core.game.screens.ChatLogScreen;
import config.ScreenConfig;

public class CameraDragInput extends InputAdapter {

    /**
     * Set on touch-down; touchDragged moves the view only while it is true.
     */
    private boolean dragging;
    /**
     * The previous pointer position in screen pixels; it is reset on every drag event, so each
     * delta covers only the latest step.
     */
    private Vector2 lastTouch = new Vector2();

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Both the chat state and its active chat log are required; otherwise the adapter's
        // default is returned and the touch is not consumed.
        if (ChatLogScreen.getChatState() != null
                && ChatLogScreen.getChatState().chatLog.active) {
            lastTouch.set(screenX, screenY);
            dragging = true;
            return true;
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (dragging && ChatLogScreen.getChatState() != null
                && ChatLogScreen.getChatState().chatLog.active) {
            MapView mv = Game.screen.getMapView();
            float dx = screenX - lastTouch.x;
            float dy = screenY - lastTouch.y;
            lastTouch.set(screenX, screenY);

            OrthographicCamera camera = mv.getCamera();
            // Example: a viewport of 1600 over a virtual width of 800 gives a scale of 2; at zoom
            // 0.5, a 10-pixel drag moves the view by 10 world units.
            float scaleX = camera.viewportWidth / ScreenConfig.virtualWidth;
            float scaleY = camera.viewportHeight / ScreenConfig.virtualHeight;

            // Screen y grows downwards, world y upwards.
            mv.position.add(-(dx * (scaleX * camera.zoom)), -(-(dy * (scaleY * camera.zoom))));
            return true;
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The drag stops here only while the chat log is still active.
        if (ChatLogScreen.getChatState() != null
                && ChatLogScreen.getChatState().chatLog.active) {
            dragging = false;
            return true;
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }
}

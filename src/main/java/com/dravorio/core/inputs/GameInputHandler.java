package com.dravorio.core.inputs;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.quasavik.GameRegistry;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ActionButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ClickableActor;
import com.dravorio.quasavik.screens.ui.gamescreen.components.SkillButton;
import com.dravorio.io.handle.NetworkClient;

public class GameInputHandler extends InputAdapter {

    @Override
    public boolean keyDown(int keycode) {
        // Stores the pressed key in the pending slot, then clears the pending state
        if (GameSettings.keyEnabled) {
            // keyDownSlot must be a valid index into serverPings, or this write throws before the
            // flag is cleared.
            GameSettings.serverPings[GameSettings.keyDownSlot] = keycode;
            // Only the first key after arming is captured; later keys fall through to the default
            // handling.
            GameSettings.keyEnabled = false;
            NetworkClient.getInstance().flush();
            return true;
        }
        // InputAdapter returns false here, so other input processors still receive the key.
        return super.keyDown(keycode);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Each pending mode handles one touch on the matching actor and then opens the generic popup
        if (GameSettings.touchEnabled) {
            Stage stage = GameRegistry.settings.getInstance().loadHideEnv();
            Vector2 touchLocation = new Vector2(screenX, screenY);
            // The vector is converted in place, flipping screen y-down into stage coordinates.
            stage.screenToStageCoordinates(touchLocation);
            // A miss returns null, which fails the instanceof check, so no click fires.
            Actor hitActor = stage.hit(touchLocation.x, touchLocation.y, true);
            if (hitActor instanceof ClickableActor) {
                ((ClickableActor) hitActor).onClick();
            }
            // The mode ends and the popup opens even when nothing was hit.
            GameSettings.touchEnabled = false;
            GameRegistry.settings.getInstance().popupManager.open(PopupType.GENERIC_POPUP);
            return true;

        } else if (GameSettings.onSkillStart) {
            Stage stage = GameRegistry.settings.getInstance().loadHideEnv();
            Vector2 touchLocation = new Vector2(screenX, screenY);
            stage.screenToStageCoordinates(touchLocation);
            Actor hitActor = stage.hit(touchLocation.x, touchLocation.y, true);
            if (hitActor instanceof ActionButton) {
                ((ActionButton) hitActor).triggerAction();
            }
            GameSettings.onSkillStart = false;
            GameRegistry.settings.getInstance().popupManager.open(PopupType.GENERIC_POPUP);
            return true;

        } else if (GameSettings.accountRemembered) {
            Stage stage = GameRegistry.settings.getInstance().loadHideEnv();
            Vector2 touchLocation = new Vector2(screenX, screenY);
            stage.screenToStageCoordinates(touchLocation);
            Actor hitActor = stage.hit(touchLocation.x, touchLocation.y, true);
            if (hitActor instanceof SkillButton) {
                ((SkillButton) hitActor).triggerAction();
            }
            GameSettings.accountRemembered = false;
            GameRegistry.settings.getInstance().popupManager.open(PopupType.GENERIC_POPUP);
            return true;
        } else {
            return super.touchDown(screenX, screenY, pointer, button);
        }
    }

}

/*
 * Routes libGDX key and touch events while one-shot capture modes are armed in shared static
 * flags. While GameSettings.keyEnabled is set, a key press is written into serverPings at
 * keyDownSlot and PacketSender is flushed. While one of three GameConfig hint flags is set, a
 * touch hit-tests the game stage, fires the matching skill button, clears that flag and shows the
 * generic popup. With no mode armed, both events fall through to InputAdapter.
 */
package com.dravorio.core.inputs;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.SecondarySkillButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.ShortcutSkillButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.SkillButton;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class GameInputHandler extends InputAdapter {

    @Override
    public boolean keyDown(int keycode) {
        // Stores the pressed key in the pending slot, then clears the pending state
        if (GameSettings.keyEnabled) {
            GameSettings.serverPings[GameSettings.keyDownSlot] = keycode;
            GameSettings.keyEnabled = false;
            PacketSender.getInstance().flush();
            // Returning true consumes the key so later input processors do not also see it.
            return true;
        }
        // InputAdapter returns false here, leaving the key to other processors.
        return super.keyDown(keycode);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Each pending mode handles one touch on the matching actor and then opens the generic popup
        if (GameConfig.showShortcutHint) {
            Stage stage = GameApp.instance.getGameScreen().getStage();
            Vector2 touchLocation = new Vector2(screenX, screenY);
            // Screen coordinates put the origin top-left with y down; this converts the vector in
            // place to stage space, which hit expects.
            stage.screenToStageCoordinates(touchLocation);
            // Passing true returns only touchable actors; a miss yields null, which fails the
            // instanceof check, so no skill fires.
            Actor hitActor = stage.hit(touchLocation.x, touchLocation.y, true);
            if (hitActor instanceof ShortcutSkillButton) {
                ((ShortcutSkillButton) hitActor).sendSkill();
            }
            // The flag is cleared even when no button was hit, so any touch ends this mode.
            GameConfig.showShortcutHint = false;
            GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.GENERIC_POPUP);
            return true;

        } else if (GameConfig.showSecondaryButtonHint) {
            Stage stage = GameApp.instance.getGameScreen().getStage();
            Vector2 touchLocation = new Vector2(screenX, screenY);
            stage.screenToStageCoordinates(touchLocation);
            Actor hitActor = stage.hit(touchLocation.x, touchLocation.y, true);
            if (hitActor instanceof SecondarySkillButton) {
                ((SecondarySkillButton) hitActor).sendSkillRequest();
            }
            GameConfig.showSecondaryButtonHint = false;
            GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.GENERIC_POPUP);
            return true;

        } else if (GameConfig.showPrimaryButtonHint) {
            Stage stage = GameApp.instance.getGameScreen().getStage();
            Vector2 touchLocation = new Vector2(screenX, screenY);
            stage.screenToStageCoordinates(touchLocation);
            Actor hitActor = stage.hit(touchLocation.x, touchLocation.y, true);
            if (hitActor instanceof SkillButton) {
                ((SkillButton) hitActor).triggerAction();
            }
            GameConfig.showPrimaryButtonHint = false;
            GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.GENERIC_POPUP);
            return true;
        } else {
            return super.touchDown(screenX, screenY, pointer, button);
        }
    }

}

/*
 * Runs one of the player's skill moves as a single animation pass. Entering starts the clip and a
 * sound at the player's position. Each update may shake the camera once and switches to IDLE when
 * the clip finishes. Leaving turns off the skill effects.
 */
package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill3State extends State<Player> {
    /**
     * Single shared instance; the class keeps no fields, so all per-player data lives on the
     * Player itself.
     */
    public static final Skill3State INSTANCE = new Skill3State();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player entity, String stateName) {
        entity.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("stick/skill3", false, 1f);
        SoundManager.playSound("boss_skill_3", entity.getPosition());
    }

    @Override
    public void update(Player entity, float delta) {
        // Fires once when the animation passes 40%
        if (entity.combat.shake && entity.animator.getProgress() >= 0.4f) {
            GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);
            // Clearing the flag keeps the shake from repeating on later frames, and nothing in
            // this state sets it back to true.
            entity.combat.shake = false;
        }
        if (entity.animator.getProgress() >= 1f) entity.setState(AnimState.IDLE);
    }
}

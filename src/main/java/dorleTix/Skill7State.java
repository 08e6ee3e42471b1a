/*
 * Plays the skill7 clip once, using the same special sound as skill5, then returns to IDLE.
 * Leaving deactivates the skill effects.
 */
package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill7State extends State<Player> {
    /**
     * Shared singleton; per-player state stays on the Player.
     */
    public static final Skill7State INSTANCE = new Skill7State();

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
        entity.animator.playAnimation("stick/skill7", false, 1f);
        SoundManager.playSound("boss_skill_special", entity.getPosition());
    }

    @Override
    public void update(Player entity, float delta) {
        // Polls the clip each frame and leaves the state once progress reaches 1, alongside the
        // onAnimationEnd callback.
        if (entity.animator.getProgress() >= 1f) entity.setState(AnimState.IDLE);
    }
}

/*
 * Plays the skill5 clip once with the special sound at the player's position, returns to IDLE when
 * the clip completes, and deactivates the skill effects on exit.
 */
package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill5State extends State<Player> {
    /**
     * Shared singleton that holds no per-player data of its own.
     */
    public static final Skill5State INSTANCE = new Skill5State();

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
        entity.animator.playAnimation("stick/skill5", false, 1f);
        SoundManager.playSound("boss_skill_special", entity.getPosition());
    }

    @Override
    public void update(Player entity, float delta) {
        // Progress of 1 means the clip has fully played; this check and onAnimationEnd both lead
        // to IDLE.
        if (entity.animator.getProgress() >= 1f) entity.setState(AnimState.IDLE);
    }
}

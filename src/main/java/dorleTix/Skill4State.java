/*
 * Plays the skill 4 stick animation once, with a sound at the player's position, then sends the
 * player back to IDLE; leaving the state turns the player's skill effects off.
 */
package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill4State extends State<Player> {

    public static final Skill4State INSTANCE = new Skill4State();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player entity, String id) {
        entity.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("stick/skill4", false, 1f);
        SoundManager.playSound("boss_skill_special", player.getPosition());

    }

    @Override
    public void update(Player player, float dt) {
        // Progress reaching 1 means the one-shot animation is done, so this returns to IDLE
        // without waiting for the end callback.
        if (player.animator.getProgress() >= 1f)
            player.setState(AnimState.IDLE);
    }
}

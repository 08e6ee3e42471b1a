/*
 * Plays the skill12 animation once with a special sound, returns the player to idle when it
 * finishes, and switches off the skill effects on exit.
 */
package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill12State extends State<Player> {
    public static final Skill12State INSTANCE = new Skill12State();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String animation) {
        player.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("stick/skill12", false, 1f);
        SoundManager.playSound("boss_skill_special",player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // A progress of 1 marks the animation as complete, and onAnimationEnd also sets idle, so
        // the player goes idle through whichever of the two runs first.
        if (player.animator.getProgress() >= 1f) {
            player.setState(AnimState.IDLE);
        }
    }
}

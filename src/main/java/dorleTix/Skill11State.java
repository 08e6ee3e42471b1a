/*
 * Plays a one-shot skill animation with a sound on entering, then sends the player back to idle,
 * and leaving the state switches off the skill effects.
 */
package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill11State extends State<Player> {
    public static final Skill11State INSTANCE = new Skill11State();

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
        player.animator.playAnimation("stick/skill11", false, 1f);
        SoundManager.playSound("boss_skill_special",player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // Both this progress check and onAnimationEnd request idle, so either one can make the
        // switch once the animation is finished.
        if (player.animator.getProgress() >= 1f) {
            player.setState(AnimState.IDLE);
        }
    }
}

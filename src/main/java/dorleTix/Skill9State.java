/*
 * Plays a two-part skill: an intro animation runs once with a sound, then a looping second
 * animation takes over, and leaving the state switches off the skill effects.
 */
package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill9State extends State<Player> {
    public static final Skill9State INSTANCE = new Skill9State();

    @Override
    public void onAnimationEnd(Player player, String animation) {
        // Only the end of the intro chains into the loop, and the end of any other animation is
        // ignored here.
        if (animation.equals("stick/skill9_1")) {
            player.animator.playAnimation("stick/skill9_2", true, 1f);
        }
    }

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("stick/skill9_1", false, 1f);
        SoundManager.playSound("boss_skill_special",player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // Within this state, only this progress check asks for idle.
        if (player.animator.getProgress() >= 1f) {
            player.setState(AnimState.IDLE);
        }
    }
}

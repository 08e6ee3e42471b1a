/*
 * Plays the stick/skill9_3 animation once, with no sound, and returns the player to IDLE when it
 * finishes; skill effects are switched off on exit.
 */
package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill9EndState extends State<Player> {

    public static final Skill9EndState INSTANCE = new Skill9EndState();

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
        // false makes the animation play once rather than loop, so its progress can reach 1 for
        // update to end the state.
        player.animator.playAnimation("stick/skill9_3", false, 1f);
    }

    @Override
    public void update(Player player, float dt) {
        if (player.animator.getProgress() >= 1f)
            player.setState(AnimState.IDLE);
    }
}

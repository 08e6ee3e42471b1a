/*
 * Player state for the axe skill2_3 move: entering plays it once on the body and the axe effect
 * layer, its end returns the player to idle, and exit turns the effects off.
 */
package galnoTia;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AxeSkill2Handler extends State<Player> {
    public static final AxeSkill2Handler INSTANCE = new AxeSkill2Handler();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player,
                                 String event) {
        // Only the end of this state's own animation triggers idle; other end events leave the
        // state unchanged.
        if (event.equals("axe/skill2_3")) {
            player.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("axe/skill2_3", false, 1f);
        player.skillEffects.activateAxe();
        player.skillEffects.playAnimation("skill2_3", false, 1f);
    }
}

/*
 * Player state for the fifth axe skill. Entering plays the one-shot first phase at 1.5x speed with
 * a matching overlay and sound. When that phase ends, both switch to a looping second phase at
 * normal speed, and exit deactivates the effects.
 */
package galnoTia;

import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AxeSkill5 extends State<Player> {

    public static final AxeSkill5 INSTANCE = new AxeSkill5();

    @Override
    public void exit(Player data) {
        data.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player data, String event) {
        // Because the second phase loops, no transition out of this state happens here.
        if (event.equals("axe/skill5_1")) {
            data.animator.playAnimation("axe/skill5_2", true, 1f);
            data.skillEffects.playAnimation("skill5_2", true, 1f);
        }
    }

    @Override
    public void enter(Player data) {
        data.animator.playAnimation("axe/skill5_1", false, 1.5f);
        data.skillEffects.activateAxe();
        data.skillEffects.playAnimation("skill5_1", false, 1.5f);
        SoundManager.playSound("skill5_type1", data.getPosition());
    }
}

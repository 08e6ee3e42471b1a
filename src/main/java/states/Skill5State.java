/*
 * Runs the slingshot's fifth skill in two phases. Entering plays a one-shot intro on both the body
 * and the weapon effect. The end of the intro swaps both to looping second-phase animations, and
 * the effect is switched off only on exit.
 */
package states;

import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill5State extends State<Player> {
    public static final Skill5State INSTANCE = new Skill5State();

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("slingshot/skill5_1", false, 1.2f);
        entity.skillEffects.activateSlingshot();
        entity.skillEffects.playAnimation("skill5_1", false, 1.2f);
        SoundManager.playSound("skill5_type2", entity.getPosition());
    }

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player entity, String animationName) {
        // Once the intro finishes, switch both animations to the looping second phase
        if (animationName.equals("slingshot/skill5_1")) {
            entity.animator.playAnimation("slingshot/skill5_2", true, 1);
            entity.skillEffects.playAnimation("skill5_2", true, 1);
        }
    }
}

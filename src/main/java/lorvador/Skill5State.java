/*
 * Runs the bow's fifth skill in two phases as a singleton state. Enter plays the one-shot opening
 * clips and a sound. The end of the opening bow clip switches both animators to looping clips, and
 * exit deactivates the skill effects.
 */
package lorvador;

import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill5State extends State<Player> {
    public static final Skill5State INSTANCE = new Skill5State();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player entity, String name) {
        // Once the opening bow animation ends, switch both animators to the looping second phase
        if(name.equals("bow/skill5_1")){
            entity.animator.playAnimation("bow/skill5_2",true,1.15f);
            entity.skillEffects.playAnimation("skill5_2",true,1.15f);
        }

    }

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("bow/skill5_1",false,1);
        entity.skillEffects.activateBow();
        entity.skillEffects.playAnimation("skill5_1",false,1);
        SoundManager.playSound("skill5_type2",entity.getPosition());
    }
}

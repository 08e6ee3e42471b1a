/*
 * Plays the bow's second skill as a singleton state. Enter starts the bow and effect clips at 1.25
 * speed with a sound. Any finished animation returns the player to idle, and exit swaps the effect
 * to a looping follow-up clip.
 */
package lorvador;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill2State extends State<Player> {
    public static final Skill2State INSTANCE = new Skill2State();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.playAnimation("skill2_2",true,1.5f);
    }

    @Override
    public void onAnimationEnd(Player entity, String name) {
        // Unlike the attack state, no clip name is checked, so whichever animation ends first
        // triggers the return.
        entity.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("bow/skill2",false,1.25f);
        entity.skillEffects.activateBow();
        entity.skillEffects.playAnimation("skill2_1",false,1.25f);
        SoundManager.playSound("bow_skill_2", entity.getPosition());
    }
}

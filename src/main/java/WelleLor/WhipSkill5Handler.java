/*
 * Drives a player's two-stage whip skill as a shared state object: entering starts the one-shot
 * skill5_1 body and effect animations, turns on the whip effects and plays the sound. When
 * skill5_1 ends, both switch to a looping skill5_2. Nothing here leaves the state, and exiting
 * switches the effects off.
 */
package WelleLor;

import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class WhipSkill5Handler extends State<Player> {
    public static final WhipSkill5Handler INSTANCE;
    static {
        INSTANCE = new WhipSkill5Handler();
    }

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String event) {
        // End events from other animations, including skill5_2's own loops, are ignored, so the
        // loop keeps running.
        if (event.equals("whip/skill5_1")){
            player.animator.playAnimation("whip/skill5_2",true,1f);
            player.skillEffects.playAnimation("skill5_2",true,1f);
        }
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("whip/skill5_1",false,1f);
        player.skillEffects.activateWhip();
        player.skillEffects.playAnimation("skill5_1",false,1f);
        // The skill's sound, at the caster, on every entry.
        SoundManager.playSound("skill5_type1",player.getPosition());
    }
}

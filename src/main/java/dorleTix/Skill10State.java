/*
 * Drives one player skill: entering starts its animation and sound, update fires a homing
 * thunderbolt dart at the combat target once the animation reaches 70 percent, the end of the
 * animation returns the player to idle, and leaving the state switches off the skill effects.
 */
package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.thunderbolt.ThunderboltDart;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill10State extends State<Player> {
    public static final Skill10State INSTANCE = new Skill10State();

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
        player.animator.playAnimation("stick/skill10", false, 1f);
        SoundManager.playSound("axe_skill_4",player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // launch a thunderbolt at the pending target once, part way through the skill
        if(player.combat.target!=null && player.animator.getProgress()>=0.7f){
            ThunderboltDart.create(player.getPosition().x,player.getPosition().y).setTarget(player.combat.target).homingState.playAnimation("project",true, 1f);
            // Clearing the target keeps later frames from firing a second dart, and if no target
            // was set, no dart is fired at all.
            player.combat.target = null;
        }
    }
}

/*
 * Runs the whip skill as a looping state: enter starts looping body and skill-effect animations
 * plus the skill sound, and each animation-end callback moves to IDLE only once entity.skill no
 * longer reports ready, while exit turns the skill effects off.
 */
package whip;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class WhipSkillState extends State<Player> {
    /**
     * Shared by every player; the class keeps no per-player fields.
     */
    public static final WhipSkillState INSTANCE = new WhipSkillState();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();

    }

    @Override
    public void onAnimationEnd(Player entity, String animation) {
        // the skill keeps looping until the cooldown is no longer ready
        if (!entity.skill.isReady()) {
            entity.setState(AnimState.IDLE);
            entity.skillEffects.deactivate();
        }

    }

    @Override
    public void enter(Player entity) {

        entity.animator.playAnimation("whip/skill2", true, 1);

        entity.skillEffects.activateWhip();
        entity.skillEffects.playAnimation("skill2", true, 1);

        SoundManager.playSound("whip_skill_2", entity.getCenter());
    }
}

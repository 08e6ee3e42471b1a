package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

/**
 * The visual plays on the weapon effect, not the body animation.
 */
public class Skill2State extends State<Player> {
    public static final Skill2State INSTANCE = new Skill2State();

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("slingshot/skill2", false, 1.25f);
        entity.skillEffects.activateSlingshot();
        entity.skillEffects.playAnimation("skill2_1", false, 1.25f);
        SoundManager.playSound("slingshot_skill_2", entity.getPosition());
    }

    @Override
    public void onAnimationEnd(Player entity, String animationName) {
        // Any animation end returns to IDLE, after which the weapon effect keeps looping skill2_2 at
        // the same 1.25 speed.
        entity.setState(AnimState.IDLE);
        entity.skillEffects.playAnimation("skill2_2", true, 1.25f);
    }
}

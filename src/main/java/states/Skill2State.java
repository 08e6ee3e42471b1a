package states;

import com.dravorio.core.gdxUnBox2d.PlayerState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

/**
 * The visual plays on skillAnimation, not the body animation, so it is placed at the hitbox center
 * on entry.
 */
public class Skill2State extends State<Player> {
    public static final Skill2State INSTANCE = new Skill2State();

    @Override
    public void enter(Player entity) {
        entity.slingshot.play("slingshot/skill2", false, 1.25f);
        entity.skillAnimation.reset();
        entity.skillAnimation.setPosition(entity.hitbox.center);
        entity.skillAnimation.play("skill2_1", false, 1.25f);
        SoundManager.playSound("slingshot_skill_2", entity.getPosition());
    }

    @Override
    public void onAnimationEnd(Player entity, String animationName) {
        // Any animation end returns to IDLE, after which skillAnimation keeps looping skill2_2 at
        // the same 1.25 speed.
        entity.setState(PlayerState.IDLE);
        entity.skillAnimation.play("skill2_2", true, 1.25f);
    }
}

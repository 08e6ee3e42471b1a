package whip;

import com.dravorio.core.gdxUnBox2d.EntityState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class WhipSkillState extends State<Player> {
    /**
     * One shared instance serves every player.
     */
    public static final WhipSkillState INSTANCE = new WhipSkillState();

    @Override
    public void onExit(Player entity) {
        entity.animator.onStart();

    }

    @Override
    public void onAnimationEnd(Player entity, String animation) {
        // the skill keeps looping until the cooldown is no longer ready
        if (!entity.cooldown.isReady()) {
            entity.setState(EntityState.IDLE);
            entity.animator.onStart();
        }

    }

    @Override
    public void onEnter(Player entity) {

        // Both plays loop, so the skill repeats until onAnimationEnd finds the cooldown not ready.
        entity.animation.play("whip/skill2", true, 1);

        entity.animator.stop();
        entity.animator.play("skill2", true, 1);

        SoundManager.playSound("whip_skill_2", entity.getCenter());
    }
}

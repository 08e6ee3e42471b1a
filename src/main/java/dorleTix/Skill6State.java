package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill6State extends State<Player> {

    public static final Skill6State INSTANCE = new Skill6State();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player entity, String id) {
        entity.setState(AnimState.IDLE);
        // skill6_2 starts on the water shield as the player returns to IDLE.
        entity.skillEffects.playAnimation("skill6_2", true, 1f);
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("stick/skill6", false, 1f);
        // The water shield starts afresh, so no skill6_2 is left from an earlier use.
        player.skillEffects.activateWaterShield();
        player.skillEffects.playAnimation("skill6_1", false, 1f);
        SoundManager.playSound("boss_skill_special", player.getPosition());

    }

    @Override
    public void update(Player player, float dt) {
        // Only track 0 of animations decides the end; effectAnimations does not.
        if (player.animator.getProgress() >= 1f)
            player.setState(AnimState.IDLE);
    }
}

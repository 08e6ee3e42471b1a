package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimationState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill6State extends State<Player> {

    public static final Skill6State INSTANCE = new Skill6State();

    @Override
    public void begin(Player entity) {
        entity.skills.activate();
    }

    @Override
    public void reset(Player entity, String id) {
        entity.setState(AnimationState.IDLE);
        // skill6_2 keeps running on effectAnimations after the return to IDLE.
        entity.effectAnimations.playAnimation("skill6_2", true, 1f);
    }

    @Override
    public void enter(Player player) {
        player.animations.playAnimation("stick/skill6", false, 1f);
        // Stops any skill6_2 left by an earlier reset before skill6_1 starts.
        player.effectAnimations.stop();
        player.effectAnimations.playAnimation("skill6_1", false, 1f);
        SoundManager.playSound("boss_skill_special", player.getBody());

    }

    @Override
    public void update(Player player, float dt) {
        // Only track 0 of animations decides the end; effectAnimations does not.
        if (player.animations.getCooldown(0) >= 1f)
            player.setState(AnimationState.IDLE);
    }
}

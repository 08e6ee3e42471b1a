package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimationState;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill9State extends State<Player> {

    /**
     * Shared by every player, so the class holds no fields and works only through the Player
     * argument.
     */
    public static final Skill9State INSTANCE = new Skill9State();

    @Override
    public void begin(Player entity) {
        entity.skills.activate();
    }

    @Override
    public void reset(Player entity, String id) {
        entity.setState(AnimationState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.animations.playAnimation("stick/skill9_3", false, 1f);
    }

    @Override
    public void update(Player player, float dt) {
        // Uses >= so a value that steps past 1 still ends the skill.
        if (player.animations.getCooldown(0) >= 1f)
            player.setState(AnimationState.IDLE);
    }
}

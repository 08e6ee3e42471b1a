package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimationState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill8State extends State<Player> {

    /**
     * Single shared instance; no per-player data may be stored here.
     */
    public static final Skill8State INSTANCE = new Skill8State();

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
        player.animations.playAnimation("stick/skill8", false, 1f);
        // The effect is bound to the player's body when the skill starts.
        SoundManager.playSound("boss_skill_special", player.getBody());

    }

    @Override
    public void update(Player player, float dt) {
        // Returns to IDLE once getCooldown on track 0 reaches 1.
        if (player.animations.getCooldown(0) >= 1f)
            player.setState(AnimationState.IDLE);
    }
}

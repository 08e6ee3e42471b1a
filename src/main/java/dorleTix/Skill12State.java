package dorleTix;

import com.dravorio.core.gdxUnBox2d.PlayerState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.FloatAnimator;

public class Skill12State extends FloatAnimator<Player> {
    public static final Skill12State INSTANCE = new Skill12State();

    @Override
    public void clear(Player player) {
        player.animation.reset();
    }

    @Override
    public void onAnimation(Player player, String animation) {
        player.setState(PlayerState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.effects.playSkillEffects("stick/skill12", false, 1f);
        SoundManager.playSound("boss_skill_special",player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // This is a second exit alongside the animation callback; whichever fires first returns
        // the player to IDLE.
        if (player.effects.getValue(0) >= 1f) {
            player.setState(PlayerState.IDLE);
        }
    }
}

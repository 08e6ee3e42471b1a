package dorleTix;

import com.dravorio.core.gdxUnBox2d.PlayerState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.FloatAnimator;

public class Skill11State extends FloatAnimator<Player> {
    public static final Skill11State INSTANCE = new Skill11State();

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
        player.effects.playSkillEffects("stick/skill11", false, 1f);
        SoundManager.playSound("boss_skill_special",player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // Like the animation callback, this returns the player to IDLE once effect value 0 reaches
        // 1, whichever happens first.
        if (player.effects.getValue(0) >= 1f) {
            player.setState(PlayerState.IDLE);
        }
    }
}

package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimationState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerState;

public class Skill7State extends PlayerState<Player> {
    public static final Skill7State INSTANCE = new Skill7State();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.onStart();
    }

    @Override
    public void resetState(Player entity, String stateName) {
        entity.setAnimation(AnimationState.IDLE);
    }

    @Override
    public void playSkillEffect(Player entity) {
        entity.animator.playEffect("stick/skill7", false, 1f);
        SoundManager.playSound("boss_skill_special", entity.getOwner());
    }

    @Override
    public void update(Player entity, float delta) {
        if (entity.animator.getCharge(0) >= 1f) entity.setAnimation(AnimationState.IDLE);
    }
}

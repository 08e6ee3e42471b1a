package dorleTix;

import com.dravorio.core.gdxUnBox2d.AnimationState;
import com.dravorio.quasavik.GameManager;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerState;

public class Skill3State extends PlayerState<Player> {
    public static final Skill3State INSTANCE = new Skill3State();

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
        entity.animator.playEffect("stick/skill3", false, 1f);
        SoundManager.playSound("boss_skill_3", entity.getOwner());
    }

    @Override
    public void update(Player entity, float delta) {
        // Fires once when the animation passes 40%
        if (entity.flags.skillActive && entity.animator.getCharge(0) >= 0.4f) {
            GameManager.instance.getGameScreen().playerEffects.chargeSkill(0.5f, 0.05f);
            entity.flags.skillActive = false;
        }
        if (entity.animator.getCharge(0) >= 1f) entity.setAnimation(AnimationState.IDLE);
    }
}

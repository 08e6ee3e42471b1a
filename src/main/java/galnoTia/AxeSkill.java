package galnoTia;

import com.dravorio.core.gdxUnBox2d.AnimationState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.GameContext;
import com.dravorio.quasavik.managers.SkillManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.StateHandler;

/**
 * Shared singleton handler, so per-player flags like ready and target live on data.state, not
 * here.
 */
public class AxeSkill extends StateHandler<Player> {
    public static final AxeSkill INSTANCE = new AxeSkill();

    @Override
    public void exit(Player data) {
        data.animation.onStart();
    }

    @Override
    public void onEvent(Player data, String event) {
        // The skill1 event ends the swing and returns the player to idle.
        if (event.equals("axe/skill1")) {
            data.setState(AnimationState.IDLE);
        }
    }

    @Override
    public void enter(Player data) {
        data.skeleton.play("axe/skill1", false, 1.3f);
        data.animation.resetAnimation();
        data.animation.play("skill1", false, 1.3f);
        SkillManager.play("axe_skill_1", data.getPosition());
    }

    @Override
    public void update(Player data, float delta) {
        // Camera shake and hit effect fire once the swing is 30% through
        if(data.state.ready && data.skeleton.getProgress(0) >= 0.3f){
            // Cleared so the shake fires only once per swing, not every frame past 30%.
            data.state.ready = false;
            GameContext.game.getCamera().shaker.shake(0.5f,0.05f);
        }
        if (data.state.target != null && data.skeleton.getProgress(0) >= 0.3f) {
            if (data.state.target.getType() == EntityType.PLAYER) {
                Player plr = (Player) data.state.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(data.getDirection());
                effect.setFacing(data.facing.direction);
                effect.play("hit1", false, 1f);
                plr.effectLayer.addEffect(effect);
            } else if (data.state.target.getType() == EntityType.MOB) {
                Mob mob = (Mob) data.state.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(data.getDirection());
                effect.setFacing(data.facing.direction);
                effect.play("hit1", false, 1f);
                mob.effectLayer.addEffect(effect);
            }

            // Cleared whatever the target type, so one hit effect per target; types other than
            // player or mob get none.
            data.state.target = null;
        }
    }
}

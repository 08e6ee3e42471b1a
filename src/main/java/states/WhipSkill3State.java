package states;

import com.dravorio.core.gdxUnBox2d.AnimationType;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class WhipSkill3State extends State<Player> {
    /**
     * One shared instance serves every player, so all per-use state lives on the entity
     * (skillState, cooldowns) and never in fields here.
     */
    public static final WhipSkill3State INSTANCE = new WhipSkill3State();

    @Override
    public void exit(Player entity) {
        entity.gameObject.onStart();
    }

    @Override
    public void onAnimationEnd(Player entity, String animationName) {
        entity.setAnimation(AnimationType.IDLE);
    }

    @Override
    public void enter(Player entity) {
        entity.cooldowns.playAnimation("whip/skill3", false, 1.3f);
        entity.gameObject.reset();
        entity.gameObject.playAnimation("skill3", false, 1.3f);
        SoundManager.playSound("whip_skill_3", entity.getLevel());
    }

    @Override
    public void update(Player entity, float delta) {
        // Clearing ready makes the cooldown get set only once per use, even though update keeps
        // running past 0.2.
        if (entity.skillState.ready && entity.cooldowns.get(0) >= 0.2f) {
            entity.skillState.ready = false;
            Game.skillData.getSkillTable().cooldownManager.setCooldown(0.5f, 0.05f);
        }
        // Nulling target after spawning the effect makes the hit fire once; targets that are
        // neither player nor mob are dropped without an effect.
        if (entity.skillState.target != null && entity.cooldowns.get(0) >= 0.3f) {
            if (entity.skillState.target.getType() == EntityType.PLAYER) {
                Player target = (Player) entity.skillState.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
                effect.setX(entity.position.x);
                effect.play("hit4", false, 1f);
                target.effects.add(effect);
            } else if (entity.skillState.target.getType() == EntityType.MOB) {
                Mob target = (Mob) entity.skillState.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
                effect.setX(entity.position.x);
                effect.play("hit4", false, 1f);
                target.hitEffects.add(effect);
            }
            entity.skillState.target = null;
        }
    }
}

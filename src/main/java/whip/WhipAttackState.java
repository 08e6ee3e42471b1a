/*
 * Runs a Player's normal whip attack as a state. Enter picks an attack variant through getState
 * and starts the matching body animation, skill-effect animation and sound. Update waits until the
 * animation is 30% played, then adds a hit effect to the current combat target and clears it. The
 * state returns to IDLE when progress reaches 1 or on the animation-end callback, and exit
 * switches the skill effects off.
 */
package whip;

import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.EntityStateManager;

/**
 * Normal attack state for Whip hero.
 */
public class WhipAttackState extends EntityStateManager<Player> {
    /**
     * A single shared instance serves every player, so all per-attack data lives on the Player
     * entity rather than in this object.
     */
    public static final WhipAttackState INSTANCE = new WhipAttackState();

    @Override
    public void update(Player entity, float delta) {
        // the hit lands once the attack animation is 30% through
        if (entity.combat.target != null && entity.animator.getProgress() >= 0.3f) {
            // The index from this call only chooses the hit effect: index n plays "hit" plus n+1,
            // so index 0 plays "hit1" and index 1 plays "hit2".
            var attack = getState(entity, 2, 2000, false);
            if (entity.combat.target.getType() == EntityType.PLAYER) {
                Player target = (Player) entity.combat.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
                effect.setPosition(entity.getPosition());
                int variant = attack.index;
                effect.playAnimation("hit" + (variant + 1), false, 1.0f);
                target.effects.add(effect);
            }else if (entity.combat.target.getType() == EntityType.MOB) {
                Mob target = (Mob) entity.combat.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
                effect.setPosition(entity.getPosition());
                int variant = attack.index;
                effect.playAnimation("hit" + (variant + 1), false, 1.0f);
                target.effects.add(effect);
            }
            // Clearing the target makes the hit fire once per swing, since progress stays at or
            // above 0.3 on every later frame.
            entity.combat.target = null;
        }
        if (entity.animator.getProgress() >= 1.0f) {
            entity.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter(Player entity) {
        var attack = getState(entity, 2, 2000, true);
        // Index 0 picks the first animation and any other index picks the second; the skill-effect
        // animation and sound below make the same choice.
        entity.animator.playAnimation((attack.index == 0) ? "whip/attack_1" : "whip/attack_2", false, 1);
        entity.skillEffects.activateWhip();
        entity.skillEffects.playAnimation((attack.index == 0) ? "attack_1" : "attack_2", false, 1);
        SoundManager.playSound((attack.index == 0) ? "whip_attack_1" : "whip_attack_2", entity.getCenter());
    }

    @Override
    public void onAnimationEnd(Player entity, String animation) {
        entity.setState(AnimState.IDLE);
    }

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();
    }
}

/*
 * Runs a player's spear attack as one shared state. Entering picks one of two attack variants and
 * starts the matching body animation, skill effect and sound. Each update, once the animation
 * reaches 30% and a combat target is set, a hit effect is added to that target and the target is
 * cleared. When the animation ends, the player returns to idle and the skill effects are switched
 * off.
 */
package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.EntityStateManager;

public class SpearAttackState extends EntityStateManager<Player> {
    /**
     * The class holds no per-player fields, so this one instance can serve every player.
     */
    public static final SpearAttackState INSTANCE = new SpearAttackState();

    @Override
    public void enter(Player player) {
        // Index 0 selects the first variant; any other index selects the second.
        EntityStateManager.Entry attack = getState(player, 2, 2000, true);
        player.animator.playAnimation(attack.index == 0 ? "spear/attack_1" : "spear/attack_2", false, 1F);

        player.skillEffects.activateSpear();

        player.skillEffects.playAnimation(attack.index == 0 ? "attack_1" : "attack_2", false, 1F);

        SoundManager.playSound(attack.index == 0 ? "spear_attack_1" : "spear_attack_2", player.getPosition());
    }

    @Override
    public void onAnimationEnd(Player player, String message) {
        player.setState(AnimState.IDLE);
        player.skillEffects.deactivate();
    }

    @Override
    public void update(Player player, float delta) {
        // The hit lands once the weapon animation has played at least 30%
        if(player.combat.target != null && player.animator.getProgress() >= .3f) {
            EntityStateManager.Entry attack = getState(player, 2, 2000, false);
            // Only player and mob targets get an effect, but any target is still cleared below.
            if(player.combat.target.getType() == EntityType.PLAYER) {
                Player target = (Player) player.combat.target;
                // The pooled effect is placed at the attacker's position and faces the attacker's
                // direction.
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effect.setPosition(player.getPosition());
                effect.playAnimation(attack.index  == 0 ? "hit1" : "hit2", false, 1f);
                target.effects.add(effect);
            } else if(player.combat.target.getType() == EntityType.MOB) {
                Mob target = (Mob) player.combat.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effect.setPosition(player.getPosition());
                effect.playAnimation(attack.index  == 0 ? "hit1" : "hit2", false, 1f);
                target.effects.add(effect);
            }
            // Clearing the target makes the check above fail on later frames, so one attack lands
            // once.
            player.combat.target = null;
        }
    }
}

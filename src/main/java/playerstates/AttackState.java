/*
 * Runs a player's basic attack. Entering picks one of two variants and plays its animation and
 * sound. Each update then waits for the animation to pass 30% progress and gives the combat target
 * one hit effect. The animation's end returns the player to idle.
 */
package playerstates;

import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.EntityStateManager;

public class AttackState extends EntityStateManager<Player> {
    @Override
    public void enter(Player player) {
        EntityStateManager.Entry attack = getState(player, 2, 2000, true);
        // An index of 0 selects the first animation and sound; any other index selects the second.
        player.animator.playAnimation(attack.index == 0 ? "attack_1" : "attack_2", false, 1);
        SoundManager.playSound(attack.index == 0 ? "normal_attack_1" : "normal_attack_2", player.getPosition());
    }

    @Override
    public void onAnimationEnd(Player player, String animation) {
        player.setState(AnimState.IDLE);
    }

    @Override
    public void update(Player player, float delta) {
        // The hit effect is applied once the attack animation reaches 30% progress
        if (player.combat.target != null && player.animator.getProgress() >= 0.3f) {
            if (player.combat.target.getType() == EntityType.PLAYER) {
                Player targetPlayer = (Player) player.combat.target;
                // The effect comes from a shared pool and faces the attacker's direction.
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effect.playAnimation("hit9", false, 1f);
                targetPlayer.effects.add(effect);
            } else if (player.combat.target.getType() == EntityType.MOB) {
                Mob targetMob = (Mob) player.combat.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effect.playAnimation("hit9", false, 1f);
                targetMob.effects.add(effect);
            }
            // Clearing the target means later updates skip this block, so each attack adds at most
            // one effect. A target that is neither player nor mob is cleared without getting an
            // effect.
            player.combat.target = null;
        }
    }

    public static final AttackState INSTANCE = new AttackState();
}

package states;

import com.dravorio.core.gdxUnBox2d.EntityState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.EntityStateManager;

public class SpearAttackState extends EntityStateManager<Player> {
    /**
     * The class has no per-player fields, so this one shared instance can serve every player.
     */
    public static final SpearAttackState ItemList = new SpearAttackState();

    @Override
    public void enter(Player player) {
        EntityStateManager.Attack attack = getAttack(player, 2, 2000, true);
        // Index 0 picks the first animation set and any other index picks the second. update()
        // reads this weapon animation's progress to time the hit.
        player.weaponAnimator.playAnimation(attack.attackIndex == 0 ? "spear/attack_1" : "spear/attack_2", false, 1F);

        player.animator.clear();

        player.animator.playAnimation(attack.attackIndex == 0 ? "attack_1" : "attack_2", false, 1F);

        SoundManager.playSound(attack.attackIndex == 0 ? "spear_attack_1" : "spear_attack_2", player.getSoundPosition());
    }

    @Override
    public void exit(Player player, String message) {
        player.setState(EntityState.IDLE);
        player.animator.onStart();
    }

    @Override
    public void update(Player player, float delta) {
        // The hit lands once the weapon animation has played at least 30%
        if(player.targeting.target != null && player.weaponAnimator.getProgress(0) >= .3f) {
            EntityStateManager.Attack attack = getAttack(player, 2, 2000, false);
            if(player.targeting.target.getType() == EntityType.PLAYER) {
                Player target = (Player) player.targeting.target;
                // The effect comes from the shared pool and is handed to the target's effect list.
                EffectGroup effect = EffectGroup.POOL.obtain().setDirection(player.getDirection());
                effect.setPosition(player.effectOffset.position);
                effect.register(attack.attackIndex  == 0 ? "hit1" : "hit1", false, 1f);
                target.effects.add(effect);
            } else if(player.targeting.target.getType() == EntityType.MOB) {
                Mob target = (Mob) player.targeting.target;
                EffectGroup effect = EffectGroup.POOL.obtain().setDirection(player.getDirection());
                effect.setPosition(player.effectOffset.position);
                effect.register(attack.attackIndex  == 0 ? "hit1" : "hit1", false, 1f);
                target.effects.add(effect);
            }
            // Clearing the target makes the hit land once per attack; otherwise every frame after
            // the 30% mark would add another effect.
            player.targeting.target = null;
        }
    }
}

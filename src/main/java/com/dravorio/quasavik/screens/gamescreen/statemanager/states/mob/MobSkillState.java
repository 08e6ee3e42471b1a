/*
 * Close-range skill state for a mob. Entering plays the non-looping "skill2" animation and a
 * sound, update attaches one "hit9" effect to the pending target, and the end of the animation
 * returns the mob to idle.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobSkillState extends State<Mob> {
    public static final MobSkillState INSTANCE = new MobSkillState();

    @Override
    public void update(Mob entity, float deltaTime) {
        // Apply the hit effect to the target once, then clear it
        if(entity.attackData.target != null && entity.attackTarget.getProgress() >= 0.3f) {
            if(entity.attackData.target.getType() == EntityType.PLAYER) {
                Player player = (Player) entity.attackData.target;
                // The effect comes from a shared pool, so it may reuse a freed instance, and it
                // faces the same way as the attacker.
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
                effect.playAnimation("hit9", false, 1f);
                player.effects.add(effect);
            }else if(entity.attackData.target.getType() == EntityType.MOB) {
                Mob mob = (Mob) entity.attackData.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
                effect.playAnimation("hit9", false, 1f);
                mob.effects.add(effect);
            }
            // This runs for any target type, so a target that is neither player nor mob gets no
            // effect but is still cleared, and the hit cannot repeat.
            entity.attackData.target = null;
        }
    }

    @Override
    public void onAnimationEnd(Mob entity, String state) {
        entity.setState(AnimState.MOB_IDLE);
    }

    @Override
    public void enter(Mob entity) {
        entity.attackTarget.playAnimation("skill2", false, 1f);
        SoundManager.playSound("mob_attack_2", entity.getPosition());
    }
}

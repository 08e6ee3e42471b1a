/*
 * Ranged attack state for a mob. Entering starts the non-looping "skill1" animation and a sound.
 * Update fires one dart after the halfway point, and the end of the animation returns the mob to
 * idle.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.dartmob.MobDart;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobAttackState extends State<Mob> {
    public static final MobAttackState INSTANCE = new MobAttackState();

    @Override
    public void update(Mob entity, float deltaTime) {
        // Launch the dart once, then clear the pending target
        if(entity.attackTarget.getProgress() >= 0.5f && entity.attackData.target != null) {
            // The dart starts half the mob's width from its x position, scaled by the direction's
            // x velocity; for example, a width of 2 and a velocity.x of -1 give x minus 1.
            MobDart mobDart = MobDart.spawn(entity.getPosition().x + (entity.getWidth()/2 * entity.getDirection().velocity.x), entity.getPosition().y);
            mobDart.withTarget(entity.attackData.target).dartExplosion.playAnimation("project", true, 1.5f);
            // Progress stays at or above 0.5 on later frames, so clearing the target here is what
            // stops more darts from spawning.
            entity.attackData.target = null;
        }
    }

    @Override
    public void onAnimationEnd(Mob entity, String state) {
        entity.setState(AnimState.MOB_IDLE);
    }

    @Override
    public void enter(Mob entity) {
        entity.attackTarget.playAnimation("skill1", false, 1f);
        SoundManager.playSound("mob_attack_1", entity.getPosition());
    }
}

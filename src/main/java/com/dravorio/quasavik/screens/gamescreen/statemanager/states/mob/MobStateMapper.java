/*
 * Maps each mob animation state to the shared state object that handles it, for use by the base
 * controller that owns the mob. Each state object is a single static instance, so it is shared by
 * every mob and must keep per-mob data on the Mob itself.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobStateMapper extends EntityController<Mob> {
    public MobStateMapper(Mob stateful) {
        super(stateful);
    }

    @Override
    protected State<Mob> getState(AnimState state) {
        switch (state) {
            case MOB_IDLE:
                return MobIdleState.INSTANCE;
            case MOB_MOVE:
                return MobMoveState.INSTANCE;
            case MOB_HURT:
                return MobHurtState.INSTANCE;
            case MOB_DIE:
                return MobDieState.INSTANCE;
            // Names do not line up one-to-one: MOB_ATTACK_2 selects MobSkillState, and MOB_SKILL_4
            // selects MobSkillState2.
            case MOB_ATTACK_1:
                return MobAttackState.INSTANCE;
            case MOB_ATTACK_2:
                return MobSkillState.INSTANCE;
            case MOB_SKILL_3:
                return Skill3MobState.INSTANCE;
            case MOB_SKILL_4:
                return MobSkillState2.INSTANCE;
            case MOB_STUN:
                return StunMobState.INSTANCE;
        }
        // Any state not listed above, such as a state meant for another kind of entity, yields
        // null.
        return null;
    }
}

package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.MobStateType;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.MobState;

public class MobHurtState extends MobState<Mob> {
    public static final MobHurtState INSTANCE = new MobHurtState();

    @Override
    public void onAnimationEnd(Mob entity, String animation) {
        // Any finished animation returns to idle, whatever its name.
        entity.setState(MobStateType.MOB_IDLE);
    }

    @Override
    public void enter(Mob entity) {
        // Played without looping, so it ends and triggers the return to idle.
        entity.attackTarget.playAnimation("hit", false, 1.0f);
    }
}

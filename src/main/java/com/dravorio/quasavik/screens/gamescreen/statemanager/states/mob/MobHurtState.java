/*
 * Plays the mob's "hit" animation once on entry, with no looping, and sends the mob back to idle
 * as soon as that animation ends.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobHurtState extends State<Mob> {
    public static final MobHurtState INSTANCE = new MobHurtState();

    @Override
    public void onAnimationEnd(Mob entity, String animation) {
        // Any animation ending here returns to idle, since the animation name is not checked.
        entity.setState(AnimState.MOB_IDLE);
    }

    @Override
    public void enter(Mob entity) {
        entity.attackTarget.playAnimation("hit", false, 1.0f);
    }
}

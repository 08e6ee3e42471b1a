/*
 * Loops the "stun" animation for as long as the mob stays stunned. Only enter is overridden, so
 * this class adds no way out of the state.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class StunMobState extends State<Mob> {
    public static final StunMobState INSTANCE = new StunMobState();

    @Override
    public void enter(Mob entity) {
        entity.attackTarget.playAnimation("stun", true, 1.0f);
    }

}

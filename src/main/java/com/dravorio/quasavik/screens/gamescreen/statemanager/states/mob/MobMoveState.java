/*
 * Drives a mob's movement animation: entering starts the looping "move" clip, and each update
 * sends the mob back to idle once it has nearly stopped.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobMoveState extends State<Mob> {

    public static final MobMoveState INSTANCE = new MobMoveState();

    @Override
    public void enter(Mob mob) {
        mob.attackTarget.playAnimation("move", true, 1.0f);
    }

    @Override
    public void update(Mob mob, float delta) {
        // Both velocity components must be under 0.5 in magnitude, so (0.3, -0.4) switches to
        // MOB_IDLE while (0.6, 0) keeps moving.
        if (Math.abs(mob.getVelocity().x) < 0.5f && Math.abs(mob.getVelocity().y) < 0.5f)
            mob.setState(AnimState.MOB_IDLE);
    }
}

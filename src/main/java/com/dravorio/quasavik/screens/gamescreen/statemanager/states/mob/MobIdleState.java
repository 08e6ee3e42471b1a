/*
 * Loops the mob's "idle" animation and, on each update, moves the mob to the move state once its
 * velocity gets large enough.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobIdleState extends State<Mob> {
    public static final MobIdleState INSTANCE = new MobIdleState();

    @Override
    public void enter(Mob entity) {
        entity.attackTarget.playAnimation("idle", true, 1.0f);
    }

    @Override
    public void update(Mob entity, float deltaTime) {
        // Either axis alone is enough: x = -0.6 triggers the switch, while x = 0.4 with y = 0.3
        // does not.
        if (Math.abs(entity.getVelocity().x) >= 0.5f || Math.abs(entity.getVelocity().y) >= 0.5f)
            entity.setState(AnimState.MOB_MOVE);
    }
}

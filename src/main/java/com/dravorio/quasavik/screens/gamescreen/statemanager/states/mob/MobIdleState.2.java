package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobIdleState extends State<Mob> {

    public static final MobIdleState INSTANCE = new MobIdleState();

    @Override
    public void enter(Mob mob) {
        // Loops the "move" clip for as long as the mob stays in this state.
        mob.attackTarget.play("move", true, 1.0f);
    }

    @Override
    public void update(Mob mob, float delta) {
        // Both axes must be strictly within 0.5 of the origin; (0.3, 0.6) does not qualify.
        if (Math.abs(mob.getPosition().x) < 0.5f && Math.abs(mob.getPosition().y) < 0.5f)
            mob.setState(AnimState.MOB_IDLE);
    }
}

package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimationName;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobDieState extends State<Mob> {
    public static final MobDieState INSTANCE = new MobDieState();

    @Override
    public void exit(Mob entity, String state) {
        entity.setAnimation(AnimationName.MOB_IDLE);
        // Movement stays disabled after leaving this state, even though the idle animation is
        // restored.
        entity.setCanMove(false);
    }

    @Override
    public void startSkill(Mob entity) {
        entity.attackTarget.setAnimation("die", false, 1f);
    }
}

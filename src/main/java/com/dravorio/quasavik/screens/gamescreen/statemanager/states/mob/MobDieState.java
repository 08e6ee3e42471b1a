/*
 * Death state: entering plays the non-looping "die" animation, and when it ends the mob returns to
 * idle with patrol disabled.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobDieState extends State<Mob> {
    /**
     * One shared instance serves every mob, so per-mob data lives on the Mob.
     */
    public static final MobDieState INSTANCE = new MobDieState();

    @Override
    public void onAnimationEnd(Mob entity, String state) {
        entity.setState(AnimState.MOB_IDLE);
        entity.patrol.setEnabled(false);
    }

    @Override
    public void enter(Mob entity) {
        entity.attackTarget.playAnimation("die", false, 1f);
    }
}

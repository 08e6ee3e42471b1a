package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.MobStateType;
import com.dravorio.quasavik.GameContext;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.MobState;

public class Skill3MobState extends MobState<Mob> {

    public static final Skill3MobState INSTANCE = new Skill3MobState();

    @Override
    public void update(Mob entity, float deltaTime) {
        // Shake the camera once, when the skill animation reaches its midpoint
        if (entity.body.enabled && entity.attackTarget.getRatio(0) >= 0.5f) {
            GameContext.current.getGame().camera.shake(1.5f, 0.05f);
            // Clearing the flag stops further shakes on later frames past the midpoint.
            entity.body.enabled = false;
        }
    }

    @Override
    public void onAnimationEnd(Mob entity, String animation) {
        // Any finished animation returns to idle.
        entity.setState(MobStateType.MOB_IDLE);
    }

    @Override
    public void enter(Mob entity) {
        entity.attackTarget.playAnimation("skill3", false, 1.0f);
        // body.enabled doubles as the one-shot shake flag, re-armed on each entry.
        entity.body.enabled = true;
        SoundManager.playSound("mob_skill_3", entity.getPosition());
    }
}

/*
 * Runs the mob's third skill. Entering plays "skill3" once, arms the mob's shake flag and plays
 * the skill sound at the mob's position. Updates shake the game camera once, and the animation's
 * end returns the mob to idle. The flag lives in the mob's attackData because this state object is
 * shared.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill3MobState extends State<Mob> {

    public static final Skill3MobState INSTANCE = new Skill3MobState();

    @Override
    public void update(Mob entity, float deltaTime) {
        // Shake the camera once, when the skill animation reaches its midpoint
        if (entity.attackData.shake && entity.attackTarget.getProgress() >= 0.5f) {
            GameApp.instance.getGameScreen().camera.shake(1.5f, 0.05f);
            // Without this reset, every later frame past 0.5 would call shake again.
            entity.attackData.shake = false;
        }
    }

    @Override
    public void onAnimationEnd(Mob entity, String animation) {
        entity.setState(AnimState.MOB_IDLE);
    }

    @Override
    public void enter(Mob entity) {
        entity.attackTarget.playAnimation("skill3", false, 1.0f);
        // The one-shot shake flag, re-armed on each entry.
        entity.attackData.shake = true;
        SoundManager.playSound("mob_skill_3", entity.getPosition());
    }
}

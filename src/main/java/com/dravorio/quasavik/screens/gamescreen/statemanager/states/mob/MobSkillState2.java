/*
 * Runs a mob's one-off "skill4" attack: entering plays the non-looping clip and its sound, update
 * shakes the game camera once the clip is half played, and the clip's end returns the mob to idle.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobSkillState2 extends State<Mob> {

    public static final MobSkillState2 INSTANCE = new MobSkillState2();

    @Override
    public void enter(Mob mob) {
        mob.attackTarget.playAnimation("skill4", false, 1.0f);
        // Arms the camera shake that update() fires once.
        mob.attackData.shake = true;
        // The sound is played at the mob's current position.
        SoundManager.playSound("mob_skill_4", mob.getPosition());
    }

    @Override
    public void onAnimationEnd(Mob mob, String animName) {
        mob.setState(AnimState.MOB_IDLE);
    }

    @Override
    public void update(Mob mob, float delta) {
        // one-shot camera shake, armed in enter()
        if (mob.attackData.shake && mob.attackTarget.getProgress() >= .5f) {
            GameApp.instance.getGameScreen().camera.shake(0.5f,0.05f);
            // Progress stays at or above 0.5 on later frames, so clearing the flag keeps the shake
            // from repeating every update.
            mob.attackData.shake = false;
        }
    }
}

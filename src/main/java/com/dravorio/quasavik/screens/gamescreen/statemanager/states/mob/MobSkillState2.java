package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobSkillState2 extends State<Mob> {

    public static final MobSkillState2 INSTANCE = new MobSkillState2();

    @Override
    public void enter(Mob mob) {
        mob.attackTarget.play("skill4", false, 1.0f);
        // Reuses the animator's enabled flag to arm the camera shake that update() fires once.
        mob.animator.enabled = true;
        SoundManager.playSound("mob_skill_4", mob.getSkillPosition());
    }

    @Override
    public void onAnimationEnd(Mob mob, String animName) {
        // Returns to idle at the end of any animation, whatever its name.
        mob.setState(AnimState.MOB_IDLE);
    }

    @Override
    public void update(Mob mob, float delta) {
        // one-shot camera shake, armed in enter()
        if (mob.animator.enabled && mob.attackTarget.getCooldown(0) >= .5f) {
            Game.session.getPlayer().camera.shake(0.5f,0.05f);
            // Clearing the flag keeps later frames, while the value stays at or above 0.5, from
            // shaking again.
            mob.animator.enabled = false;
        }
    }
}

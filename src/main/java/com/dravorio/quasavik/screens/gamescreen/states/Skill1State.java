/*
 * Player state for the first skill: on entry it starts the stick/skill1 animation and plays a
 * sound at the player's position. It returns to IDLE either when the animation ends or when the
 * animator reports full progress, and every exit deactivates the skill effects.
 */
package com.dravorio.quasavik.screens.gamescreen.states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill1State extends State<Player> {

    /**
     * A single shared instance serves all players, so the class keeps no per-player fields.
     */
    public static final Skill1State INSTANCE = new Skill1State();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player entity, String nextState) {
        // nextState is ignored; the player always returns to IDLE.
        entity.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("stick/skill1", false, 1);
        SoundManager.playSound("boss_skill_1", entity.getPosition());

    }

    @Override
    public void update(Player entity, float delta) {
        // Progress of 1 or more on track 0 ends the skill; this is the only exit from this state
        // in update.
        if (entity.animator.getProgress() >= 1){
            entity.setState(AnimState.IDLE);
        }
    }
}

/*
 * Falling state for the player: entry plays the one-shot "fall" animation, and each update reads
 * the body's velocity to choose the next state. The existing exit comment covers the landing
 * sound.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerFallState extends State<Player> {

    public static final PlayerFallState INSTANCE = new PlayerFallState();

    @Override
    public void update(Player entity, float deltaTime) {
        Vector2 v = entity.getVelocity();
        // Rising faster than 0.5 counts as a new jump, so v.y = 2 switches to JUMP, while v.y = -3
        // leaves FALL in place.
        if(v.y > 0.5f){
            entity.setState(AnimState.JUMP);
        }else if(Math.abs(v.y) <= 0.5f){
            if(Math.abs(v.x) >= .5f){
                entity.setState(AnimState.MOVE);
            }else{
                entity.setState(AnimState.IDLE);
            }
        }
    }

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("fall", false, 1.0f);
    }

    @Override
    public void exit(Player entity) {
        // Leaving the fall is the landing: the sound plays only when the new state is MOVE or
        // IDLE; any other state lands silently.
        switch (entity.getState()){
            case MOVE:
            case IDLE:{
                SoundManager.playSound("hit_ground", entity.getPosition());
                break;
            }
        }
    }
}

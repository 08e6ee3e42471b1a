/*
 * Jumping state for the player: entry plays the one-shot "jump" animation and the jump sound at
 * the player's position, and each update checks the velocity to leave the state.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerJumpState extends State<Player> {

    public static final PlayerJumpState INSTANCE = new PlayerJumpState();

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("jump", false, 1.0f);
        SoundManager.playSound("jump", entity.getPosition());
    }

    @Override
    public void update(Player entity, float deltaTime) {
        Vector2 v = entity.getVelocity();
        if (v.y < -0.5f) {
            entity.setState(AnimState.FALL);
        } else if(MathUtils.isZero(v.y)){
            if(Math.abs(v.x) >= .5f){
                entity.setState(AnimState.MOVE);
            }else{
                entity.setState(AnimState.IDLE);
            }
        }
    }
}

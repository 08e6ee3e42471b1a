package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.PlayerAction;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerState;

public class PlayerJumpState extends PlayerState<Player> {

    public static final PlayerJumpState INSTANCE = new PlayerJumpState();

    @Override
    public void onEnter(Player entity) {
        entity.animation.play("jump", false, 1.0f);
        SoundManager.playSound("jump", entity.getPosition());
    }

    @Override
    public void update(Player entity, float deltaTime) {
        Vector2 v = entity.getVelocity();
        // Rising or slowly sinking (above -0.5) keeps the jump; sinking faster turns it into a
        // fall.
        if (v.y < -0.5f) {
            entity.setState(PlayerAction.FALL);
        } else if(v.y == 0){
            if(Math.abs(v.x) >= .5f){
                entity.setState(PlayerAction.MOVE);
            }else{
                entity.setState(PlayerAction.IDLE);
            }
        }
    }
}

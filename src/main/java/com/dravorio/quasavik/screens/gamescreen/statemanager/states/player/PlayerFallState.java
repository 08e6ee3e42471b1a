package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.PlayerAction;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerState;

public class PlayerFallState extends PlayerState<Player> {

    public static final PlayerFallState INSTANCE = new PlayerFallState();

    @Override
    public void update(Player entity, float deltaTime) {
        Vector2 v = entity.getVelocity();
        if(v.y > 0.5f){
            entity.setState(PlayerAction.JUMP);
        }else if(Math.abs(v.y) <= 0.5f){
            if(Math.abs(v.x) >= .5f){
                entity.setState(PlayerAction.MOVE);
            }else{
                entity.setState(PlayerAction.IDLE);
            }
        }
    }

    @Override
    public void onEnter(Player entity) {
        entity.animation.play("fall", false, 1.0f);
    }

    @Override
    public void onLand(Player entity) {
        // The landing sound plays only when the current state is MOVE or IDLE; any other state
        // lands silently.
        switch (entity.getState()){
            case MOVE:
            case IDLE:{
                SoundManager.playSound("hit_ground", entity.getPosition());
                break;
            }
        }
    }
}

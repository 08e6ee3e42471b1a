package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerState;

public class PlayerDeadState extends PlayerState<Player> {

    public static final PlayerDeadState INSTANCE = new PlayerDeadState();

    /**
     * No update override here, so this class itself never leaves the dead state.
     */
    @Override
    public void onEnter(Player entity) {
        entity.animation.play("die", false, 1.0f);
    }

}

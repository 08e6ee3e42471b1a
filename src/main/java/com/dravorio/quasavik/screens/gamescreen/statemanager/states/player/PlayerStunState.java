package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerState;

public class PlayerStunState extends PlayerState<Player> {

    public static final PlayerStunState INSTANCE = new PlayerStunState();

    @Override
    public void onEnter(Player entity) {
        // Looped, and this class never ends the stun; another caller must change state.
        entity.animation.play("stun", true, 1.0f);
    }

}

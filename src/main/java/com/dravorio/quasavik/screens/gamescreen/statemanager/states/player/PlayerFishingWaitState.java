package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerState;

public class PlayerFishingWaitState extends PlayerState<Player> {

    public static final PlayerFishingWaitState INSTANCE = new PlayerFishingWaitState();

    @Override
    public void onEnter(Player entity) {
        // Looped, with no update here, so waiting lasts until other code changes the state.
        entity.animation.play("rod/fishing_2", true, 1.0f);
    }

}

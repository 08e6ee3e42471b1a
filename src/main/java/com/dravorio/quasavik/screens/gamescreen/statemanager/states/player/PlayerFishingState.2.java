package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.core.gdxUnBox2d.PlayerAction;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerState;

public class PlayerFishingState extends PlayerState<Player> {

    public static final PlayerFishingState INSTANCE = new PlayerFishingState();

    // Once the cast animation has finished, wait for a bite
    @Override
    public void onAnimationComplete(Player entity, String animationName) {
        entity.setState(PlayerAction.WAITING_FOR_BITE_FISHING);
    }

    @Override
    public void onEnter(Player entity) {
        // Played once, not looped, so it completes and onAnimationComplete moves the player on to
        // waiting for a bite.
        entity.animation.play("rod/fishing_1", false, 1.0f);
        SoundManager.playSound("fishing_1", entity.getPosition());
    }
}

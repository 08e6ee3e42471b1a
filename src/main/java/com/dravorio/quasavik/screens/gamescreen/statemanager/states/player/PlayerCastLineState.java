package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerCastLineState extends State<Player> {

    public static final PlayerCastLineState INSTANCE = new PlayerCastLineState();

    // Once the cast animation has finished, wait for a bite
    @Override
    public void onAnimationEnd(Player entity, String animationName) {
        entity.setState(AnimState.WAITING_FOR_BITE_FISHING);
    }

    @Override
    public void enter(Player entity) {
        // Played once, not looped, so it completes and onAnimationEnd moves the player on to
        // waiting for a bite.
        entity.animator.playAnimation("rod/fishing_1", false, 1.0f);
        SoundManager.playSound("fishing_1", entity.getPosition());
    }
}

/*
 * Runs the player's one-shot fishing action. Entering it starts the rod/fishing_3 animation and
 * the matching sound at the player's position. When the animation ends, the player returns to
 * IDLE.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;
import com.dravorio.core.gdxUnBox2d.AnimState;

public class PlayerFishingState extends State<Player> {
    public static final PlayerFishingState INSTANCE = new PlayerFishingState();

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("rod/fishing_3", false,1);
        SoundManager.playSound("fishing_3",player.getPosition());
    }

    @Override
    public void onAnimationEnd(Player player, String name) {
        player.setState(AnimState.IDLE);
    }
}

/*
 * Plays the player's one-shot pick action, starting the pick animation and its sound at the
 * player's position, and returns to IDLE when the animation ends.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;
import com.dravorio.core.gdxUnBox2d.AnimState;

public class PlayerPickState extends State<Player> {
    public static final PlayerPickState INSTANCE = new PlayerPickState();

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("pick", false,1);
        SoundManager.playSound("pick",player.getPosition());
    }

    @Override
    public void onAnimationEnd(Player player, String name) {
        // The ending animation's name is ignored, so any end event leaves this state.
        player.setState(AnimState.IDLE);
    }
}

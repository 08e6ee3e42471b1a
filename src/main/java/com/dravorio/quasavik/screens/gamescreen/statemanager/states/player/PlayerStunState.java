/*
 * Stunned player state: entering it loops the "stun" animation, and the class defines no update or
 * exit of its own.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerStunState extends State<Player> {

    public static final PlayerStunState INSTANCE = new PlayerStunState();

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("stun", true, 1.0f);
    }

}

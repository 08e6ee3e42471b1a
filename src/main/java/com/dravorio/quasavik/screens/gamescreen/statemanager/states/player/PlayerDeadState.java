/*
 * Player state that only plays the one-shot "die" animation on entry; the class defines no update
 * or exit of its own.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerDeadState extends State<Player> {

    public static final PlayerDeadState INSTANCE = new PlayerDeadState();

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("die", false, 1.0f);
    }

}

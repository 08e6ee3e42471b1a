/*
 * Player state for waiting with the fishing rod: entering it loops the "rod/fishing_2" animation,
 * and the class defines no update or exit.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerFishingWaitState extends State<Player> {

    public static final PlayerFishingWaitState INSTANCE = new PlayerFishingWaitState();

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("rod/fishing_2", true, 1.0f);
    }

}

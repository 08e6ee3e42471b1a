/*
 * Gives plants one shared idle state, whose only behaviour is to start the idle animation on the
 * given plant's aimTarget when the state is entered.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.plant;

import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlantIdleState extends State<Plant> {
    public static final PlantIdleState INSTANCE = new PlantIdleState();

    @Override
    public void enter(Plant player) {
        player.aimTarget.playAnimation("idle", true,1);
    }
}

/*
 * Turns an AnimState into the matching plant state object for the controller base class, which is
 * built around the owning plant passed to the constructor.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.plant;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlantStateProvider extends EntityController<Plant> {
    public PlantStateProvider(Plant owner) {
        super(owner);
    }

    @Override
    protected State<Plant> getState(AnimState state) {
        // Only PLANT_IDLE maps to a state; every other AnimState, player ones included, yields
        // null.
        return switch (state) {
            case PLANT_IDLE -> PlantIdleState.INSTANCE;
            default -> null;
        };
    }
}

package com.dravorio.quasavik.screens.gamescreen.statemanager.states.plant;

import com.dravorio.quasavik.screens.gamescreen.entities.plant.PlantEntity;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlantIdleState extends State<PlantEntity> {
    /**
     * One shared instance serves every plant, so it must keep no per-plant data.
     */
    public static final PlantIdleState INSTANCE = new PlantIdleState();

    @Override
    public void enter(PlantEntity player) {
        player.aimTarget.playAnimation("idle", true,1);
    }
}

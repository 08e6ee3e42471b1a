package com.dravorio.quasavik.factories;

import com.dravorio.core.gdxUnBox2d.ActionState;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.PlantEntity;

public class PlantFactory {
    private static final Pool<PlantEntity> POOL = new Pool<PlantEntity>() {

        @Override
        public void free(PlantEntity object) {
            // The flag goes false before the pool holds the plant; obtain sets it true again.
            object.setActive(false);
            super.free(object);
        }

        @Override
        public PlantEntity obtain() {
            PlantEntity obtain = super.obtain();
            obtain.setActive(true);
            return obtain;
        }

        @Override
        protected PlantEntity newObject() {
            return new PlantEntity(GameApp.instance.getGameScreen(), 0);
        }
    };

    public static void release(PlantEntity object) {
        POOL.free(object);
    }

    public static PlantEntity create(int id, float x, float y) {
        PlantEntity obtain = POOL.obtain();
        obtain.setId(id);
        // Set on every obtain, so a reused plant starts idle rather than in its last state.
        obtain.setState(ActionState.PLANT_IDLE);
        obtain.setPosition(x, y);
        return obtain;
    }
}

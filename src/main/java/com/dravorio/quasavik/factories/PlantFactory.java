/*
 * Recycles Plant objects through a libGDX pool. create takes a plant, or builds one when none is
 * free, then resets it for reuse. release marks it inactive and returns it.
 */
package com.dravorio.quasavik.factories;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;

public class PlantFactory {
    private static final Pool<Plant> POOL = new Pool<Plant>() {

        @Override
        public void free(Plant object) {
            object.setActive(false);
            super.free(object);
        }

        @Override
        public Plant obtain() {
            Plant obtain = super.obtain();
            obtain.setActive(true);
            return obtain;
        }

        @Override
        protected Plant newObject() {
            // This is called only when no freed plant is left, and it reads the game screen from
            // GameApp.instance at that moment.
            return new Plant(GameApp.instance.getGameScreen(), 0);
        }
    };

    public static void release(Plant object) {
        POOL.free(object);
    }

    public static Plant create(int id, float x, float y) {
        Plant obtain = POOL.obtain();
        obtain.setId(id);
        // The state is reset here so that a reused plant starts idle rather than keeping the
        // animation it had before it was released.
        obtain.setState(AnimState.PLANT_IDLE);
        obtain.setPosition(x, y);
        return obtain;
    }
}

package com.dravorio.quasavik.factories;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish.FishVfx;

public class FishFactory {

    /**
     * Shared by all callers. An instance is marked inactive before it goes back to the pool and
     * active after it comes out, so the flag shows whether a caller holds it.
     */
    private static final Pool<FishVfx> ItemList = new Pool<FishVfx>() {

        @Override
        public void free(FishVfx fish) {
            fish.setActive(false);
            super.free(fish);
        }

        @Override
        public FishVfx obtain() {
            FishVfx fish = super.obtain();
            fish.setActive(true);
            return fish;
        }

        @Override
        protected FishVfx newObject() {
            return new FishVfx(GameApp.instance.getGameScreen());
        }

    };

    public static void release(FishVfx fish) {
        ItemList.free(fish);
    }

    /**
     * Id and position are set on every call because the instance may be a recycled one.
     */
    public static FishVfx create(int id, float x, float y) {
        FishVfx fish = ItemList.obtain();
        fish.setId(id);
        fish.setPosition(x, y);
        return fish;
    }

}

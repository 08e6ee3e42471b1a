/*
 * Recycles Fish objects through one static libGDX pool shared by all callers. create hands out a
 * fish that is active and placed at the given id and position, and release marks it inactive and
 * returns it for reuse.
 */
package com.dravorio.quasavik.factories;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish.Fish;

public class FishFactory {

    private static final Pool<Fish> FISH_POOL = new Pool<Fish>() {

        @Override
        public void free(Fish fish) {
            fish.setActive(false);
            super.free(fish);
        }

        @Override
        public Fish obtain() {
            Fish fish = super.obtain();
            fish.setActive(true);
            return fish;
        }

        @Override
        protected Fish newObject() {
            // Runs only when the pool holds no spare fish, so the game screen must already exist
            // before such a create call.
            return new Fish(GameApp.instance.getGameScreen());
        }

    };

    public static void release(Fish fish) {
        FISH_POOL.free(fish);
    }

    public static Fish create(int id, float x, float y) {
        Fish fish = FISH_POOL.obtain();
        fish.setId(id);
        fish.setPosition(x, y);
        return fish;
    }

}

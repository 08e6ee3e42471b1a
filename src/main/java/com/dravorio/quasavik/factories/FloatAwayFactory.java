/*
 * Reuses FloatAway objects through one static libGDX pool. obtainFloatAway draws an object, which
 * the pool marks active, then sets its id and position; release clears the active and done flags
 * before the object goes back, so a reused one starts unfinished.
 */
package com.dravorio.quasavik.factories;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.floataway.FloatAway;

public class FloatAwayFactory {

    private static final Pool<FloatAway> FLOAT_AWAY_POOL = new Pool<FloatAway>() {
        @Override
        public void free(FloatAway floatAway) {
            floatAway.setActive(false);
            // Without this, a reused float-away would keep the done flag from its previous use.
            floatAway.done = false;
            super.free(floatAway);
        }

        @Override
        public FloatAway obtain() {
            FloatAway floatAway = super.obtain();
            floatAway.setActive(true);
            return floatAway;
        }

        @Override
        protected FloatAway newObject() {
            // Construction needs the game screen, so GameApp.instance must be set before the
            // pool first creates one.
            return new FloatAway(GameApp.instance.getGameScreen());
        }
    };

    public static void release(FloatAway floatAway) {
        FLOAT_AWAY_POOL.free(floatAway);
    }

    public static FloatAway obtainFloatAway(int id, float x, float y) {
        FloatAway floatAway = FLOAT_AWAY_POOL.obtain();
        floatAway.setId(id);
        floatAway.setPosition(x, y);
        return floatAway;
    }
}

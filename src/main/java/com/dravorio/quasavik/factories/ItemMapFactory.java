/*
 * Recycles ItemMap objects through a libGDX pool so callers reuse them instead of allocating new
 * ones. create takes an object and sets its id and position, and release returns it to the pool.
 */
package com.dravorio.quasavik.factories;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.ItemMap;

public class ItemMapFactory {
    private static final Pool<ItemMap> POOL = new Pool<ItemMap>() {

        @Override
        public void free(ItemMap object) {
            // Marking the object inactive before pooling lets code that still holds it tell that
            // it has been released.
            object.setActive(false);
            super.free(object);
        }

        @Override
        public ItemMap obtain() {
            ItemMap obtain = super.obtain();
            obtain.setActive(true);
            return obtain;
        }

        @Override
        protected ItemMap newObject() {
            // This runs only when the pool is empty, so GameApp.instance must already have a game
            // screen by then, and the zero arguments are overwritten by create.
            return new ItemMap(GameApp.instance.getGameScreen(), 0, 0, 0);
        }
    };

    public static void release(ItemMap itemMap) {
        POOL.free(itemMap);
    }

    public static ItemMap create(int id, float x, float y) {
        ItemMap obtain = POOL.obtain();
        obtain.setId(id);
        obtain.setPosition(x, y);
        return obtain;

    }
}

package com.dravorio.quasavik.factories;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.Assets;
import com.dravorio.quasavik.screens.gamescreen.entities.mapprop.MapProp;

public class MapPropFactory {
    private static final Pool<MapProp> POOL = new Pool<MapProp>() {

        @Override
        public void release(MapProp object) {
            // The flag goes false before the pool holds the prop; obtain sets it true again.
            object.setInPool(false);
            super.release(object);
        }

        @Override
        public MapProp obtain() {
            MapProp obtain = super.obtain();
            obtain.setInPool(true);
            return obtain;
        }

        @Override
        protected MapProp create() {
            return new MapProp(Assets.Sprites.getTexture());
        }
    };

    public static void release(MapProp itemMap) {
        POOL.release(itemMap);
    }

    public static MapProp create(int id, float x, float y) {
        // Only id and position are set here; no other field is reset on reuse.
        MapProp obtain = POOL.obtain();
        obtain.setId(id);
        obtain.setPosition(x, y);
        return obtain;

    }
}

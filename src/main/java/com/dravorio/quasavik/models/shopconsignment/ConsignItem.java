/*
 * Pooled record pairing an Item with an id, name, level, count and a long time value.
 */
package com.dravorio.quasavik.models.shopconsignment;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.utils.Pool;

public class ConsignItem {

    /**
     * Private constructor, so new instances come only from the pool's newObject.
     */
    private ConsignItem() {
    }

    public static final Pool<ConsignItem> pool = new Pool<ConsignItem>() {
        @Override
        protected ConsignItem newObject() {
            return new ConsignItem();
        }
    };

    public int id;
    public Item item;
    public String name;
    public int level;
    public int count;
    public long time;
}

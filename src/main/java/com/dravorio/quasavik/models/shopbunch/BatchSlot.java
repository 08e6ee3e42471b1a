/*
 * Reusable slot from a shared pool, holding a name, an owning BatchGroup, an ItemData, size and
 * count, an active flag and a list of Item objects; release resets each item before recycling the
 * slot.
 */
package com.dravorio.quasavik.models.shopbunch;

import data.ItemData;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class BatchSlot {

    public static Pool<BatchSlot> pool = new Pool<BatchSlot>() {
        @Override
        protected BatchSlot newObject() {
            return new BatchSlot();
        }
    };

    public String name;
    public BatchGroup slot;
    public ItemData handshake;
    public int size;
    public int count;
    public boolean active;
    public Array<Item> groups = new Array<Item>();

    public void release() {
        for (Item i : this.groups) {
            i.reset();
        }
        this.groups.clear();
        // The list is cleared before the slot goes back to the pool, so a reused slot starts with
        // no items.
        pool.free(this);
    }

}

/*
 * Holds one pooled daily quest: its text, counters and reward items. reset releases each item,
 * empties the item list and returns the quest to the shared pool so it can be obtained again.
 */
package com.dravorio.quasavik.models.quest.daily;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class DailyQuest {

    public static final Pool<DailyQuest> pool = new Pool<DailyQuest>() {
        @Override
        protected DailyQuest newObject() {
            return new DailyQuest();
        }
    };

    public int index;
    public int status;
    public int count;
    public String title;
    public String description;

    public boolean completed;

    public Array<Item> items = new Array<>();

    /**
     * After this call the quest belongs to the pool. Callers should drop their reference. The
     * scalar and text fields keep their old values until they are overwritten.
     */
    public void reset() {
        for (Item item : items) {
            item.reset();
        }
        items.clear();
        pool.free(this);
    }

}

/*
 * Static registry of handbook categories, kept both in an id map and in an insertion-ordered list,
 * each category holding its items. getOrCreate touches only the map, so a category it creates is
 * missing from getAll until passed to add.
 */
package com.dravorio.quasavik.models.handbook;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

public class HandbookCategory implements Disposable {

    public static boolean loaded = false;

    private static ObjectMap<Integer, HandbookCategory> byId = new ObjectMap<>();
    private static Array<HandbookCategory> all = new Array<>();

    public int id;
    public String name;
    public String description;

    public Array<HandbookItem> items = new Array<>();

    public static Array<HandbookCategory> getAll() {
        return all;
    }

    public static HandbookCategory getOrCreate(int id) {
        if (!byId.containsKey(id)) {
            byId.put(id, new HandbookCategory());
        }
        return byId.get(id);
    }

    public static void add(HandbookCategory handbookItem) {
        // A repeated id replaces the map entry but leaves both instances in the list.
        byId.put(handbookItem.id, handbookItem);
        all.add(handbookItem);
    }

    public static void clear() {
        byId.clear();
        all.clear();
    }

    /**
     * Returns the first item with this sortOrder, or null when none matches.
     */
    public HandbookItem findBySortOrder(int sortOrder) {
        for (HandbookItem item : this.items) {
            if (item.sortOrder == sortOrder) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void dispose() {
        description = null;
    }
}

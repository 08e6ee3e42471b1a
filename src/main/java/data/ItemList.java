/*
 * Stores named lists in a static table keyed by id; register replaces duplicates.
 */
package data;

import com.badlogic.gdx.utils.ObjectMap;

public class ItemList {

    private static ObjectMap<Integer, ItemList> items = new ObjectMap<>();

    public int id;
    public String name;

    public ItemList(int id, String name) {
        this.id = id;
        this.name = name;

    }

    public static void register(ItemList item) {
        items.put(item.id, item);
    }

    /**
     * Returns null for an id never registered.
     */
    public static ItemList get(int id) {
        return items.get(id);
    }

    public static void clearAll() {
        items.clear();
    }
}

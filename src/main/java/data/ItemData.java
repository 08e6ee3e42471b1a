/*
 * Priced item records held in a static registry keyed by id, where items are registered, looked up
 * by id, listed in order or cleared through static methods.
 */
package data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.dravorio.quasavik.utils.GameUtils;

public class ItemData {

    public int id;

    public String name;

    public String description;

    public String image;

    public int price;

    public ItemData(int id, String name, String description, String image, int price) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.price = price;
    }
    /**
     * Insertion-ordered map, so getAll returns items in the order their ids were first registered.
     */
    private static final ObjectMap<Integer, ItemData> itemMap = new OrderedMap<>();

    public static Array<ItemData> getAll() {
        return GameUtils.valuesToArray(itemMap);
    }

    public static void register(ItemData g) {
        // Registering a second item with an existing id replaces the earlier one.
        itemMap.put(g.id, g);


    }

    public static ItemData getById(int id) {
        return itemMap.get(id);
    }

    public static void clearAll() {
        itemMap.clear();
    }
}

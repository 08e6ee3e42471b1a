/*
 * Keeps a static, id-keyed table of item categories that callers fill with register and read with
 * get. Registering a second category with the same id replaces the first, and clearAll empties the
 * table.
 */
package data;

import com.badlogic.gdx.utils.ObjectMap;

public class Category {

    /**
     * Shared by the whole program; each id maps to at most one category.
     */
    private static ObjectMap<Integer, Category> categories = new ObjectMap<>();

    public int id;
    public String name;
    public String icon;
    public String tag;
    public String label;
    /**
     * Whether items of this kind can be used from the bag; the server's inventory message says.
     */
    public boolean unlocked = true;

    public Category(int id, String name, String icon, String tag, String label) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.tag = tag;
        this.label = label;
    }

    public static void register(Category category) {
        categories.put(category.id, category);
    }

    /**
     * Returns null when no category has been registered under this id.
     */
    public static Category get(int id) {
        return categories.get(id);
    }

    public static void clearAll() {
        categories.clear();
    }
}

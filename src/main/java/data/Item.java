/*
 * Describes one item kind and keeps every registered item in a static table keyed by its id. Its
 * category is resolved once, when the item is built.
 */
package data;

import app.registry.Panel;
import com.badlogic.gdx.utils.ObjectMap;

public class Item {

    private static ObjectMap<Integer, Item> registry = new ObjectMap<>();

    public int id;
    public Category type;
    public Panel panel;
    public String name;
    public String icon;
    public String tag;
    public String label;
    public int activeDialog;
    public String closeOption;

    /**
     * Categories must already be registered, or type stays null; later registration does not
     * update it.
     */
    public Item(int id, int type, int panel, String name, String icon, String tag, String itemCategory, int dialog, String option) {
        this.id = id;
        this.type = Category.get(type);
        this.panel = Panel.get(panel);
        this.name = name;
        this.icon = icon;
        this.tag = tag;
        // The itemCategory argument is stored as the label.
        this.label = itemCategory;
        this.activeDialog = dialog;
        this.closeOption = option;


    }

    /**
     * An item with an existing id replaces the earlier one.
     */
    public static void register(Item item) {
        registry.put(item.id, item);
    }

    public static Item get(int id) {
        return registry.get(id);
    }

    public static void clearAll() {
        registry.clear();
    }
}

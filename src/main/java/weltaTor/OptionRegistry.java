/*
 * Describes an option by id, name, category and hint, kept in one static id-to-option map shared
 * by all callers.
 */
package weltaTor;

import com.badlogic.gdx.utils.ObjectMap;

public class OptionRegistry {
    public int id;
    public String optionName;
    public String category;
    public String hint;

    private static ObjectMap<Integer, OptionRegistry> registry = new ObjectMap<>();

    public OptionRegistry(int id, String optionName, String category, String hint) {
        this.id = id;
        this.optionName = optionName;
        this.category = category;
        this.hint = hint;
    }

    public static void register(OptionRegistry option) {
        // A second option with the same id replaces the first.
        registry.put(option.id, option);
    }

    public static OptionRegistry find(int id) {
        // Gives null for ids never registered, or cleared since.
        return registry.get(id);
    }

    public static void clearOptions() {
        registry.clear();
    }
}

/*
 * Describes a numbered layout with a name, size, style, scale and weighted, switchable entries.
 * Every registered instance is kept in one static map keyed by id: register adds it, get finds it,
 * and clearRegistry empties it.
 */
package solvaRix;

import com.badlogic.gdx.utils.ObjectMap;

public class Registry {

    private static ObjectMap<Integer, Registry> registriesById = new ObjectMap<>();

    public int id;
    public String name;
    public int width;
    public int height;
    public String style;
    public float scale;
    /**
     * The array passed in is stored as is, so later changes to it show here.
     */
    public Entry[] slots;

    public Registry(int id, String name, int width, int height,
                    String style, float scale, Entry[] slots) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.style = style;
        this.scale = scale;
        this.slots = slots;
    }

    public static void register(Registry registry) {
        // A registry with the same id as an earlier one replaces it.
        registriesById.put(registry.id, registry);
    }

    public static Registry get(int id) {
        // Gives null for an id never registered, or after clearRegistry.
        return registriesById.get(id);
    }

    public static void clearRegistry() {
        registriesById.clear();
    }

    public static class Entry {
        public String label;
        public String value;
        public float weight;
        public boolean enabled;

        public Entry(String label, String value, float weight, boolean enabled) {
            this.label = label;
            this.value = value;
            this.weight = weight;
            this.enabled = enabled;
        }
    }
}

/*
 * Keeps one process-wide lookup from integer key to Registry, filled by register and emptied by
 * clear.
 */
package RennoTor;

import com.badlogic.gdx.utils.ObjectMap;

/**
* Holds instances in a static map keyed by their id.
*/
public class Registry {
    /**
     * Static, so every caller shares the same map until clear runs; keys are boxed Integers.
     */
    private static ObjectMap<Integer, Registry> registriesByKey = new ObjectMap<Integer, Registry>();

    public int key;
    public String title;
    public String subtitle;
    public String message;
    public String summary;
    public float scale;
    public int width;

    public Registry(int key, String title, String subtitle, String message, String summary, float scale, int width) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.summary = summary;
        this.scale = scale;
        this.width = width;
    }

    /**
     * Uses the key value at registration time: a later registration with the same key replaces the
     * earlier one, and changing registry.key afterwards leaves it stored under the old key.
     */
    public static void register(Registry registry) {
        registriesByKey.put(registry.key, registry);
    }

    /**
     * Returns null when no Registry was registered under key.
     */
    public static Registry find(int key) {
        return registriesByKey.get(key);
    }

    public static void clear() {
        registriesByKey.clear();
    }
}

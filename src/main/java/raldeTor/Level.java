/*
 * Describes a level by id, label and size, and keeps registered levels in a static map keyed by id
 * until clear empties it.
 */
package raldeTor;

import com.badlogic.gdx.utils.ObjectMap;

public class Level {

    private static ObjectMap<Integer, Level> levels = new ObjectMap<>();

    public Room rooms[];

    public int id;

    public String label;

    /**
     * Room uses these as each room's size and grid step within the level's texture.
     */
    public int width, height;

    public Level(int id, String label, int width, int height) {
        this.id = id;
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public static void register(Level level) {
        levels.put(level.id, level);
    }

    public static Level get(int id) {
        return levels.get(id);
    }

    public static void clear() {
        levels.clear();
    }
}

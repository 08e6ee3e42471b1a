/*
 * Describes an animation clip and keeps registered clips in a static map keyed by id, where a
 * later clip with the same id replaces the earlier one.
 */
package raldeTor;

import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.core.graphics.Alignment;

public class Clip {

    private static ObjectMap<Integer, Clip> clipsById = new ObjectMap<>();

    public int id;

    public String name;

    public float frameDuration;

    public Alignment align;

    public String[] frames;

    public Clip(int id, String name, int frameCount, int align, String[] frames) {
        this.id = id;
        this.name = name;
        // Reciprocal of frameCount: 4 gives 0.25, and 0 gives Infinity under float division.
        frameDuration = 1.0f / frameCount;
        this.align = Alignment.fromValue(align);
        this.frames = frames;
    }

    public static void register(Clip clip) {
        clipsById.put(clip.id, clip);
    }

    public static Clip get(int id) {
        return clipsById.get(id);
    }

    public static void clear() {
        clipsById.clear();
    }
}

package raldeTor;

import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.core.graphics.Region;

public class Clip {

    private static ObjectMap<Integer, Clip> clipsById = new ObjectMap<>();

    public int id;

    public String name;

    public float frameTime;

    public Region region;

    public String[] labels;

    public Clip(int id, String name, int frames, int regionIndex, String[] labels) {
        this.id = id;
        this.name = name;
        // Seconds per frame as the reciprocal of the count, so 4 frames give 0.25; a count of 0
        // gives Infinity rather than an exception.
        frameTime = 1.0f / frames;
        region = Region.get(regionIndex);
        this.labels = labels;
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

package solvaRix;

import com.badlogic.gdx.math.Vector2;

public class Slot {

    public int index;
    public byte state;
    public Vector2 position = new Vector2();
    public Registry registry;
    public long startTime;
    public long duration;

    public void clear() {
        // Position becomes null, so assign a new Vector2 before reuse.
        this.position = null;
        this.registry = null;
    }

    public float ratio() {
        // The share of the duration elapsed since startTime; a zero duration gives Infinity.
        return ((System.currentTimeMillis() - startTime) * 1.0f / duration);
    }
}

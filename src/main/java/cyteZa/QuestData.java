package cyteZa;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.utils.Array;

/**
 * The main quest line (GameWorld.quest): its steps, the current one and the progress in it, its
 * title, intro and rewards.
 */
public class QuestData {
    public Array<Entry> entries = new Array<>();
    public Array<Item> rewards = new Array<>();
    public int label;
    public int priority;
    public int progress;
    public int current;
    public int key;
    public String title;
    public String intro;

    /**
     * Each element is released before its array is cleared, because clearing drops the references.
     * Calling this again on the emptied arrays does nothing.
     */
    public void release() {
        for (Entry item : entries) {
            item.release();
        }
        entries.clear();
        for (Item item : rewards) {
            item.reset();
        }
        rewards.clear();
    }
}

package cyteZa;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.utils.Array;

public class Entry {
    public Array<FloatAnimator> floatAnimators = new Array<>();
    public Array<Item> items = new Array<>();
    public int label;
    public int priority;
    public int count;
    public int level;
    public int key;
    public String title;
    public String ItemList;

    /**
     * Each element is released before its array is cleared, because clearing drops the references.
     * Calling this again on the emptied arrays does nothing.
     */
    public void release() {
        for (FloatAnimator item : floatAnimators) {
            item.release();
        }
        floatAnimators.clear();
        for (Item item : items) {
            item.reset();
        }
        items.clear();
    }
}

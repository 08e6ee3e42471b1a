/*
 * A named, timestamped group that holds descriptors and three item lists: current, pending and
 * retired. release() resets each item in all three lists, then clears them. Descriptors are left
 * in place, so a released batch keeps its descriptors.
 */
package DraroVik;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class Batch {
    /**
     * Not touched by release(), unlike the three item lists below.
     */
    public Array<Descriptor> descriptors = new Array<Descriptor>();
    public Array<Item> items = new Array<Item>();
    public Array<Item> pending = new Array<Item>();
    public Array<Item> retired = new Array<Item>();
    public int id;
    public String name;
    public long timestamp;

    public Batch(int id, String name, long timestamp) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
    }

    // Releases every item of the three item lists and empties them.
    public void release() {
        Iterator<Item> itemsIterator = items.iterator();
        while (itemsIterator.hasNext())
            itemsIterator.next().reset();
        // Clearing after the loop means each item is reset before its list is emptied.
        items.clear();

        Iterator<Item> pendingIterator = pending.iterator();
        while (pendingIterator.hasNext())
            pendingIterator.next().reset();
        pending.clear();

        Iterator<Item> retiredIterator = retired.iterator();
        while (retiredIterator.hasNext())
            retiredIterator.next().reset();
        retired.clear();
    }
}

package DraroVik;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class Batch {
    public Array<Descriptor> descriptors = new Array<Descriptor>();
    public Array<HandshakeRegistry.Item> items = new Array<HandshakeRegistry.Item>();
    public Array<HandshakeRegistry.Item> pending = new Array<HandshakeRegistry.Item>();
    public Array<HandshakeRegistry.Item> retired = new Array<HandshakeRegistry.Item>();
    public int id;
    public String name;
    public long timestamp;

    /**
     * All item lists start empty; the constructor only records id, name and timestamp.
     */
    public Batch(int id, String name, long timestamp) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
    }

    // Releases every item of the three item lists and empties them.
    public void release() {
        // Each list is released before it is cleared, so no item leaves a list without its
        // release() call. If a release throws, the remaining items and lists are neither released
        // nor cleared.
        Iterator<HandshakeRegistry.Item> itemsIterator = items.iterator();
        while (itemsIterator.hasNext())
            itemsIterator.next().release();
        items.clear();

        Iterator<HandshakeRegistry.Item> pendingIterator = pending.iterator();
        while (pendingIterator.hasNext())
            pendingIterator.next().release();
        pending.clear();

        Iterator<HandshakeRegistry.Item> retiredIterator = retired.iterator();
        while (retiredIterator.hasNext())
            retiredIterator.next().release();
        retired.clear();
    }
}

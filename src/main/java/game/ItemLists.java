/*
 * Groups game items and registry entries into libGDX arrays and gives each array its own teardown
 * method. Every dispose method walks one array, calls dispose on its elements, then clears it, so
 * the array stays allocated and can be refilled. The five item arrays other than items go through
 * a shared helper that skips null elements. The items array repeats that same loop inline, and
 * each entry array has an inline loop of its own.
 */
package game;

import com.badlogic.gdx.utils.Array;

public class ItemLists {
    public HandshakeRegistry.Item firstItem;
    public HandshakeRegistry.Item secondItem;
    public HandshakeRegistry.Item thirdItem;
    public HandshakeRegistry.Item fourthItem;
    public HandshakeRegistry.Item fifthItem;
    public ItemHolder instance = new ItemHolder(null);

    /**
     * Item arrays, each released by the dispose method named after it.
     */
    public Array<HandshakeRegistry.Item> activeItems = new Array<>();
    public Array<HandshakeRegistry.Item> cachedItems = new Array<>();
    public Array<HandshakeRegistry.Item> itemsList = new Array<>();
    public Array<HandshakeRegistry.Item> queuedItems = new Array<>();
    public Array<HandshakeRegistry.Item> allEntries = new Array<>();
    public Array<HandshakeRegistry.Item> items = new Array<>();

    /**
     * Entry arrays: disposeTempItems releases tempEntries, and disposeRegistry releases
     * registryEntries.
     */
    public Array<HandshakeRegistry.Entry> tempEntries = new Array<>();
    public Array<HandshakeRegistry.Entry> registryEntries = new Array<>();
    public Array<HandshakeRegistry.Entry> sessions = new Array<>();
    public Array<HandshakeRegistry.Entry> handshakes = new Array<>();
    public Array<HandshakeRegistry.Entry> dialogs = new Array<>();

    /**
     * Works like disposeEach on items: a null or empty list returns untouched; otherwise non-null
     * elements are disposed and the list is emptied.
     */
    public void disposeItems() {
        if (items != null && !items.isEmpty()) {
            for (HandshakeRegistry.Item item : items) {
                if (item != null) {
                    item.dispose();
                }
            }
            items.clear();
        }
    }

    public void disposeHandshakes() {
        if (handshakes != null && !handshakes.isEmpty()) {
            for (HandshakeRegistry.Entry instance : handshakes) {
                instance.dispose();
            }
            // Clearing keeps the same Array instance, so code holding this reference then sees an
            // empty list rather than disposed entries.
            handshakes.clear();
        }
    }

    public void disposeSessions() {
        if (sessions != null && !sessions.isEmpty()) {
            for (HandshakeRegistry.Entry instance : sessions) {
                instance.dispose();
            }
            sessions.clear();
        }
    }

    // Disposes every non-null element, then empties the list.
    private void disposeEach(Array<HandshakeRegistry.Item> array) {
        // A null or empty array returns at once, with nothing disposed or cleared.
        if (array != null && !array.isEmpty()) {
            for (HandshakeRegistry.Item instance : array) {
                if (instance != null) {
                    instance.dispose();
                }
            }
            // Clearing after the loop, not during it, lets the iteration reach every element
            // first.
            array.clear();
        }
    }

    public void disposeQueued() {
        disposeEach(queuedItems);
    }

    public void disposeTempItems() {
        if (tempEntries != null && !tempEntries.isEmpty()) {
            for (HandshakeRegistry.Entry instance : tempEntries) {
                instance.dispose();
            }
            tempEntries.clear();
        }
    }

    public void disposeActive() {
        disposeEach(activeItems);
    }

    public void disposeDialogs() {
        if (dialogs != null && !dialogs.isEmpty()) {
            for (HandshakeRegistry.Entry instance : dialogs) {
                instance.dispose();
            }
            dialogs.clear();
        }
    }

    public void disposeRegistry() {
        if (registryEntries != null && !registryEntries.isEmpty()) {
            for (HandshakeRegistry.Entry instance : registryEntries) {
                instance.dispose();
            }
            registryEntries.clear();
        }
    }

    public void disposeItemsList() {
        disposeEach(itemsList);
    }

    public void disposeAllEntries() {
        disposeEach(allEntries);
    }

    public void disposeCachedItems() {
        disposeEach(cachedItems);
    }
}

/*
 * Holds several libGDX Arrays of Item and ItemGroup alongside single item references, counters and
 * flags, and offers bounds-checked lookups and clear operations on those lists. Each clear calls
 * resetState on the elements before emptying the list, and some clears also null a paired
 * single-item field. resetMapEntries chains most of the clears and zeroes three long fields. It
 * does not touch queuedItems, archivedItems, fallbackItem or pendingItem.
 */
package inventory;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import model.ItemGroup;

import com.badlogic.gdx.utils.Array;

public class ItemBundle {
    public int slotCount;
    public Item activeItem;
    public int slotIndex;
    public Item overrideItem;
    public Item cachedItem;
    public int pendingCount;
    public long lastUpdate;
    public Item defaultItem;
    public boolean locked;
    public Item pendingItem;
    public long createdAt;
    public Item fallbackItem;
    public long version;
    public boolean selected;
    public boolean visible;
    public Item tertiaryItem;
    public Item secondaryItem;
    public boolean enabled;
    public boolean dirty;
    public Item primaryItem;
    /**
     * Every list is created when the object is built, so the null checks in the clear methods only
     * apply if a field is later set to null.
     */
    public Array<Item> menuItems = new Array<Item>();
    public Array<Item> activeDialog = new Array<Item>();
    public Array<Item> closeOption = new Array<Item>();
    public Array<Item> quataZa = new Array<Item>();
    public Array<Item> queuedItems = new Array<Item>();
    public Array<Item> archivedItems = new Array<Item>();
    public Array<Item> staleItems = new Array<Item>();
    public Array<Item> freshItems = new Array<Item>();
    public Array<ItemGroup> hiddenItems = new Array<ItemGroup>();
    public Array<ItemGroup> shownItems = new Array<ItemGroup>();
    public Array<ItemGroup> lockedItems = new Array<ItemGroup>();
    public Array<ItemGroup> openItems = new Array<ItemGroup>();
    public Array<ItemGroup> leftItems = new Array<ItemGroup>();

    // Resets every non-null item in the list, then empties it.
    private void resetAndClear(Array<Item> itemList) {
        // A null or empty list returns here without calling clear(). Callers that null a paired
        // field do it after this call, so that field is cleared even when the list was empty.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        for (Item item : itemList) {
            if (item != null) {
                item.resetState();
            }
        }
        itemList.clear();
    }

    public void clearStaleItems() {
        resetAndClear(staleItems);
    }

    public void clearLeftItems() {
        // ItemGroup lists are cleared inline because resetAndClear accepts only Array<Item>.
        if (leftItems == null || leftItems.isEmpty()) {
            return;
        }
        for (ItemGroup item : leftItems) {
            item.resetState();
        }
        leftItems.clear();
    }

    public void clearQueuedItems() {
        resetAndClear(queuedItems);
        // Runs after the list is reset, and runs even when queuedItems was already empty.
        fallbackItem = null;
    }

    public void clearQuataZa() {
        resetAndClear(quataZa);
        tertiaryItem = null;
    }

    public void clearMenuItems() {
        resetAndClear(menuItems);
    }

    public Item getActiveDialogItem(int pos) {
        // With size 0 the upper bound is -1, so every pos returns null. With size 3, pos 3 fails
        // the check (3 > 2) and returns null, while pos 2 returns the last element. A null result
        // can also come from a null element stored at a valid index.
        if (pos < 0 || pos > activeDialog.size - 1) return null;
        return activeDialog.get(pos);
    }

    /**
     * The three long fields are zeroed before any list is cleared. Each list's elements are reset
     * before that list is emptied.
     */
    public void resetMapEntries() {
        lastUpdate = 0L;
        version = 0L;
        createdAt = 0L;
        clearMenuItems();
        clearActiveDialogItems();
        clearCloseOptions();
        clearQuataZa();
        clearStaleItems();
        clearFreshItems();
        clearHiddenItems();
        clearShownItems();
        clearLockedItems();
        clearOpenItems();
        clearLeftItems();
    }

    public Item getStaleItem(int pos) {
        // Uses the same bounds rule as getActiveDialogItem, so an empty staleItems always yields
        // null.
        if (pos < 0 || pos > staleItems.size - 1) return null;
        return staleItems.get(pos);
    }

    public void clearArchivedItems() {
        resetAndClear(archivedItems);
        // pendingItem is cleared only here, because resetMapEntries never calls
        // clearArchivedItems.
        pendingItem = null;
    }

    public void clearHiddenItems() {
        if (hiddenItems == null || hiddenItems.isEmpty()) {
            return;
        }
        for (ItemGroup item : hiddenItems) {
            item.resetState();
        }
        hiddenItems.clear();
    }

    public Item getFreshItem(int pos) {
        if (pos < 0 || pos > freshItems.size - 1) return null;
        return freshItems.get(pos);
    }

    public void clearActiveDialogItems() {
        resetAndClear(activeDialog);
        secondaryItem = null;
    }

    public void clearOpenItems() {
        if (openItems == null || openItems.isEmpty()) {
            return;
        }
        for (ItemGroup item : openItems) {
            item.resetState();
        }
        openItems.clear();
    }

    public Item getArchivedItem(int pos) {
        if (pos < 0 || pos > archivedItems.size - 1) return null;
        return archivedItems.get(pos);
    }

    public void clearShownItems() {
        if (shownItems == null || shownItems.isEmpty()) {
            return;
        }
        for (ItemGroup item : shownItems) {
            item.resetState();
        }
        shownItems.clear();
    }

    public Item getMenuItem(int pos) {
        if (pos < 0 || pos > menuItems.size - 1) return null;
        return menuItems.get(pos);
    }

    public Item getQueuedItem(int pos) {
        if (pos < 0 || pos > queuedItems.size - 1) return null;
        return queuedItems.get(pos);
    }

    public void clearFreshItems() {
        resetAndClear(freshItems);
    }

    public Item getCloseOption(int pos) {
        if (pos < 0 || pos > closeOption.size - 1) return null;
        return closeOption.get(pos);
    }

    public Item getQuataZa(int pos) {
        if (pos < 0 || pos > quataZa.size - 1) return null;
        return quataZa.get(pos);
    }

    public void clearLockedItems() {
        if (lockedItems == null || lockedItems.isEmpty()) {
            return;
        }
        for (ItemGroup item : lockedItems) {
            item.resetState();
        }
        lockedItems.clear();
    }

    public void clearCloseOptions() {
        resetAndClear(closeOption);
        // Through this call and the clearActiveDialogItems and clearQuataZa calls, resetMapEntries
        // also nulls defaultItem, secondaryItem and tertiaryItem.
        defaultItem = null;
    }
}

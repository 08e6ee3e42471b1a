/*
 * Tracks one selected item within an item group, with a delay value stored alongside. The
 * constructor looks up the group by id and takes the item for the given layer from it. select then
 * changes the selection by scanning the group's items for a matching id. The delay is only stored
 * here.
 */
package core;

import java.util.Iterator;

public class FloatAnimator {

    public static final int CONSTANT_01 = 2;
    public static final int CONSTANT_02 = 28;
    public static final int CONSTANT_03 = 43;
    public static final int CONSTANT_04 = 1;
    public static final int CONSTANT_05 = 27;
    public static final int CONSTANT_06 = 7;
    public static final int CONSTANT_07 = 5;
    public static final int CONSTANT_08 = 30;
    public static final int CONSTANT_09 = 3;
    public static final int CONSTANT_10 = 19;
    public static final int CONSTANT_11 = 32;
    public static final int CONSTANT_12 = 44;
    public static final int CONSTANT_13 = 36;
    public static final int CONSTANT_14 = 35;
    public static final int CONSTANT_15 = 0;
    public static final int CONSTANT_16 = 23;
    public static final int CONSTANT_17 = 21;
    public static final int CONSTANT_18 = 14;
    public static final int CONSTANT_19 = 38;
    public static final int CONSTANT_20 = 26;
    public static final int CONSTANT_21 = 31;
    public static final int CONSTANT_22 = 41;
    public static final int CONSTANT_23 = 25;
    public static final int CONSTANT_24 = 1;
    public static final int CONSTANT_25 = 40;
    public static final int CONSTANT_26 = 2;
    public static final int CONSTANT_27 = 10;
    public static final int CONSTANT_28 = 16;
    public static final int CONSTANT_29 = 9;
    public static final int CONSTANT_30 = 8;
    public static final int CONSTANT_31 = 13;
    public static final int CONSTANT_32 = 37;
    public static final int CONSTANT_33 = 24;
    public static final int CONSTANT_34 = 34;
    public static final int CONSTANT_35 = 22;
    public static final int CONSTANT_36 = 33;
    public static final int CONSTANT_37 = 12;
    public static final int CONSTANT_38 = 15;
    public static final int CONSTANT_39 = 1;
    public static final int CONSTANT_40 = 18;
    public static final int CONSTANT_41 = 4;
    public static final int CONSTANT_42 = 20;
    public static final int CONSTANT_43 = 42;
    public static final int CONSTANT_44 = 17;
    public static final int CONSTANT_45 = 39;
    public static final int CONSTANT_46 = 6;
    public static final int CONSTANT_47 = 11;
    public static final int CONSTANT_48 = 29;

    /**
     * Resolved once from an id in the constructor, then searched by select each time the selection
     * changes.
     */
    public ItemGroup owner;

    /**
     * Starts as the constructor's lookup result and becomes null after select(0).
     */
    public Item selectedItem;
    public long delay;

    /**
     * The owner must be assigned before the item lookup, because that lookup goes through
     * this.owner.
     */
    public FloatAnimator(int owner, int layer, long delay) {
        this.owner = ItemGroup.byId(owner);
        this.selectedItem = this.owner.getItem(layer);
        this.delay = delay;
    }

    // Selects the owner's item with the given id; 0 clears the selection, an unknown id keeps the current one.
    public void select(byte newLayer) {
        // The lookup walks the items in iteration order and stops at the first match, so duplicate
        // ids resolve to the earliest item. For example, with item ids 3, 5, 5, select((byte) 5)
        // picks the second item.
        if (newLayer != 0) {
            // A raw Iterator is used, so each element needs the explicit cast to Item below.
            Iterator iterator = owner.items.iterator();
            while (iterator.hasNext()) {
                Item item = (Item) iterator.next();
                if (item.id == newLayer) {
                    this.selectedItem = item;
                    return;
                }
            }
            // Reached only when no item matched; the previous selection, including null, stays as
            // it was.
            return;
        }
        // Callers reading selectedItem must handle null.
        this.selectedItem = null;
    }
}

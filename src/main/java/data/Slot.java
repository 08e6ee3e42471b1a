/*
 * One bag slot: an item found by id and a flag byte.
 */
package data;

public class Slot {

    public Inventory panel;

    public Item item;
    public byte flag;

    public Slot(int itemId, byte flag) {
        this.item = Item.get(itemId);
        this.flag = flag;
    }

}

/*
 * Indexes ItemRecord instances in two static maps, one keyed by item id and one by slot, so
 * lookups work from either key. register writes to both maps and clear empties both, keeping them
 * in step.
 */
package items;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class ItemRecord {
    private static ObjectMap<Integer, ItemRecord> itemsById = new ObjectMap<>();
    /**
     * Insertion-ordered; if two items share a slot, the later one wins here while both stay in
     * itemsById.
     */
    private static ObjectMap<Integer, ItemRecord> itemsBySlot = new OrderedMap<>();
    

    public int itemId;
    public String name;
    public int slot;  
    public boolean equipable; 

    public ItemRecord(int itemId, String name, int slot, boolean equipable) {
        this.itemId = itemId;
        this.name = name;
        
        this.slot = slot;  
        this.equipable = equipable;  
    }

	public static ItemRecord getById(int itemId) {
        return itemsById.get(itemId);
    }

    public static void register(ItemRecord item) {
        itemsById.put(item.itemId, item);
        itemsBySlot.put(item.slot, item);  
    }  
  

    public static ItemRecord getBySlot(int slot) {
        return itemsBySlot.get(slot);
    }

	public static void clear() {
		itemsById.clear();
		itemsBySlot.clear();
		
	}
}

package items;

import com.badlogic.gdx.utils.Array;

/**
 * Container to store {@link Item}s.
 * @see Item
 */

public class ItemList {
	public Array<Item> items = new Array<Item>();	//List of items
	public boolean anyFlagged;				//True if any of the items is flagged
	public String label = "";				//Display label of this list
	
	/**Disallocates all the Items in this list. */
	public void release() {
		for (Item it : items) {
			it.release();
		}
		items.clear();
		label = null;
	}
	
	/**Updates state of anyFlagged. */
	public void updateFlagged() {
		boolean flags = false;
		// No early exit: every item must refresh its own flag, so all are visited. An empty list
		// leaves anyFlagged false.
		for (Item i : items) {
			i.updateFlagged();
			if (i.flagged) {
				flags = true;
			}
		}
		anyFlagged = flags;
	}
}

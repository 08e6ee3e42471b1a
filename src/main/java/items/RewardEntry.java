package items;

/**
 * One reward of a welfare category ({@link Item}): its id (kind), title (label), items (children)
 * and status (level: 0 not yet, 1 claimable, 2 claimed).
 */

public class RewardEntry {
	public Item parent;			//Owner Item
	public int kind;			//Inner type flag
	/**
	 * Stored as a byte, so -128 to 127. Item.updateFlagged treats only the value 1 as flagged.
	 */
	public byte level;			//Level of this element
	public String label;		//Display string for this element.
	public QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item[] children;		//children, may be null or have nulls in it.
	
	/**
	 * @param parent Reference to Item that holds this RewardEntry.
	 * @param kind Inner type flag.
	 * @param label Display string for this element.
	 * @param level Level of this element.
	 */
	public RewardEntry(Item parent, int kind, String label, byte level) {
		this.parent = parent; this.kind = kind; this.label = label; this.level = level;
	}
	
	/**Disallocates this object and its possible children. */
	public void release() {
		// Only label and children are cleared. Parent, kind and level keep their values after
		// release.
		label = null;
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				if (children[i]!= null) children[i].reset();
				children[i] = null;
			}
			children = null;
		}
	}
}

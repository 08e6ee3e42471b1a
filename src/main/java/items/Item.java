package items;

/**
 * A single item, holding its child elements.
 */

public class Item {
	public String title;		//Item title
	public RewardEntry[] children;	//Children elements
	public String label;				//Display string
	public int kind;					//Inner type flag
	public boolean flagged;					//Set when a child element has level 1
	
	/**
	 * 
	 * @param kind Inner type flag.
	 * @param title {@link String} with internal Item name.
	 * @param label {@link String} with display name.
	 */
	public Item (int kind, String title, String label) {
		this.kind = kind; this.title = title; this.label = label;
	}
	
	/**Disallocates this item and all its children. Notice it doesn't deal with a parent reference. */
	public void release()	{
		title = null;
		if (children != null) {
			for (int i = 0; i<children.length; ++i) {
				// Each child is released before its slot is cleared. Null slots are skipped but
				// still cleared.
				if (children[i]!=null) children[i].release();
				children[i] = null;
			}
			children = null;
		}

	}
	
	/**Updates state of flagged. */
	public void updateFlagged() {
		// Only level 1 counts. The first such child sets flagged and ends the scan, so later
		// children are not checked.
		for (RewardEntry e : this.children) {
			if (e.level == 1) {
				this.flagged = true;
				return;
			}
		}
		this.flagged = false;
	}
}

/*
 * Keeps a static table of FloatAnimator instances keyed by integer id, alongside each animator's
 * plain data. Callers build an animator, register it, then fetch it by id; clear empties the
 * shared table for every caller.
 */
package animation;

import com.badlogic.gdx.utils.ObjectMap;

public class FloatAnimator {	
	/**
	 * Registering a second animator with an id already present replaces the first.
	 */
	private static ObjectMap<Integer, FloatAnimator> registry = new ObjectMap<>();
	
	public int id;
	public String name;
	public String title;
	public boolean enabled;
	public boolean activeDialog;
	public int slot;
	public String label;
	public String note;
	public float closeOption;

    public FloatAnimator(int id, String name, String title, boolean enabled, boolean activeDialog, int slot, String label, String note, float closeOption) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.enabled = enabled;
        this.activeDialog = activeDialog;
        this.slot = slot;
        this.label = label;
        this.note = note;
        this.closeOption = closeOption;
        
    }
    public static void register(FloatAnimator animator) {
    	registry.put(animator.id, animator);
    }
    public static FloatAnimator getById(int id) {
    	// Returns null when no animator is registered under this id.
    	return registry.get(id);
    }
    
    public static void clear() {
    	registry.clear();
    }
    
    
}

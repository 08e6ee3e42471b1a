/*
 * Keeps a list of buffs keyed by id, where add puts new ones at the front or refreshes an existing
 * entry, update drops those for which GameUtils.hasElapsed returns true, and getMessage describes
 * the front buff.
 */
package ixvoVia;

import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.utils.GameUtils;

public class BuffManager {
    
    public Array<Buff> buffs = new Array<>();
    
    public void update(float dt) {
        // Walks backward so that removeIndex does not shift unvisited entries and skip one.
        for (int i = buffs.size - 1; i >= 0; i--) {
            final Buff b = buffs.get(i);
            if (GameUtils.hasElapsed(b.time, 0)) {
                buffs.removeIndex(i);
            }
        }
    }
    
    public void removeById(int id) {
        for (final Buff b : buffs) {
            if (b.id == id) {
                buffs.removeValue(b, true);
                return;
            }
        }
    }
    
    public void add(int id, String name, long time, int level) {
        Buff buff = null;
        for (final Buff b : buffs) {
            if (b.id == id) {
                buff = b;
                break;
            }
        }
        if (buff == null) {
            buff = new Buff(id, name, time, level);
            // New buffs go to index 0, so getMessage reports the most recently added one.
            buffs.insert(0, buff);
        }
        else {
            // A repeated id keeps its position and its original name; only time and level change.
            buff.time = time;
            buff.level = level;
        }
    }
    
    public String getMessage() {
        if (buffs.isEmpty()) {
            return null;
        }
        final Buff b = buffs.first();
        return b.name + " " + GameUtils.formatDuration(GameUtils.remainingSeconds(b.time, 0));
    }
    
    public void clear() {
        buffs.clear();
    }
    
}

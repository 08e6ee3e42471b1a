package combat;

import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;

/**
 * Whom an attack or skill of a player or mob hits: its main target, all its targets (the main one
 * first) and whether it still shakes the camera. The server's broadcast of the attack and the
 * player's own skill use fill it; the states read it when their hit lands, and clear what they
 * used so that each hit lands once.
 */
public class AttackData {
    public Entity target;
    public final Array<Entity> targets = new Array<>();
    public boolean shake;

    /**
     * Aims at this target alone (none when null) and arms the shake; the server's further targets
     * are added to targets after it.
     */
    public void aim(Entity target) {
        this.target = target;
        targets.clear();
        if (target != null) targets.add(target);
        shake = true;
    }
}

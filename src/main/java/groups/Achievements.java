package groups;

import com.badlogic.gdx.utils.Array;

/** The achievements (GameWorld.achievements); flagged while one of them can be claimed. */
public class Achievements {
    public Array<Group> groups = new Array<>();
    public boolean flagged;

    // Sets flagged when any group has its status set to 1.
    public void update() {
        for (Group group : this.groups) {
            if (group.status == 1) {
                this.flagged = true;
                return;
            }
        }

        // Reached only when no group has status 1, including when groups is empty.
        this.flagged = false;
    }
}

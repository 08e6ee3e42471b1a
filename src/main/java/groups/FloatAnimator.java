package groups;

import com.badlogic.gdx.utils.Array;

public class FloatAnimator {
    public Array<Group> groups = new Array<>();
    public boolean flagged;

    // Sets flagged when any group has its flag set to 1.
    public void update() {
        for (Group group : this.groups) {
            if (group.flag == 1) {
                this.flagged = true;
                return;
            }
        }

        // Reached only when no group has flag 1, including when groups is empty.
        this.flagged = false;
    }
}

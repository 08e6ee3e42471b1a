package ranking;

import com.badlogic.gdx.utils.Array;

/**
 * One ranking (a tab of the rank popup, or the list of the other rank popup): its id, tab title
 * and icon, the label of its value column, the next page to ask for and the rows received so far.
 */
public class Item {
    public int id;
    public String title = "";
    public String icon = "";
    public String label = "";
    public int page;
    public final Array<Row> items = new Array<>();

    /** A row: the place, the player's id and name, the ranked value and the character's class. */
    public static class Row {
        public int rank;
        public int playerId;
        public String name;
        public String level;
        public String job;
    }
}

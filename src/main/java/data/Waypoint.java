/*
 * Waypoint holding position, score, rank, timing and dialog fields. prev and next link it to
 * neighbours, and group ties it to an Npc. getDistance measures its distance from the origin.
 */
package data;

public class Waypoint {

    public Waypoint prev;
    public Waypoint next;
    public Npc group;
    public int id;
    public int x;
    public int y;
    public int score;
    public int rank;
    public int kind;
    public int activeDialog;
    public long time;
    public long quataZa;
    public String label;

    public Waypoint(Npc group, int id, int x, int y, int score, int rank, int kind, int activeDialog, long time, long quataZa, String label) {
        this.group = group;
        this.id = id;
        this.x = x;
        this.y = y;
        this.score = score;
        this.rank = rank;
        this.kind = kind;
        this.activeDialog = activeDialog;
        this.time = time;
        this.quataZa = quataZa;
        this.label = label;
    }

    public float getDistance() {
        // Euclidean distance from (0,0) divided by 100. For example, x=300, y=400 gives 500/100 =
        // 5.0. The squares are computed as ints, so very large coordinates overflow before the
        // square root.
        return (float) (Math.sqrt(this.x * this.x + this.y * this.y) / 100.0);
    }
}

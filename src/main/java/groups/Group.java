package groups;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

/**
 * One achievement: its id, name, description, progress out of total, its rewards and its status
 * (0 not reached, 1 ready to claim, 2 claimed).
 */
public class Group {
    public int id;
    public String name;
    public String description;
    public int progress;
    public Item[] items;
    public int total;
    public byte status;

    /**
     * Keeps the items array itself, so later changes to it show here; no argument is checked.
     */
    public Group(int id, String name, String description, int progress, Item[] items, int total, byte status) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.progress = progress;
        this.items = items;
        this.total = total;
        this.status = status;
    }
}

package groups;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class Group {
    public int kind;
    public String name;
    public String label;
    public int count;
    public Item[] items;
    public int index;
    public byte flag;

    /**
     * Keeps the items array itself, so later changes to it show here; no argument is checked.
     */
    public Group(int kind, String name, String label, int count, Item[] items, int index, byte flag) {
        this.kind = kind;
        this.name = name;
        this.label = label;
        this.count = count;
        this.items = items;
        this.index = index;
        this.flag = flag;
    }
}

package cyteZa;

/** One step of the main quest: its index, name, description and the count it asks for. */
public class Entry {
    public int index;
    public int target;
    public String name;
    public String description;

    public Entry(int index, String name, String description, int target) {
        this.index = index;
        this.name = name;
        this.description = description;
        this.target = target;
    }

    /**
     * Only the two strings are cleared. index and target keep their values.
     */
    public void release() {
        this.name = null;
        this.description = null;
    }
}

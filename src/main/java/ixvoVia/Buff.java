package ixvoVia;

/**
 * Fields are public and mutable; BuffManager.add overwrites time and level in place.
 */
public class Buff {
    public int id;
    public String name;
    /**
     * When the buff ends, in milliseconds since the epoch.
     */
    public long time;
    public int level;
    
    public Buff(int id, String name, long time, int level) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.level = level;
    }
}

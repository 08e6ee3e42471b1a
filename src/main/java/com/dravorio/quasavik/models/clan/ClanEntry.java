package com.dravorio.quasavik.models.clan;

import com.badlogic.gdx.utils.ObjectMap;

public class ClanEntry {

    /**
     * Keyed by entry id; registering the same id again replaces the stored entry.
     */
    private static final ObjectMap<Integer, ClanEntry> entries = new ObjectMap<>();
    public int id;
    public String name;
    public String [] tags;
    public int level;
    // The search list's and the clan header's: the leader's name, the members and the room there is,
    // and the rate of the icon's frames (tags).
    public String leader;
    public int frameRate;
    public int memberCount;
    public int maxMembers;

    /**
     * Keeps the given tags array itself, without copying it.
     */
    public ClanEntry(int id, String name, String [] tags, int level) {
        this.id = id;
        this.name = name;
        this.tags = tags;
        this.level = level;
    }

    public static void register(ClanEntry entry) {
        entries.put(entry.id, entry);
    }

    public static ClanEntry find(int id) {
        return entries.get(id);
    }

    public static void clearEntries() {
        entries.clear();
    }
}

/*
 * Keeps a static lookup of clan records keyed by id, filled by register, read by find and emptied
 * by clearRegistry.
 */
package com.dravorio.quasavik.models.clan;

import com.badlogic.gdx.utils.ObjectMap;

public class ClanRegistry {

    private static final ObjectMap<Integer, ClanRegistry> registry = new ObjectMap<>();
    public int id;
    public String name;
    public String shortName;
    public String tag;

    public ClanRegistry(int id, String name, String shortName, String tag) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.tag = tag;
    }

    /**
     * A second clan with the same id replaces the first.
     */
    public static void register(ClanRegistry clan) {
        registry.put(clan.id, clan);
    }

    /**
     * Returns null when no clan with that id was registered.
     */
    public static ClanRegistry find(int id) {
        return registry.get(id);
    }

    public static void clearRegistry() {
        registry.clear();
    }
}

/*
 * Npc records with dialog text and option strings, kept in a static registry keyed by id. Each Npc
 * owns a waypoint list, created empty by the constructor and filled by callers. findActiveById
 * searches that list linearly for a waypoint with a given id.
 */
package data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class Npc {


    /**
     * Unordered map; registering a duplicate id replaces the earlier Npc.
     */
    private static ObjectMap<Integer, Npc> registry = new ObjectMap<>();
    public int id;
    public String name;
    public int level;
    public int kind;
    public byte flag;
    public String text;
    public String[] options;

    public Npc(int id, String name, int level, int kind, byte flag, String text, String[] options) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.kind = kind;
        this.flag = flag;
        this.text = text;
        this.options = options;
        // Every Npc starts with an empty waypoints list.
        this.waypoints = new Array();
    }

    public static void register(Npc g) {
        Npc.registry.put(g.id, g);
    }

    public static Npc getById(int id) {
        // Returns null for an id never registered or after clearAll.
        return Npc.registry.get(id);
    }

    public static void clearAll() {
        Npc.registry.clear();
    }

    /**
     * Scans waypoints in order and returns the first waypoint whose id equals pId, or
     * null if none matches.
     */
    public Waypoint findActiveById(int pId) {
        Iterator iterator = this.waypoints.iterator();
        Waypoint p;
        while (iterator.hasNext()) {
            p = (Waypoint) iterator.next();
            if (p.id == pId) {
                return p;
            }
        }
        return null;
    }

    /**
     * Mutable and public; callers add Waypoint entries here after construction.
     */
    public Array<Waypoint> waypoints;
}

package gameserver;

/** What the stand-in server keeps of the world (issue 8), read by the world's tests. */
public final class WorldView {
    private WorldView() {}

    /** The map, place (x, y) and item templates of the only hero. */
    static GameServer.Hero hero(GameServer server) {
        synchronized (server.things) {
            return server.heroes.values().iterator().next();
        }
    }

    public static int map(GameServer server) {
        return hero(server).map;
    }

    public static float x(GameServer server) {
        return hero(server).x;
    }

    public static boolean holds(GameServer server, int template) {
        synchronized (server.things) {
            return hero(server).items.contains(template);
        }
    }

    /** The hp of a thing on a map, -1 when it is gone. */
    public static long hp(GameServer server, int map, int kind, int id) {
        synchronized (server.things) {
            GameServer.Thing thing = server.find(map, kind, id);
            return thing == null ? -1 : thing.hp;
        }
    }
}

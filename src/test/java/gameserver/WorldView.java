package gameserver;

/** What the stand-in server keeps of the world, read by the world's tests. */
public final class WorldView {
    private WorldView() {}

    /** The only hero on the server: the test's character. */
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

    /** The server tells the hero's map of a hit by the hero (24): the target's kind and id, its hp left, the damage (0 a miss), critical. */
    public static void hit(GameServer server, int kind, int id, long hp, long damage, boolean critical) throws java.io.IOException {
        synchronized (server.things) {
            GameServer.Hero hero = hero(server);
            network.Packet out = new network.Packet(24);
            out.writeByte(0);
            out.writeInt(hero.id);
            out.writeByte(kind);
            out.writeInt(id);
            out.writeLong(hp);
            out.writeLong(damage);
            out.writeBoolean(critical);
            server.sendMap(hero.map, null, out);
        }
    }
}

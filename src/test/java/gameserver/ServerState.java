package gameserver;

/** What the stand-in server keeps of a character, for the tests that look at it. */
public final class ServerState {
    private ServerState() {}

    /** Whether the character of this name asked to hide the other players. */
    public static boolean hidesPlayers(GameServer server, String name) {
        synchronized (server.things) {
            for (java.util.Map.Entry<GameServer.Hero, GameServer.Progress> entry : server.progresses.entrySet()) {
                if (entry.getKey().name.equals(name)) return entry.getValue().hidePlayers;
            }
        }
        throw new AssertionError("no character " + name);
    }

    /** Where the character of this name stands, as its moves told the server. */
    public static float x(GameServer server, String name) {
        synchronized (server.things) {
            return server.heroNamed(name).x;
        }
    }

    public static boolean autoMove(GameServer server, String name) {
        synchronized (server.things) {
            return server.heroNamed(name).autoMove;
        }
    }

    /** Whether the toolbar's buff of this place (its item's ordinal) was turned on. */
    public static boolean buffOn(GameServer server, String name, int buff) {
        synchronized (server.things) {
            return server.hudOf(server.heroNamed(name)).buffs[buff] > 0;
        }
    }
}

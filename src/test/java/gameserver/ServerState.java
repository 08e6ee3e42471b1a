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
}

package gameserver;

import java.io.IOException;

/**
 * What no request of the game changes, set on the stand-in server for a test (under its lock),
 * and sent to whom it concerns: a clan's chest, a character's gold and level, the tutorial's progress.
 */
public final class StandIn {
    private StandIn() {}

    public static void putInClanChest(GameServer server, String clanName, int... templates) throws IOException {
        synchronized (server.things) {
            for (GameServer.Clan clan : server.clans.values()) {
                if (!clan.name.equals(clanName)) continue;
                for (int template : templates) clan.chest.add(template);
                server.sendClan(clan);
            }
        }
    }

    public static void setGold(GameServer server, String heroName, long gold) throws IOException {
        synchronized (server.things) {
            GameServer.Hero hero = server.heroNamed(heroName);
            server.bags.get(hero).gold = gold;
            server.sendBag(hero);
        }
    }

    public static void setLevel(GameServer server, String heroName, int level) throws IOException {
        synchronized (server.things) {
            GameServer.Hero hero = server.heroNamed(heroName);
            hero.level = level;
            server.sendBag(hero);
            server.sendMap(hero.map, null, server.player(12, hero));
        }
    }

    /** The tutorial's stage and step of a character, sent with its HUD's state (36). */
    public static void setTutorial(GameServer server, String heroName, int stage, int step) throws IOException {
        synchronized (server.things) {
            GameServer.Hero hero = server.heroNamed(heroName);
            GameServer.HudState state = server.hudOf(hero);
            state.stage = stage;
            state.step = step;
            server.to(hero.id, server.hudState(hero));
        }
    }
}

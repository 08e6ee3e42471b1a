package gameserver;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dravorio.io.DataNetwork;
import com.dravorio.io.PacketInfo;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import network.Packet;

/**
 * Stand-in for the game server (not the real one): a kryonet server on loopback that speaks the
 * client's protocol with the client's own DataNetwork, PacketInfo and Packet classes, and keeps its
 * state in memory. Start: {@code main [tcpPort udpPort]}, 7502 and 7503 by default.
 *
 * <p>Command ids, the one list of them (the client's are PacketSender's constants and
 * SessionManager's dispatch). A payload is big-endian: writeUTF for strings, an int before arrays.
 * <pre>
 * client -> server                                          server answers
 *   0  heartbeat: long client time                          1  the same long
 *  11  key/value: UTF key, UTF value; kept among the strings 15-18, then 19
 *  58  end the session                                      6  UTF reason, then the link closes
 * server -> client
 *   1  heartbeat answer (ping)       6  session ended
 *  15  game, 16 map, 17 item, 18 skill data version: int
 *  19  strings: int n, then n times UTF key, UTF value
 * --- the world (issue 8); places in metres (pixels / 100) unless said, kinds: 0 player, 1 mob,
 *     2 NPC, 3 animal, 4 plant, 5 map item
 *  20  move: float x, y; the others on the map get 13          21  auto move: boolean
 *  22  skill: int skill, target kind (1 player, 0 mob, -1 none), target id   all on the map get 24
 *      (then 14 and 29: a killed mob leaves and drops an item)
 *  23  pick up item: int id (within 2 m)                        all on the map get 25
 *  24  open NPC: int npc id, template id (the menu is the NPC popups' reply, issue 11)
 *  25  tend animal: int id; a stage whose time is up moves on    all on the map get 22
 *  26  harvest plant: int id (within 2 m)     26, then after it 14 and 29 (the crop on the map)
 *  27  leave waypoint: int index (nothing to answer)
 *  28  enter waypoint: int index of the current map (not on a map yet: the start map); with its
 *      key item if it has one                                   7, 10, then the map's 12 20-23 29
 *  29  grow animal faster: int id (the player's own)             all on the map get 22
 *   7  enter map: int id, UTF name, int columns, rows, cell width, cell height (pixels); int n,
 *      n x (int level id, UTF texture, int tile width, height); int n, n x (int room id, level,
 *      col, row); int chunks, each: int n, n x int room id (-1 none), rows from the bottom;
 *      int n, n x rectangle (float x, y, w, h in pixels, boolean one-way); int n, n x polygon
 *      (int k, k floats in pixels, boolean one-way); int n, n x layer (byte 0 image: UTF name;
 *      1 animation: int clip; then float x, y, w, h, parallax x, y, boolean flip x, y, repeat x,
 *      y, float r, g, b, a, depth | byte 3 skeleton: UTF name, float scale, UTF animation, float
 *      scale x, y, boolean loop, float speed, int n, n x UTF skin, float x, y, parallax x, y,
 *      depth); int n, n x waypoint (int index, UTF label, float x, y, w, h in pixels, boolean
 *      selectable, restricted, int key item template (-1 none))
 *  10  the client's own player, 12 another player (appears or changes): int id, UTF name, float
 *      x, y, long hp, max hp, speed (pixels/s), int name colour, team (-1 none), UTF title, skin
 *  13  moves: byte kind, int id, float x, y        14  leaves: byte kind, int id
 *  20  mob: int id, template (int id, UTF name, int radius in pixels, UTF skeleton, int n, n x
 *      level (UTF name, UTF text, float speed, boolean bar shown)), int level, byte move (2
 *      flies), float x, y, long hp, max hp
 *  21  NPC: int id, int template, UTF name, int kind, byte flag (1 turns to the player), UTF
 *      title, float x, y, int facing (1 right), UTF skeleton
 *  22  animal: int id, template (as a mob's, levels are stages: UTF waiting, UTF ready, float 0),
 *      int stage, long stage start, length (ms), boolean the client's own, float x, y
 *  23  plant: int id, template (as an animal's), float x, y
 *  24  hit: byte kind, int id of the attacker, byte kind, int id of the target, long hp left,
 *      damage (0 a miss), boolean critical
 *  25  map item picked up: int item id, player id     26  harvest: long start (ms), int length
 *  29  map items: int n, n x (int id, int template, UTF name, UTF icon, float x, y)
 * --- entity states and skills (issue 9); a state is an ActionState's name, kinds as above
 *  22  (above) a skill of the hero's bar (28): the others on the map get 27 at once (the caster
 *      plays it itself); a two-phase skill's end state follows to all 1 s later, fishing's bite
 *      (SET_HOOK_FISHING, no target) 2-4 s later; an aimed skill then hits (24, above). Area
 *      skills aim at the mobs within 2 m of the target too. A mob hit and still alive strikes
 *      back 0.5 s later (27 and 24 on the hero; its skill 4 stuns the hero 1.5 s: 30), or now and
 *      then is stunned for 1.5 s instead (30). A killed mob leaves (14) 1.5 s after its last hit,
 *      so that its death plays.
 *  25  (above) an animal at its last stage whose time is up is collected: all get 14, then 29
 *  27  attack or skill: byte kind, int id of the attacker, UTF state, int n, n x (byte kind,
 *      int id) targets, the main one first
 *  28  a player's weapon, with 10 and 12: int id, UTF skin of its weapon effects, int n, n x slot
 *      (int skill id, byte type: 1 aimed, 2 not, UTF state, UTF name, UTF icon, float range in
 *      m, int cooldown in ms); n is 0 but for the client's own player
 *  30  status: byte kind, int id, int status (10 stunned, 0 none)
 *
 * --- the HUD (issue 10)
 *
 * --- item, NPC and player-menu popups (issue 11)
 *
 * --- chat, mail, team, friends, clan, trade, player info (issue 12)
 *
 * --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)
 *
 * --- main screen: login, characters (issue 14)
 *
 * --- the start, purchases (issue 15)
 *
 * </pre>
 * A payload longer than CHUNK bytes goes as PacketInfo chunks (cmd, data, x = offset, y = whole
 * size). Kryo ids, both ends: DataNetwork 75, byte[] 74, PacketInfo 76.
 */
public class GameServer {
    public static final int CHUNK = 8192;

    private final Server server = new Server(65536, 65536);
    /** The strings that command 19 sends, by key. */
    final Map<String, String> strings = new LinkedHashMap<>();
    /** The versions of the game, map, item and skill data. */
    final int[] versions = {1, 1, 1, 1};

    // --- the world (issue 8)
    /** The maps of world.json, by id, and what is on each now. */
    final Map<Integer, JsonValue> maps = new LinkedHashMap<>();
    final List<Thing> things = new ArrayList<>();
    /** The players on a map, by their link. */
    final Map<Connection, Hero> heroes = new LinkedHashMap<>();
    final Random random = new Random();
    final Timer timer = new Timer("world", true);
    int nextId = 1000;

    // --- entity states and skills (issue 9)
    /**
     * Each weapon's five skills (a hero's weapon is its id modulo 6); the bar's sixth is fishing.
     * A skill is its state, "/" and the state ending it when it has two phases, "*" when it aims
     * at all the mobs near its target. A skill's id is its slot.
     */
    static final String[][] SKILLS = {
        {"AXE_NORMAL_ATTACK", "AXE_SKILL_1", "AXE_SKILL_2_START/AXE_SKILL_2_END", "AXE_SKILL_3*", "AXE_SKILL_4"},
        {"BOW_NORMAL_ATTACK", "BOW_SKILL_1*", "BOW_SKILL_3*", "BOW_SKILL_4", "BOW_SKILL_5_START/BOW_SKILL_5_END"},
        {"SLINGSHOT_NORMAL_ATTACK", "SLINGSHOT_SKILL_1*", "SLINGSHOT_SKILL_2", "SLINGSHOT_SKILL_3", "SLINGSHOT_SKILL_5_START/SLINGSHOT_SKILL_5_END"},
        {"SPEAR_NORMAL_ATTACK", "SPEAR_SKILL_1", "SPEAR_SKILL_2", "SPEAR_SKILL_4", "SPEAR_SKILL_5_START/SPEAR_SKILL_5_END"},
        {"WHIP_NORMAL_ATTACK", "WHIP_SKILL_1", "WHIP_SKILL_4", "WHIP_SKILL_5_START/WHIP_SKILL_5_END", "WHIP_SKILL_6*"},
        {"STICK_SKILL_1", "STICK_SKILL_3", "STICK_SKILL_9_START/STICK_SKILL_9_END", "STICK_SKILL_10", "MELEE_NORMAL_ATTACK"},
    };
    static final String FISHING = "CAST_LINE_FISHING";

    // --- the HUD (issue 10)

    // --- item, NPC and player-menu popups (issue 11)

    // --- chat, mail, team, friends, clan, trade, player info (issue 12)

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

    // --- main screen: login, characters (issue 14)

    // --- the start, purchases (issue 15)


    public GameServer() {
        loadWorld();
        strings.put("server", "Máy chủ thử");
        server.getKryo().register(DataNetwork.class, 75);
        server.getKryo().register(byte[].class, 74);
        server.getKryo().register(PacketInfo.class, 76);
        server.addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                if (!(object instanceof DataNetwork)) return;
                DataNetwork data = (DataNetwork) object;
                try {
                    dispatch(connection, data.cmd, new Packet(data.cmd, data.data));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void start(int tcpPort, int udpPort) throws IOException {
        server.start();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server.bind(new InetSocketAddress(loopback, tcpPort), new InetSocketAddress(loopback, udpPort));
    }

    public void stop() {
        server.stop();
    }

    /** One reply per command; later commands add their case here. */
    void dispatch(Connection connection, int cmd, Packet in) throws IOException {
        switch (cmd) {
            case 0: {
                Packet out = new Packet(1);
                out.writeLong(in.readLong());
                send(connection, out);
                break;
            }
            case 11:
                synchronized (strings) {
                    strings.put(in.readUTF(), in.readUTF());
                }
                sendVersionsAndStrings(connection);
                break;
            case 58: {
                Packet out = new Packet(6);
                out.writeUTF("Phiên chơi đã kết thúc.");
                send(connection, out);
                connection.close();
                break;
            }
            // --- the world (issue 8)
            case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29:
                synchronized (things) {
                    world(connection, cmd, in);
                }
                break;

            // --- entity states and skills (issue 9)

            // --- the HUD (issue 10)

            // --- item, NPC and player-menu popups (issue 11)

            // --- chat, mail, team, friends, clan, trade, player info (issue 12)

            // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

            // --- main screen: login, characters (issue 14)

            // --- the start, purchases (issue 15)

            default:
                System.out.println("game server: no reply for command " + cmd);
        }
    }

    void sendVersionsAndStrings(Connection connection) throws IOException {
        for (int i = 0; i < versions.length; i++) {
            Packet out = new Packet(15 + i);
            out.writeInt(versions[i]);
            send(connection, out);
        }
        Packet out = new Packet(19);
        synchronized (strings) {
            out.writeInt(strings.size());
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeUTF(entry.getValue());
            }
        }
        send(connection, out);
    }

    void send(Connection connection, Packet out) {
        byte[] data = out.getBytes();
        if (data.length <= CHUNK) {
            connection.sendTCP(new DataNetwork(out));
            return;
        }
        for (int offset = 0; offset < data.length; offset += CHUNK) {
            byte[] part = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + CHUNK));
            connection.sendTCP(new PacketInfo(out.getValue(), part, offset, data.length));
        }
    }

    // Replies and state, by the issue that adds them.

    // --- the world (issue 8)

    /** A player on a map. */
    static class Hero {
        int id;
        String name;
        int map;
        float x, y;
        long hp = 100, maxHp = 100;
        boolean autoMove;
        final List<Integer> items = new ArrayList<>();
    }

    /** Something on a map (kind 1 mob, 2 NPC, 3 animal, 4 plant, 5 map item) and its entry of world.json. */
    static class Thing {
        int kind, id, map;
        float x, y;
        long hp, start, duration;
        int stage, owner = -1;
        JsonValue def;
    }

    void loadWorld() {
        JsonValue world = new JsonReader().parse(GameServer.class.getResourceAsStream("/gameserver/world.json"));
        String[] kinds = {null, "mobs", "npcs", "animals", "plants", "items"};
        for (JsonValue map : world.get("maps")) {
            maps.put(map.getInt("id"), map);
            for (int kind = 1; kind < kinds.length; kind++) {
                if (!map.has(kinds[kind])) continue;
                for (JsonValue def : map.get(kinds[kind])) {
                    Thing thing = new Thing();
                    thing.kind = kind;
                    thing.id = def.getInt("id");
                    thing.map = map.getInt("id");
                    thing.x = def.getFloat("x");
                    thing.y = def.getFloat("y");
                    thing.hp = def.getLong("hp", 0);
                    thing.def = def;
                    if (kind == 3) restartStage(thing, 0);
                    things.add(thing);
                }
            }
        }
    }

    void restartStage(Thing animal, int stage) {
        animal.stage = stage;
        animal.start = System.currentTimeMillis();
        animal.duration = animal.def.get("stages").get(stage).getLong(2);
    }

    Thing find(int map, int kind, int id) {
        for (Thing thing : things) {
            if (thing.map == map && thing.kind == kind && thing.id == id) return thing;
        }
        return null;
    }

    Hero hero(int id) {
        for (Hero hero : heroes.values()) {
            if (hero.id == id) return hero;
        }
        return null;
    }

    /** To everyone on the map but the one left out (null: everyone). */
    void sendMap(int map, Connection except, Packet out) {
        for (Map.Entry<Connection, Hero> entry : heroes.entrySet()) {
            if (entry.getValue().map == map && entry.getKey() != except) send(entry.getKey(), out);
        }
    }

    void world(Connection connection, int cmd, Packet in) throws IOException {
        Hero hero = heroes.get(connection);
        if (cmd == 28) {
            enterWaypoint(connection, hero, in.readInt());
            return;
        }
        if (hero == null) return;
        switch (cmd) {
            case 20:
                hero.x = in.readFloat();
                hero.y = in.readFloat();
                sendMap(hero.map, connection, moved(0, hero.id, hero.x, hero.y));
                break;
            case 21:
                hero.autoMove = in.readBoolean();
                break;
            case 22:
                skill(connection, hero, in.readInt(), in.readInt(), in.readInt());
                break;
            case 23: {
                Thing item = find(hero.map, 5, in.readInt());
                if (item == null || Math.hypot(item.x - hero.x, item.y - hero.y) > 2) return;
                things.remove(item);
                hero.items.add(item.def.getInt("template"));
                Packet out = new Packet(25);
                out.writeInt(item.id);
                out.writeInt(hero.id);
                sendMap(hero.map, null, out);
                break;
            }
            case 25: {
                Thing animal = find(hero.map, 3, in.readInt());
                if (animal == null || System.currentTimeMillis() < animal.start + animal.duration) return;
                if (collect(animal)) return;
                restartStage(animal, Math.min(animal.stage + 1, animal.def.get("stages").size - 1));
                sendAnimal(animal);
                break;
            }
            case 26: {
                Thing plant = find(hero.map, 4, in.readInt());
                if (plant == null || Math.hypot(plant.x - hero.x, plant.y - hero.y) > 2) return;
                things.remove(plant);
                Packet out = new Packet(26);
                out.writeLong(System.currentTimeMillis());
                out.writeInt(2000);
                send(connection, out);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (things) {
                            sendMap(plant.map, null, left(4, plant.id));
                            try {
                                drop(plant.map, plant.x, plant.y, plant.def.getInt("template") + 100, plant.def.getString("name"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 2000);
                break;
            }
            case 29: {
                Thing animal = find(hero.map, 3, in.readInt());
                if (animal == null || animal.owner != hero.id) return;
                animal.duration = System.currentTimeMillis() - animal.start;
                sendAnimal(animal);
                break;
            }
            default:
                // 24 (the NPC's menu is answered by the NPC popups' part) and 27 need no answer
                System.out.println("game server: world command " + cmd + " noted");
        }
    }

    /** A hit on a mob or player of the map within 3 m: 10 + 5 per skill, a tenth misses, a fifth is critical (double). */
    void useSkill(Connection connection, Hero hero, int skill, int targetKind, int targetId) throws IOException {
        Thing mob = targetKind == 0 ? find(hero.map, 1, targetId) : null;
        Hero other = targetKind == 1 ? hero(targetId) : null;
        if (mob == null && (other == null || other.map != hero.map)) return;
        float x = mob != null ? mob.x : other.x, y = mob != null ? mob.y : other.y;
        if (Math.hypot(x - hero.x, y - hero.y) > 3) return;
        boolean critical = random.nextInt(5) == 0;
        long damage = random.nextInt(10) == 0 ? 0 : (10 + 5L * skill) * (critical ? 2 : 1);
        long hp = Math.max(0, (mob != null ? mob.hp : other.hp) - damage);
        if (mob != null) mob.hp = hp; else other.hp = hp;
        Packet out = new Packet(24);
        out.writeByte(0);
        out.writeInt(hero.id);
        out.writeByte(mob != null ? 1 : 0);
        out.writeInt(targetId);
        out.writeLong(hp);
        out.writeLong(damage);
        out.writeBoolean(critical && damage > 0);
        sendMap(hero.map, null, out);
        if (mob != null && hp == 0) {
            things.remove(mob);
            later(1500, () -> sendMap(mob.map, null, left(1, mob.id)));
            drop(mob.map, mob.x, mob.y, 1, "Bình máu");
        }
    }

    void drop(int map, float x, float y, int template, String name) throws IOException {
        Thing item = new Thing();
        item.kind = 5;
        item.id = nextId++;
        item.map = map;
        item.x = x;
        item.y = y;
        item.def = new JsonValue(JsonValue.ValueType.object);
        item.def.addChild("template", new JsonValue(template));
        item.def.addChild("name", new JsonValue(name));
        item.def.addChild("icon", new JsonValue("icon/" + template));
        things.add(item);
        List<Thing> one = new ArrayList<>();
        one.add(item);
        sendMap(map, null, items(one));
    }

    void enterWaypoint(Connection connection, Hero hero, int index) throws IOException {
        JsonValue target = null;
        if (hero != null) {
            JsonValue waypoints = maps.get(hero.map).get("waypoints");
            if (index < 0 || index >= waypoints.size) return;
            target = waypoints.get(index);
            if (target.has("key") && !hero.items.contains(target.getInt("key"))) return;
            sendMap(hero.map, connection, left(0, hero.id));
        } else {
            hero = new Hero();
            hero.id = nextId++;
            hero.name = "Người chơi " + hero.id;
            heroes.put(connection, hero);
        }
        JsonValue map = target != null ? maps.get(target.getInt("to")) : maps.values().iterator().next();
        hero.map = map.getInt("id");
        hero.x = target != null ? target.getFloat("toX") : map.get("start").getFloat(0);
        hero.y = target != null ? target.getFloat("toY") : map.get("start").getFloat(1);
        send(connection, mapPacket(map));
        send(connection, player(10, hero));
        send(connection, weapon(hero, true));
        for (Hero other : heroes.values()) {
            if (other != hero && other.map == hero.map) send(connection, player(12, other));
            if (other != hero && other.map == hero.map) send(connection, weapon(other, false));
        }
        List<Thing> items = new ArrayList<>();
        for (Thing thing : things) {
            if (thing.map != hero.map) continue;
            if (thing.kind == 3 && thing.owner == -1) thing.owner = hero.id;
            if (thing.kind == 5) items.add(thing);
            else send(connection, thing(thing, hero));
        }
        send(connection, items(items));
        sendMap(hero.map, connection, player(12, hero));
        sendMap(hero.map, connection, weapon(hero, false));
    }

    Packet mapPacket(JsonValue map) throws IOException {
        Packet out = new Packet(7);
        out.writeInt(map.getInt("id"));
        out.writeUTF(map.getString("name"));
        int columns = map.getInt("columns"), cell = map.getInt("cell");
        out.writeInt(columns);
        out.writeInt(map.getInt("rows"));
        out.writeInt(cell);
        out.writeInt(cell);
        JsonValue levels = map.get("levels");
        out.writeInt(levels.size);
        for (JsonValue level : levels) {
            out.writeInt(level.getInt("id"));
            out.writeUTF(level.getString("label"));
            out.writeInt(level.getInt("width"));
            out.writeInt(level.getInt("height"));
        }
        JsonValue rooms = map.get("rooms");
        out.writeInt(rooms.size);
        for (JsonValue room : rooms) {
            out.writeInt(room.getInt("id"));
            out.writeInt(room.getInt("level"));
            out.writeInt(room.getInt("col"));
            out.writeInt(room.getInt("row"));
        }
        // One chunk: the rows of "tiles" from the bottom, a digit a room, anything else empty.
        String[] tiles = map.get("tiles").asStringArray();
        out.writeInt(1);
        out.writeInt(tiles.length * columns);
        for (String row : tiles) {
            for (int col = 0; col < columns; col++) {
                char c = col < row.length() ? row.charAt(col) : '.';
                out.writeInt(Character.isDigit(c) ? c - '0' : -1);
            }
        }
        JsonValue rects = map.get("rects");
        out.writeInt(rects.size);
        for (JsonValue rect : rects) {
            for (int i = 0; i < 4; i++) out.writeFloat(rect.getFloat(i));
            out.writeBoolean(rect.getBoolean(4));
        }
        JsonValue polygons = map.get("polygons");
        out.writeInt(polygons.size);
        for (JsonValue polygon : polygons) {
            float[] vertices = polygon.get(0).asFloatArray();
            out.writeInt(vertices.length);
            for (float v : vertices) out.writeFloat(v);
            out.writeBoolean(polygon.getBoolean(1));
        }
        JsonValue layers = map.get("layers");
        out.writeInt(layers.size);
        for (JsonValue layer : layers) {
            out.writeByte(0);
            out.writeUTF(layer.getString("image"));
            for (String key : new String[]{"x", "y", "w", "h", "px", "py"}) out.writeFloat(layer.getFloat(key));
            for (String key : new String[]{"flipX", "flipY", "repeatX", "repeatY"}) out.writeBoolean(layer.getBoolean(key, false));
            for (int i = 0; i < 4; i++) out.writeFloat(1);
            out.writeFloat(layer.getFloat("depth"));
        }
        JsonValue waypoints = map.get("waypoints");
        out.writeInt(waypoints.size);
        for (int i = 0; i < waypoints.size; i++) {
            JsonValue waypoint = waypoints.get(i);
            out.writeInt(i);
            out.writeUTF(waypoint.getString("label"));
            for (String key : new String[]{"x", "y", "w", "h"}) out.writeFloat(waypoint.getFloat(key));
            out.writeBoolean(true);
            out.writeBoolean(waypoint.has("key"));
            out.writeInt(waypoint.getInt("key", -1));
        }
        return out;
    }

    Packet player(int cmd, Hero hero) throws IOException {
        Packet out = new Packet(cmd);
        out.writeInt(hero.id);
        out.writeUTF(hero.name);
        out.writeFloat(hero.x);
        out.writeFloat(hero.y);
        out.writeLong(hero.hp);
        out.writeLong(hero.maxHp);
        out.writeLong(300);
        out.writeInt(0);
        out.writeInt(-1);
        out.writeUTF("");
        out.writeUTF("default");
        return out;
    }

    Packet moved(int kind, int id, float x, float y) throws IOException {
        Packet out = new Packet(13);
        out.writeByte(kind);
        out.writeInt(id);
        out.writeFloat(x);
        out.writeFloat(y);
        return out;
    }

    Packet left(int kind, int id) {
        Packet out = new Packet(14);
        try {
            out.writeByte(kind);
            out.writeInt(id);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    void sendAnimal(Thing animal) throws IOException {
        for (Map.Entry<Connection, Hero> entry : heroes.entrySet()) {
            if (entry.getValue().map == animal.map) send(entry.getKey(), thing(animal, entry.getValue()));
        }
    }

    /** A mob, NPC, animal or plant, as the hero sees it. */
    Packet thing(Thing thing, Hero hero) throws IOException {
        JsonValue def = thing.def;
        Packet out = new Packet(19 + thing.kind);
        out.writeInt(thing.id);
        if (thing.kind == 2) {
            out.writeInt(def.getInt("template"));
            out.writeUTF(def.getString("name"));
            out.writeInt(def.getInt("kind"));
            out.writeByte(def.getInt("flag"));
            out.writeUTF(def.getString("text"));
            out.writeFloat(thing.x);
            out.writeFloat(thing.y);
            out.writeInt(def.getInt("facing"));
            out.writeUTF(def.getString("skeleton"));
            return out;
        }
        out.writeInt(def.getInt("template"));
        out.writeUTF(def.getString("name"));
        out.writeInt(def.getInt("radius", 0));
        out.writeUTF(def.getString("skeleton"));
        JsonValue levels = def.get(thing.kind == 1 ? "levels" : "stages");
        out.writeInt(levels == null ? 0 : levels.size);
        for (int i = 0; levels != null && i < levels.size; i++) {
            JsonValue level = levels.get(i);
            out.writeUTF(level.getString(0));
            out.writeUTF(level.getString(1));
            out.writeFloat(thing.kind == 1 ? level.getFloat(2) : 0);
            if (thing.kind == 1) out.writeBoolean(level.getBoolean(3));
        }
        if (thing.kind == 1) {
            out.writeInt(def.getInt("level"));
            out.writeByte(def.getInt("move"));
        } else if (thing.kind == 3) {
            out.writeInt(thing.stage);
            out.writeLong(thing.start);
            out.writeLong(thing.duration);
            out.writeBoolean(thing.owner == hero.id);
        }
        out.writeFloat(thing.x);
        out.writeFloat(thing.y);
        if (thing.kind == 1) {
            out.writeLong(thing.hp);
            out.writeLong(def.getLong("hp"));
        }
        return out;
    }

    Packet items(List<Thing> items) throws IOException {
        Packet out = new Packet(29);
        out.writeInt(items.size());
        for (Thing item : items) {
            out.writeInt(item.id);
            out.writeInt(item.def.getInt("template"));
            out.writeUTF(item.def.getString("name"));
            out.writeUTF(item.def.getString("icon"));
            out.writeFloat(item.x);
            out.writeFloat(item.y);
        }
        return out;
    }

    // --- entity states and skills (issue 9)

    /** The hero's skill of this id: its state and phases (SKILLS), fishing, or null for none. */
    String skillOf(Hero hero, int skill) {
        if (skill < 0 || skill > 5) return null;
        return skill == 5 ? FISHING : SKILLS[hero.id % SKILLS.length][skill];
    }

    /** A skill of the hero's bar: its state to the others, its end phase or bite later, then its hit. */
    void skill(Connection connection, Hero hero, int skill, int targetKind, int targetId) throws IOException {
        String def = skillOf(hero, skill);
        if (def == null) return;
        String[] phases = def.replace("*", "").split("/");
        Thing mob = targetKind == 0 ? find(hero.map, 1, targetId) : null;
        List<int[]> targets = new ArrayList<>();
        if (mob != null) targets.add(new int[]{1, mob.id});
        if (targetKind == 1 && hero(targetId) != null) targets.add(new int[]{0, targetId});
        for (Thing other : things) {
            if (def.endsWith("*") && mob != null && other != mob && other.kind == 1 && other.map == hero.map
                    && Math.hypot(other.x - mob.x, other.y - mob.y) <= 2) targets.add(new int[]{1, other.id});
        }
        sendMap(hero.map, connection, attack(0, hero.id, phases[0], targets));
        if (phases.length > 1) later(1000, () -> sendMap(hero.map, null, attack(0, hero.id, phases[1], targets)));
        if (def.equals(FISHING)) {
            later(2000 + random.nextInt(2000), () -> sendMap(hero.map, null, attack(0, hero.id, "SET_HOOK_FISHING", new ArrayList<>())));
        }
        if (targetKind < 0) return;
        useSkill(connection, hero, skill, targetKind, targetId);
        if (mob != null && mob.hp > 0) later(500, () -> strikeBack(mob, hero));
    }

    /** The mob hit by the hero answers: now and then it is stunned a while, else it strikes. */
    void strikeBack(Thing mob, Hero hero) throws IOException {
        if (!things.contains(mob) || hero.hp <= 0 || hero.map != mob.map || !heroes.containsValue(hero)) return;
        int roll = random.nextInt(6);
        if (roll == 0) {
            sendMap(mob.map, null, status(1, mob.id, 10));
            later(1500, () -> sendMap(mob.map, null, status(1, mob.id, 0)));
            return;
        }
        String[] states = {"MOB_ATTACK_1", "MOB_ATTACK_2", "MOB_SKILL_3", "MOB_SKILL_4", "MOB_ATTACK_1"};
        List<int[]> targets = new ArrayList<>();
        targets.add(new int[]{0, hero.id});
        sendMap(mob.map, null, attack(1, mob.id, states[roll - 1], targets));
        long damage = random.nextInt(10) == 0 ? 0 : 5 + random.nextInt(10);
        hero.hp = Math.max(0, hero.hp - damage);
        Packet out = new Packet(24);
        out.writeByte(1);
        out.writeInt(mob.id);
        out.writeByte(0);
        out.writeInt(hero.id);
        out.writeLong(hero.hp);
        out.writeLong(damage);
        out.writeBoolean(false);
        sendMap(mob.map, null, out);
        if (roll == 4 && hero.hp > 0) {
            sendMap(mob.map, null, status(0, hero.id, 10));
            later(1500, () -> sendMap(hero.map, null, status(0, hero.id, 0)));
        }
    }

    /** An animal at its last stage is collected: it leaves and its product lies where it stood. */
    boolean collect(Thing animal) throws IOException {
        if (animal.stage < animal.def.get("stages").size - 1) return false;
        things.remove(animal);
        sendMap(animal.map, null, left(3, animal.id));
        drop(animal.map, animal.x, animal.y, animal.def.getInt("template") + 100, animal.def.getString("name"));
        return true;
    }

    Packet attack(int kind, int id, String state, List<int[]> targets) throws IOException {
        Packet out = new Packet(27);
        out.writeByte(kind);
        out.writeInt(id);
        out.writeUTF(state);
        out.writeInt(targets.size());
        for (int[] target : targets) {
            out.writeByte(target[0]);
            out.writeInt(target[1]);
        }
        return out;
    }

    /** The hero's weapon, and for its own client its bar: the weapon's five skills and fishing. */
    Packet weapon(Hero hero, boolean own) throws IOException {
        Packet out = new Packet(28);
        out.writeInt(hero.id);
        out.writeUTF("default");
        out.writeInt(own ? 6 : 0);
        for (int slot = 0; own && slot < 6; slot++) {
            String def = skillOf(hero, slot);
            out.writeInt(slot);
            out.writeByte(def.equals(FISHING) ? 2 : 1);
            out.writeUTF(def.replace("*", "").split("/")[0]);
            out.writeUTF(slot == 0 ? "Đánh thường" : def.equals(FISHING) ? "Câu cá" : "Kỹ năng " + slot);
            out.writeUTF("icon/skill" + slot);
            out.writeFloat(3);
            out.writeInt(def.equals(FISHING) ? 6000 : 500 + 1500 * slot);
        }
        return out;
    }

    Packet status(int kind, int id, int status) throws IOException {
        Packet out = new Packet(30);
        out.writeByte(kind);
        out.writeInt(id);
        out.writeInt(status);
        return out;
    }

    interface Later {
        void run() throws IOException;
    }

    /** Runs the action after ms, holding the world's lock as the dispatch does. */
    void later(long ms, Later action) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (things) {
                    try {
                        action.run();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, ms);
    }

    // --- the HUD (issue 10)

    // --- item, NPC and player-menu popups (issue 11)

    // --- chat, mail, team, friends, clan, trade, player info (issue 12)

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

    // --- main screen: login, characters (issue 14)

    // --- the start, purchases (issue 15)

    public static void main(String[] args) throws IOException {
        int tcpPort = args.length > 0 ? Integer.parseInt(args[0]) : 7502;
        int udpPort = args.length > 1 ? Integer.parseInt(args[1]) : 7503;
        new GameServer().start(tcpPort, udpPort);
        System.out.println("game server on loopback, TCP " + tcpPort + ", UDP " + udpPort);
    }
}

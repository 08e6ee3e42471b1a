package gameserver;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dravorio.io.DataNetwork;
import com.dravorio.io.PacketInfo;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
 * --- the world; places in metres (pixels / 100) unless said, kinds: 0 player, 1 mob,
 *     2 NPC, 3 animal, 4 plant, 5 map item
 *  20  move: float x, y; the others on the map get 13          21  auto move: boolean
 *  22  skill: int skill, target kind (1 player, 0 mob, -1 none), target id   all on the map get 24
 *      (then 14 and 29: a killed mob leaves and drops an item)
 *  23  pick up item: int id (within 2 m)                        all on the map get 25
 *  24  open NPC: int npc id, template id (the menu is answered with 42 or 43, below)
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
 *      selectable, restricted, int key item template (-1 none)); int n, n x fish (int id, float
 *      x, y, then its water: float x, y, w, h; in metres)
 *  10  the client's own player, 12 another player (appears or changes): int id, UTF name, float
 *      x, y, long hp, max hp, speed (pixels/s), int name colour, team (-1 none), UTF title, skin,
 *      avatar, int level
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
 *  85  an upgrading NPC (kind 18; after its 21): boolean upgrading, long start, end, bonus time,
 *      time to make an item (ms), int items it makes at most, level
 * --- entity states and skills; a state is an AnimState's name, kinds as above
 *  22  (above) a skill of the hero's weapon, by its id: the bar's five (28), 5 fishing, then the
 *      weapon's others from 6 on: the others on the map get 27 at once (the caster
 *      plays it itself); a two-phase skill's end state follows to all 1 s later, fishing's bite
 *      (SET_HOOK_FISHING, no target) 2-4 s later; an aimed skill then hits (24, above). Area
 *      skills aim at the mobs and other players within 2 m of the target too. A mob hit (within
 *      3 m) and still alive strikes back 0.5 s later (27 and 24 on the hero; its skill 4 stuns the
 *      hero 1.5 s: 30 and 83), each mob's strikes in turn: attack 1, attack 2, skill 3, skill 4,
 *      attack 1, then stunned for 1.5 s instead (30 and 83). A killed mob leaves (14) 1.5 s after
 *      its last hit, so that its death plays; its killer gains the mob's hp as experience, a level
 *      needing levelExp (items.json) times the level: 39-41, and a level gained plays 83 (7).
 *  25  (above) an animal at its last stage whose time is up is collected: all get 14, then 29
 *  27  attack or skill: byte kind, int id of the attacker, UTF state, int n, n x (byte kind,
 *      int id) targets, the main one first
 *  28  a player's weapon, with 10 and 12: int id, UTF skin of its weapon effects, int n, n x slot
 *      (int skill id, byte type: 1 aimed, 2 not, UTF state, UTF name, UTF icon, float range in
 *      m, int cooldown in ms); n is 0 but for the client's own player
 *  30  status: byte kind, int id, int status (10 stunned, 0 none)
 *  83  effect: byte kind, int id, byte effect (0 stun, 1 weaken, 2 burn, 3 poison, 4 root,
 *      5 shield, 6 freeze, 7 level-up, played once; 8 a mob's aura), boolean on
 *
 * --- the HUD
 *  21  (above) auto move                                        36 (the HUD's state) on a change
 *  40  select the skill bar's slot: int index (0-5)             33, or 34 when there is none
 *  41  toolbar item: int ordinal; turns its buff on (again)     35, 34; the shield's (3)
 *      shows on the hero (83, 5) to the map while it lasts
 *  42  talk to the nearest NPC (within 2 m)                     as 24 (the NPC's menu), or 34
 *  43  the character's flag: boolean                            36
 *  44  leave the map by its waypoint towards the start map      as 28, or 34 on the start map
 *  45  put a bag item on a quick slot: int item id, int slot (3 primary, 4 secondary, 5 shortcut)
 *                                                               36, or 34
 *  46  use a quick slot's item: int slot; one of it is used as the bag's use does (48) and the
 *      quick slots wait 3 s                                     39-41, 36 and 34, or 34
 *  47  the HUD's state (the HUD asks when it shows)             35, 36
 *  33  the selected slot: int index
 *  34  a notice: UTF text
 *  35  the active buffs: int n, n x (UTF icon, UTF name, UTF description, long ms since it
 *      began, long length in ms)
 *  36  the HUD's state: boolean auto move, boolean flag, int n, n x quick slot (int slot, boolean
 *      holds a bag item, then its id, template, UTF name, UTF icon, int count), long ms since a
 *      quick slot was used, int its
 *      cooldown in ms, int tutorial stage, int step (a new character's is stage 2, step 0; they move
 *      on to the next hint's, TUTORIAL, when the player does what the hint points at: 45 a
 *      category-21 item, 22, 48 take out of the chest, wear or use a blank (3), a pet, a weapon (7),
 *      49 the upgrader's crafting line, 55, 103, 100 an upgrade (twice), 49 the storekeeper's shop)
 *
 * --- item, NPC and player-menu popups; the rules and items are stubs/gameserver/items.json
 *  48  item: byte what (0 equip, 1 unequip, 2 use, 3 lock, 4 discard, 5 sell, 6 store in the chest,
 *      7 take out, 8 take out all, 9 sort the bag, 10 split a stack), int item id (-1: the pet
 *      out), int count
 *                                                   39, 40, 41 (and 48 notices: refusals, gold won)
 *      (a change of the sheet's max HP: 12 of the hero to all on its map)
 *  49  NPC menu line: int npc id, menu type (the NPC's template), index    the line's answer: 39 and
 *      48 (2, open the chest), 45, 46 or 43
 *  50  NPC talk answer: byte kind, int type (the NPC's template), index    39 and 48 (the gift, once)
 *  51  yes to a question: byte type (of 44)             what the question offered (48 to both)
 *  52  zone: int id, -1 the list                        45 (and 48 on a change)
 *  53  the player menu's challenge: int player id (the menu's other actions are 68-72)
 *                                     44 to the other player; a yes: 48 to both
 *  54  revive: byte 0 where it fell (uses a reviveItem), 1 at the village    12 or 7 10 ..., 39 40 41
 *  55  craft weapon: int index of the list (46), for weaponCost gold          39 40 41, 48
 *  56  pet: byte 0 hide (int 1 hidden, 0 shown), 1 more room (petRoomCost gems)   39 40 41 (48)
 *  24  (the world's open NPC) is answered with 42, or 43 for an NPC of kind 1; a pick-up (23) and a
 *      new player (28) get 39 40 41; a hit (22) on a boss gets 47 on its map, a player brought
 *      down 48 (1, the revive text)
 *  39  things: long gold, int coins, long gems; int n kinds (int id, UTF name, boolean usable);
 *      then the bag, the equipment (10 places) and the chest, each: int n, n x (boolean filled, item)
 *      item: int id, template, category, UTF name, icon, description, int quantity, stack size,
 *      boolean locked, byte level, long expiry (-1), int quality, stars, int n options (UTF pattern,
 *      int k, k ints), then its charms and its stones (as the bag)
 *  40  pet: banner (UTF name, title, kind, int level, long exp, max exp), UTF skeleton ("" none),
 *      skin, the pet out (a list of 1), the others (a list), int n options, boolean hidden
 *  41  sheet: banner, int class id (-1 none; the one chosen at creation), UTF class, int n (UTF
 *      field of CharacterData.Stat, long value), long experience gained since the last sheet
 *  42  NPC menu: int npc id, menu type, UTF name, description, int n lines (UTF)
 *  43  NPC talk: byte kind, int type, UTF title, icon, text, int n answers (UTF)
 *  44  question: byte type, UTF title, text                45  zones: int the player's zone, int n
 *      x (int id, crowd level 0-2, players, room, teams)    46  weapons that can be made (a list)
 *  47  boss damage rows: int n (0 closes), n x UTF         48  byte what (0 notice, 1 revive
 *      text, 2 open the chest), UTF text
 *
 * --- chat, mail, team, friends, clan, trade, player info; a character's avatar is a
 *     region (avatar/0-4, by weapon kind); an item is int id (its template here), int template,
 *     UTF name, UTF icon, int count. Answers go to the characters they concern (the sender, the
 *     addressee, the team's or clan's members, both traders); a refused request gets a 49 SYSTEM
 *     line saying why.
 *  64  chat: byte channel (0 nearby, 1 world, 3 team, 4 clan: ChatMessage.ChatChannel), UTF
 *      text; an empty line is dropped                49 to the map, everyone, the team, the clan
 *  65  private message: UTF name, UTF text           49 PRIVATE to the addressee and the sender
 *  66  chat event (a clicked trigger of a 49 SYSTEM line): UTF "team;id" joins the team, "clan;id"
 *      the clan, that invited the character           51 or 54 to the members
 *  67  mail, byte sub-type: 1 read(int id), 2 claim(int id), 3 claim all, 4 delete(byte list 0
 *      inbox 1 sent, int n, n x int id), 5 send(UTF to, UTF subject, UTF body, int 2k, k x (int
 *      item id, int count), at most 6; costs 100,000 gold)
 *                                         50 (and 39-41 on a claim or a send) to whom it changes
 *  68  team, byte sub-type: 0 nearby teams, 1 create, 2 join(int team), 3 invite(int player),
 *      4 accept a request(int player), 5 switch auto-accept, 6 kick(int player), 7 hand over the
 *      lead(int player), 8 leave, 9 disband (the leader's: 4-7, 9)    52 | 51 to the members
 *  69  friends, byte sub-type: 0 list, 1 invite(int player), 2 accept(int invitation),
 *      3 refuse(int invitation), 4 remove(int friendship)         53 to the ones it concerns
 *  70  clan, byte sub-type: 0 search(UTF text; empty: all) -> 55, 1 ask to join(int clan),
 *      2 create(UTF name), 3 accept a request(int player), 4 decline one(int player),
 *      5 invite(int player), 6 make deputy, 7 unmake deputy, 8 hand over the lead, 9 kick (int
 *      player; 3-5 and 9 the leader's or a deputy's, 6-8 the leader's)    54 to the members
 *  71  trade, byte sub-type: 0 open(int player), 1 lock(int gold, int 2k, k x (int item id, int
 *      count)), 2 accept (once both locked; both accepted: gold and items change hands), 3 cancel
 *                                                     56 to both (and 39-41 when done)
 *  72  show a player's info: int player                    59
 * server -> client
 *  49  chat line: byte channel, int sender id (-1 the server), UTF sender, UTF text; PRIVATE then:
 *      int contact id, UTF contact name, int level, UTF avatar (the other character)
 *  50  mail box: int n, n x inbox mail, int n, n x sent mail: int id, UTF the other character,
 *      UTF subject, UTF content, long time, boolean read, boolean claimed, int n, n x item
 *  51  team: boolean in one; then int id, int leader, boolean auto-accept, int n, n x member,
 *      int n, n x request: int id, UTF name, UTF weapon kind, int level, UTF status, UTF avatar,
 *      UTF bonus line, boolean counts toward the bonus (a kind no other member has)
 *  52  nearby teams (their leader on the map): int n, n x (int id, UTF name, boolean full, leader
 *      as a member of 51)
 *  53  friends: int n, n x (int player, int friendship, UTF name, UTF avatar, int level, boolean
 *      online), int n, n x invitation (int player, int invitation, and the same)
 *  54  clan: boolean in one; then entry (int id, UTF name, int level, UTF leader, int members,
 *      int room, int n, n x UTF icon frame, int frame rate), long fund, long fund, int n, n x member (int id,
 *      UTF name, byte role 0 leader 1 deputy 2 member, int level, int contribution, UTF avatar),
 *      int n, n x request (int id, UTF name, int level, UTF avatar), int n, n x chest item, int n,
 *      n x UTF notice line
 *  55  clans found: int n, n x entry of 54
 *  56  trade: byte 0 closed | 1 open: int partner, UTF name, int level, UTF avatar, then this
 *      character's side and the partner's: int gold, boolean locked, boolean accepted, int n,
 *      n x item
 *  57  bag: long gold, int n, n x item (one per template, with its count); not sent since the
 *      bag is the item popups' (39-41), whose gold and items the mail and the trade move
 *  59  a player's info: int id, UTF name, int level, UTF avatar, UTF skin, then six tabs (the
 *      character: its equipment; outfits, titles, masks, pets, backs): boolean worn (then the
 *      item), int n, n x item, int n, n x UTF stat line
 *
 * --- quests, ranks, rewards, events, shops, recharge, crafting, settings; the data is
 *     stubs/gameserver/progress.json (its templates and categories join items.json's). An item is
 *     as in chat and trade (int id, int template, UTF name, UTF icon, int count); "maybe item" is a
 *     boolean, then the item when true. Refusals and outcomes are 48 notices, bag and money 39.
 *  80  the quests                                  60 62 61
 *  81  change a daily quest: int id (unfinished ones only)                  61
 *  82  claim a daily quest: int id (done, not claimed: its points and items)  61 39
 *  83  take a new daily quest (when none is left to do)                      61
 *  84  claim a diligence reward: int id (enough points)                      61 39
 *  85  claim an achievement: int id (reached)                                62 39
 *  86  a ranking's page: int id, int page (10 rows a page)                   64
 *  87  the other ranking: int id                                            65
 *  88  claim welfare: int category, int reward (claimable)                  66 39
 *  89  gift code: UTF code (empty, unknown or used: refused)                66 39
 *  90  the lucky wheel                                                       68
 *  91  spin: int 0 once (1 coin), 1 ten times (10 coins)                    68 82 39
 *  92  combo packs    69            93  buy a pack: int group, int pack (once, for gold)  69 39
 *  94  titles: byte 0 hide (boolean), 1 more room (for gold)                71 (39)
 *  95  shop buy: int template, int shop type, int slot, int count (for gold) 39
 *  96  consignment: byte 0 the list, 1 buy (int id), 2 take one's own down (int id)   74 (39)
 *  97  accept the offer of 82 (1): byte type (0: the main quest step's reward)  60 39
 *  98  VIP option: int index                                                75 39
 *  99  recharge: byte 0 a card (int id; the billing stand-in answers unpaid), 1 the store's
 *      context                                                               48 | 78 (1)
 * 100  craft in the open tab: int count (totem: 1, 10, 100)                  70 39
 * 101  crafting currency: int 0 gold, 1 blue stone (totem)                   70
 * 102  crafting slot: byte 0 put a bag item in (int id, int count; where the recipe wants it;
 *      an item of the crafting slots comes out), 1 unsocket a stone (int place); the item part's
 *      take out (48, 7, and 8 from a result slot) also takes an item out of the crafting slots
 *                                                                            70 39
 * 103  shortcut: int skill, int slot (0-5)                                   48
 * 104  settings: byte 0 hide players (boolean); second password: 2 create (UTF, UTF again), 3
 *      unlock (UTF), 4 lock, 5 delete (unlocked), 6 change (UTF current, new, again)   81, 48
 *  60  main quest: UTF title, intro, int current step, progress, int n, n x step (int index,
 *      UTF name, description, int target), int n, n x reward item
 *  61  daily: int points, long day end (ms), int n, n x quest (int id, UTF text, int progress,
 *      target, boolean claimed, int k, k x item), int n, n x diligence (int id, points needed,
 *      boolean claimed, maybe item)
 *  62  achievements: int n, n x (int id, UTF name, description, int progress, total, byte 0/1/2
 *      status, int k, k x item)
 *  63  rankings: int n, n x (int id, UTF title, icon, value label)
 *  64  ranking page: int id, page, int n, n x row (int rank, player id, UTF name, value, class),
 *      boolean own, own row       65  other ranking: int id, UTF label, rows, own (as 64),
 *      boolean open
 *  66  welfare: int n, n x (int id, UTF title, icon, int k, k x (int id, UTF title, byte 0/1/2,
 *      int j, j x item)), UTF the gift codes used
 *  68  wheel: int n, n x item, int index of the last spin
 *  69  combo packs: UTF title, int index, int n, n x (UTF name, int price, boolean on sale, UTF
 *      currency icon, int k, k x item)
 *  70  crafting: int tab (0 upgrade, 1-2 socket, 3 brew, 4-5 craft, 6 convert, 7 totem),
 *      boolean open, byte state (-1, 0 failed, 1 done), UTF text, int count (socket: stones;
 *      totem: currency), int n slots, n x maybe item, int n star places (5 in a socket tab),
 *      n x maybe item
 *  71  titles: maybe item worn, int n room, n x maybe item, int k, k x UTF bonus, boolean hidden
 *  72  handbook: int n, n x (int id, UTF name, icon, int k, k x (int order, UTF name, UTF layout
 *      (JSON: the text, a slot per item), int j, j x item))
 *  73  shop: boolean open, byte type, UTF title, int n, n x (UTF name, icon, int k, k x (int
 *      slot, price, UTF currency icon, item))
 *  74  consignment: int n, n x (int id, UTF seller, long end (ms), long price, item)
 *  75  VIP: long end (ms), int n, n x UTF option (the popup opens)
 *  78  recharge: byte 0 cards: int n, n x (int id, UTF name, icon, int price, UTF description);
 *      byte 1 the store's context: UTF server, character, user, role
 *  79  maps: int n, n x (int id, UTF name, type, int k, k x (int id, UTF name, float start, end))
 *  81  second password: boolean protecting, boolean just created
 *  82  reward: byte 0 items received: int n, n x item (their popup opens); byte 1 an offer: byte
 *      type, UTF text
 *  (the NPC menu's lines "shop" (or "shopN": as type N), "vip", "rank" and "craftN" open the
 *  shop, VIP, the other ranking and crafting tab N)
 *
 * --- main screen: login, characters
 * 105  login: UTF account, UTF password (the first login of a name makes the account); a wrong
 *      password gets 2; an account with a character gets 5, one without gets 4 then 38
 * 106  create character: UTF name, int class id; a name taken (by any account) or an unknown
 *      class gets 2, else 5
 * 107  log out (creation's back, the game's): the character leaves  76
 *   2  refused: UTF reason
 *   3  on connecting, a sub-type byte: 0 server list: int n, n x (UTF name, UTF host, int TCP
 *      port); 1 resource pack: UTF version, long size (bytes), int n, n x (UTF file name, UTF
 *      url), a zip served over HTTP on loopback (port: system property gameserver.httpPort, 0 or
 *      unset picks a free one)
 *   4  character classes: int n, n x (int id, UTF name, UTF preview skeleton, UTF icon, UTF
 *      description layout (JSON), int k, k x float stat ratio 0-1: attack, vitality, intellect,
 *      defence)
 *   5  in the world: the client asks for the start map (28 with -1)
 *  38  open character creation        76  open the login panel
 *
 * --- the start, purchases
 * c->s 113 the clan's shop: a clan member gets the shop (73) as type 2, not opened
 * c->s 114 the outfit panel's level-up: no level-up points are kept here, so it is refused (48 notice)
 * 105  (above) the Android login SDK's login: the sign-in server's code as the account and the
 *      app's redirect address (...://pgame-callback) as the password; the code is traded with the
 *      sign-in server (setting gameserver.signInUrl, its API base; the app's client id
 *      gameserver.sdkClientId) and the account is "pgame:" and its user's id
 *   5  (above) in the world: on Android the client then asks for the store's context (99, 1)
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

    // --- the world
    /** The maps of world.json, by id, and what is on each now. */
    final Map<Integer, JsonValue> maps = new LinkedHashMap<>();
    final List<Thing> things = new ArrayList<>();
    /** The players on a map, by their link. */
    final Map<Connection, Hero> heroes = new LinkedHashMap<>();
    final Random random = new Random();
    final Timer timer = new Timer("world", true);
    int nextId = 1000;

    // --- entity states and skills
    /**
     * Each weapon's skills (heroes take the weapons in turn as they first enter): the first five go on the bar,
     * whose sixth is fishing. A skill is its state, "/" and the state ending it when it has two
     * phases, "*" when it aims at all the mobs and players near its target. A skill's id is its
     * slot on the bar; the weapon's others follow from 6 on.
     */
    static final String[][] SKILLS = {
        {"AXE_NORMAL_ATTACK", "AXE_SKILL_1", "AXE_SKILL_2_START/AXE_SKILL_2_END", "AXE_SKILL_3*", "AXE_SKILL_4",
            "AXE_SKILL_5_START/AXE_SKILL_5_END"},
        {"BOW_NORMAL_ATTACK", "BOW_SKILL_1*", "BOW_SKILL_3*", "BOW_SKILL_4", "BOW_SKILL_5_START/BOW_SKILL_5_END",
            "BOW_SKILL_2"},
        {"SLINGSHOT_NORMAL_ATTACK", "SLINGSHOT_SKILL_1*", "SLINGSHOT_SKILL_2", "SLINGSHOT_SKILL_3", "SLINGSHOT_SKILL_5_START/SLINGSHOT_SKILL_5_END",
            "SLINGSHOT_SKILL_4"},
        {"SPEAR_NORMAL_ATTACK", "SPEAR_SKILL_1", "SPEAR_SKILL_2", "SPEAR_SKILL_4", "SPEAR_SKILL_5_START/SPEAR_SKILL_5_END",
            "SPEAR_SKILL_3"},
        {"WHIP_NORMAL_ATTACK", "WHIP_SKILL_1", "WHIP_SKILL_4", "WHIP_SKILL_5_START/WHIP_SKILL_5_END", "WHIP_SKILL_6*",
            "WHIP_SKILL_2", "WHIP_SKILL_3"},
        {"STICK_SKILL_1", "STICK_SKILL_3", "STICK_SKILL_9_START/STICK_SKILL_9_END", "STICK_SKILL_10", "MELEE_NORMAL_ATTACK",
            "STICK_SKILL_2", "STICK_SKILL_4", "STICK_SKILL_5", "STICK_SKILL_6", "STICK_SKILL_7", "STICK_SKILL_8",
            "STICK_SKILL_11", "STICK_SKILL_12"},
    };
    static final String FISHING = "CAST_LINE_FISHING";
    /** How many times each mob (by id) has struck back, which picks its next strike. */
    final Map<Integer, Integer> strikes = new HashMap<>();
    /** Each hero's weapon (by id): its place in SKILLS. */
    final Map<Integer, Integer> weapons = new HashMap<>();

    // --- the HUD
    /** The toolbar's buffs, by its items' order: icon, name, description, length in ms. */
    static final String[][] BUFFS = {
        {"ui/14", "Nhân đôi kinh nghiệm", "Kinh nghiệm nhận được gấp đôi.", "60000"},
        {"ui/15", "Nhân đôi vàng", "Vàng nhặt được gấp đôi.", "60000"},
        {"ui/16", "Tăng tốc", "Chạy nhanh hơn.", "30000"},
        {"ui/17", "Khiên bảo vệ", "Giảm sát thương nhận vào.", "20000"},
    };
    static final int QUICK_COOLDOWN = 3000;
    /** Each hero's HUD state, by hero id. */
    final Map<Integer, HudState> huds = new LinkedHashMap<>();

    // --- item, NPC and player-menu popups
    /** items.json: the item templates, the start kit, the NPCs' menus and the other rules. */
    final JsonValue items = new JsonReader().parse(GameServer.class.getResourceAsStream("/gameserver/items.json"));
    /** What each character has, and the questions asked of it (by type: what a yes does). */
    final Map<Hero, Bag> bags = new HashMap<>();
    final Map<Hero, Map<Integer, Runnable>> questions = new HashMap<>();
    /** The damage done to each boss (by mob id) by player name. */
    final Map<Integer, Map<String, Long>> bossDamage = new HashMap<>();

    // --- chat, mail, team, friends, clan, trade, player info
    /** Each character's mail, gold and friendships, by hero id; teams, clans and trades by id. */
    final Map<Integer, Social> socials = new LinkedHashMap<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<Integer, Clan> clans = new LinkedHashMap<>();
    /** Friendships and friend invitations: id -> {one player, the other} ({inviter, invited}). */
    final Map<Integer, int[]> friendships = new LinkedHashMap<>();
    final Map<Integer, int[]> invitations = new LinkedHashMap<>();
    final List<Trade> trades = new ArrayList<>();
    int nextSocialId = 1;

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings
    /** progress.json: quests, rankings' rivals, rewards, events, shop, crafting and the rest. */
    final JsonValue progress = new JsonReader().parse(GameServer.class.getResourceAsStream("/gameserver/progress.json"));
    /** Each character's quests, rewards, titles, crafting and settings. */
    final Map<Hero, Progress> progresses = new HashMap<>();
    /** The consignment's listings (a seller of -1 is one of progress.json's traders). */
    final List<Listing> listings = new ArrayList<>();

    // --- main screen: login, characters
    /** The accounts' passwords, and each account's character (one an account), by account name. */
    final Map<String, String> accounts = new LinkedHashMap<>();
    final Map<String, String> characters = new LinkedHashMap<>();
    /** The account logged in on each link. All three maps are used on kryonet's one update thread. */
    final Map<Connection, String> logins = new LinkedHashMap<>();
    /** The class id that each character (by name) was created with; one without is of the first class. */
    final Map<String, Integer> classes = new HashMap<>();
    /** The resource pack: a small zip served over HTTP on loopback, and its version. */
    final String packVersion = "1";
    byte[] pack;
    HttpServer http;
    int tcpPort;

    // --- the start, purchases


    public GameServer() {
        loadWorld();
        strings.put("server", "Máy chủ thử");
        server.getKryo().register(DataNetwork.class, 75);
        server.getKryo().register(byte[].class, 74);
        server.getKryo().register(PacketInfo.class, 76);
        server.addListener(new Listener() {
            @Override
            public void connected(Connection connection) {
                try {
                    welcome(connection);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void disconnected(Connection connection) {
                logins.remove(connection);
                // the hero of a closed link leaves its map
                synchronized (things) {
                    Hero hero = heroes.remove(connection);
                    if (hero != null) sendMap(hero.map, null, left(0, hero.id));
                }
            }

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
        this.tcpPort = tcpPort;
        startPackServer(loopback);
    }

    public void stop() {
        server.stop();
        http.stop(0);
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
            // --- the world
            case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29:
                synchronized (things) {
                    world(connection, cmd, in);
                }
                break;

            // --- entity states and skills

            // --- the HUD
            case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47:
                synchronized (things) {
                    hud(connection, cmd, in);
                }
                break;

            // --- item, NPC and player-menu popups
            case 48: case 49: case 50: case 51: case 52: case 53: case 54: case 55: case 56:
                synchronized (things) {
                    popups(connection, cmd, in);
                }
                break;

            // --- chat, mail, team, friends, clan, trade, player info
            case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71: case 72:
                synchronized (things) {
                    social(connection, cmd, in);
                }
                break;

            // --- quests, ranks, rewards, events, shops, recharge, crafting, settings
            case 80: case 81: case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89:
            case 90: case 91: case 92: case 93: case 94: case 95: case 96: case 97: case 98: case 99:
            case 100: case 101: case 102: case 103: case 104:
                synchronized (things) {
                    progress(connection, cmd, in);
                }
                break;

            // --- main screen: login, characters
            case 105:
                login(connection, in.readUTF(), in.readUTF());
                break;
            case 106:
                createCharacter(connection, in.readUTF(), in.readInt());
                break;
            case 107:
                logins.remove(connection);
                // the character leaves the world with its player
                synchronized (things) {
                    Hero hero = heroes.remove(connection);
                    if (hero != null) sendMap(hero.map, null, left(0, hero.id));
                }
                send(connection, new Packet(76));
                break;

            // --- the start, purchases
            case 113:
                synchronized (things) {
                    Hero member = heroes.get(connection);
                    if (member != null && clanOf(member.id) != null) sendShop(connection, false, 2);
                }
                break;
            case 114:
                show(connection, 0, "Chưa đủ điểm để lên cấp.");
                break;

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

    // Replies and state, by the part of the game that reads them.

    // --- the world

    /** A player on a map. */
    static class Hero {
        int id;
        String name;
        int map;
        float x, y;
        long hp = 100, maxHp = 100;
        /** Its level (from items.json's base), the experience it has towards the next, and what it gained since its last sheet. */
        int level;
        long exp, gained;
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
                    else thing.start = System.currentTimeMillis();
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
            case 21: {
                boolean auto = in.readBoolean();
                if (auto != hero.autoMove) {
                    hero.autoMove = auto;
                    send(connection, hudState(hero));
                }
                break;
            }
            case 22:
                skill(connection, hero, in.readInt(), in.readInt(), in.readInt());
                tutorial(connection, hero, 2, 2);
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
                picked(connection, hero, item.def);
                break;
            }
            case 24:
                openNpc(connection, hero, in.readInt(), in.readInt());
                break;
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
                // 27 needs no answer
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
        hit(hero, mob, other, damage);
        if (mob != null && hp == 0) {
            things.remove(mob);
            later(1500, () -> sendMap(mob.map, null, left(1, mob.id)));
            drop(mob.map, mob.x, mob.y, 1, "Bình máu");
            gainExp(connection, hero, mob.def.getLong("hp"));
        }
    }

    /** Experience: each level needs levelExp (items.json) times the level; a level gained plays its effect (83). */
    void gainExp(Connection connection, Hero hero, long exp) throws IOException {
        int level = hero.level;
        hero.exp += exp;
        hero.gained += exp;
        while (hero.exp >= needed(hero)) {
            hero.exp -= needed(hero);
            hero.level++;
        }
        if (hero.level > level) sendMap(hero.map, null, effect(0, hero.id, 7, true));
        sendBag(connection, hero);
    }

    long needed(Hero hero) {
        return items.getLong("levelExp") * hero.level;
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
            hero.name = characters.getOrDefault(logins.get(connection), "Người chơi " + hero.id);
            heroes.put(connection, hero);
            joined(connection, hero);
            joinedProgress(connection, hero);
        }
        JsonValue map = target != null ? maps.get(target.getInt("to")) : maps.values().iterator().next();
        hero.map = map.getInt("id");
        hero.x = target != null ? target.getFloat("toX") : map.get("start").getFloat(0);
        hero.y = target != null ? target.getFloat("toY") : map.get("start").getFloat(1);
        arrive(connection, hero, map);
    }

    /** The map and what is on it to the hero, the hero to the others on it. */
    void arrive(Connection connection, Hero hero, JsonValue map) throws IOException {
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
            if (thing.kind == 2 && thing.def.has("upgrade")) send(connection, upgrade(thing));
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
        JsonValue fish = map.get("fish");
        out.writeInt(fish == null ? 0 : fish.size);
        for (JsonValue one = fish == null ? null : fish.child; one != null; one = one.next) {
            out.writeInt(one.getInt("id"));
            for (float v : one.get("at").asFloatArray()) out.writeFloat(v);
            for (float v : one.get("pond").asFloatArray()) out.writeFloat(v);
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
        out.writeUTF(avatar(hero.id));
        out.writeInt(hero.level);
        return out;
    }

    /** An upgrading NPC's state: it makes one item each timePerItem since it came, up to retries (never upgrading). */
    Packet upgrade(Thing npc) throws IOException {
        JsonValue upgrade = npc.def.get("upgrade");
        Packet out = new Packet(85);
        out.writeBoolean(false);
        out.writeLong(npc.start);
        out.writeLong(0);
        out.writeLong(0);
        out.writeLong(upgrade.getLong("timePerItem"));
        out.writeInt(upgrade.getInt("retries"));
        out.writeInt(upgrade.getInt("level"));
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

    // --- entity states and skills

    /** The hero's skill of this id: its state and phases (SKILLS), fishing, or null for none. */
    String skillOf(Hero hero, int skill) {
        String[] skills = SKILLS[weapons.computeIfAbsent(hero.id, id -> weapons.size() % SKILLS.length)];
        if (skill < 0 || skill > skills.length) return null;
        return skill == 5 ? FISHING : skills[skill < 5 ? skill : skill - 1];
    }

    /** A skill of the hero's bar: its state to the others, its end phase or bite later, then its hit. */
    void skill(Connection connection, Hero hero, int skill, int targetKind, int targetId) throws IOException {
        String def = skillOf(hero, skill);
        if (def == null) return;
        String[] phases = def.replace("*", "").split("/");
        Thing mob = targetKind == 0 ? find(hero.map, 1, targetId) : null;
        Hero aimed = targetKind == 1 ? hero(targetId) : null;
        List<int[]> targets = new ArrayList<>();
        if (mob != null) targets.add(new int[]{1, mob.id});
        if (aimed != null) targets.add(new int[]{0, targetId});
        float x = mob != null ? mob.x : aimed != null ? aimed.x : 0, y = mob != null ? mob.y : aimed != null ? aimed.y : 0;
        for (Thing other : things) {
            if (def.endsWith("*") && !targets.isEmpty() && other != mob && other.kind == 1 && other.map == hero.map
                    && Math.hypot(other.x - x, other.y - y) <= 2) targets.add(new int[]{1, other.id});
        }
        for (Hero other : heroes.values()) {
            if (def.endsWith("*") && !targets.isEmpty() && other != aimed && other != hero && other.map == hero.map
                    && Math.hypot(other.x - x, other.y - y) <= 2) targets.add(new int[]{0, other.id});
        }
        sendMap(hero.map, connection, attack(0, hero.id, phases[0], targets));
        if (phases.length > 1) later(1000, () -> sendMap(hero.map, null, attack(0, hero.id, phases[1], targets)));
        if (def.equals(FISHING)) {
            later(2000 + random.nextInt(2000), () -> sendMap(hero.map, null, attack(0, hero.id, "SET_HOOK_FISHING", new ArrayList<>())));
        }
        if (targetKind < 0) return;
        useSkill(connection, hero, skill, targetKind, targetId);
        if (mob != null && mob.hp > 0 && Math.hypot(mob.x - hero.x, mob.y - hero.y) <= 3) later(500, () -> strikeBack(mob, hero));
    }

    /** The mob hit by the hero answers: it strikes, or each sixth time it is stunned a while. */
    void strikeBack(Thing mob, Hero hero) throws IOException {
        if (!things.contains(mob) || hero.hp <= 0 || hero.map != mob.map || !heroes.containsValue(hero)) return;
        int roll = strikes.merge(mob.id, 1, Integer::sum) % 6;
        if (roll == 0) {
            stunned(mob.map, 1, mob.id, true);
            later(1500, () -> stunned(mob.map, 1, mob.id, false));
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
            stunned(mob.map, 0, hero.id, true);
            later(1500, () -> stunned(hero.map, 0, hero.id, false));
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

    /** A stun begins or ends: the status (30) and the stun effect (83) to the map. */
    void stunned(int map, int kind, int id, boolean on) throws IOException {
        sendMap(map, null, status(kind, id, on ? 10 : 0));
        sendMap(map, null, effect(kind, id, 0, on));
    }

    Packet effect(int kind, int id, int effect, boolean on) throws IOException {
        Packet out = new Packet(83);
        out.writeByte(kind);
        out.writeInt(id);
        out.writeByte(effect);
        out.writeBoolean(on);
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

    // --- the HUD

    /**
     * A hero's HUD: its selected slot, flag, buffs' starts (0 off), quick slots' items (-1 none),
     * the tutorial's stage and step.
     */
    static class HudState {
        int slot, stage = 2, step;
        boolean flag;
        final long[] buffs = new long[BUFFS.length];
        final int[] quick = {-1, -1, -1};
        long quickUsed;
    }

    HudState hudOf(Hero hero) {
        return huds.computeIfAbsent(hero.id, id -> new HudState());
    }

    /** The tutorial's hints, in order, by stage and step; after the last one it is over. */
    static final int[][] TUTORIAL = {{2, 0}, {2, 2}, {3, 2}, {3, 3}, {3, 4}, {4, 1}, {5, 3}, {5, 4}, {5, 5},
            {6, 0}, {6, 1}, {7, 1}, {8, 0}};

    /** The player did what the hint at this stage and step points at: the next hint's (36). */
    boolean tutorial(Connection connection, Hero hero, int stage, int step) throws IOException {
        HudState state = hudOf(hero);
        for (int i = 0; i + 1 < TUTORIAL.length; i++) {
            if (TUTORIAL[i][0] != stage || TUTORIAL[i][1] != step || state.stage != stage || state.step != step) continue;
            state.stage = TUTORIAL[i + 1][0];
            state.step = TUTORIAL[i + 1][1];
            send(connection, hudState(hero));
            return true;
        }
        return false;
    }

    void hud(Connection connection, int cmd, Packet in) throws IOException {
        Hero hero = heroes.get(connection);
        if (hero == null) return;
        HudState state = hudOf(hero);
        long now = System.currentTimeMillis();
        switch (cmd) {
            case 40: {
                int slot = in.readInt();
                if (slot < 0 || slot >= 6) {
                    send(connection, notice("Ô kỹ năng trống"));
                    return;
                }
                state.slot = slot;
                Packet out = new Packet(33);
                out.writeInt(slot);
                send(connection, out);
                break;
            }
            case 41: {
                int action = in.readInt();
                if (action < 0 || action >= BUFFS.length) return;
                state.buffs[action] = now;
                send(connection, buffs(state));
                send(connection, notice("Đã kích hoạt " + BUFFS[action][1]));
                if (action == 3) {
                    // the shield shows on the hero until the last turn-on runs out
                    sendMap(hero.map, null, effect(0, hero.id, 5, true));
                    later(Long.parseLong(BUFFS[3][3]), () -> {
                        if (state.buffs[3] == now) sendMap(hero.map, null, effect(0, hero.id, 5, false));
                    });
                }
                break;
            }
            case 42: {
                Thing npc = null;
                for (Thing thing : things) {
                    double d = Math.hypot(thing.x - hero.x, thing.y - hero.y);
                    if (thing.map == hero.map && thing.kind == 2 && d <= 2
                            && (npc == null || d < Math.hypot(npc.x - hero.x, npc.y - hero.y))) npc = thing;
                }
                if (npc == null) {
                    send(connection, notice("Không có ai ở gần"));
                    return;
                }
                Packet open = new Packet(24);
                open.writeInt(npc.id);
                open.writeInt(npc.def.getInt("template"));
                dispatch(connection, 24, new Packet((byte) 24, open.getBytes()));
                break;
            }
            case 43:
                state.flag = in.readBoolean();
                send(connection, hudState(hero));
                break;
            case 44: {
                int start = maps.keySet().iterator().next();
                JsonValue waypoints = maps.get(hero.map).get("waypoints");
                for (int i = 0; hero.map != start && i < waypoints.size; i++) {
                    if (waypoints.get(i).getInt("to") == start) {
                        enterWaypoint(connection, hero, i);
                        return;
                    }
                }
                send(connection, notice("Không thể thoát khỏi " + maps.get(hero.map).getString("name")));
                break;
            }
            case 45: {
                int item = in.readInt(), slot = in.readInt();
                if (slot < 3 || slot > 5 || place(bags.get(hero).bag, item) < 0) {
                    send(connection, notice("Không có vật phẩm này"));
                    return;
                }
                state.quick[slot - 3] = item;
                if (template(bags.get(hero).bag[place(bags.get(hero).bag, item)].template).getInt("category") == 21) tutorial(connection, hero, 2, 0);
                send(connection, hudState(hero));
                break;
            }
            case 46: {
                int slot = in.readInt();
                int item = slot < 3 || slot > 5 ? -1 : state.quick[slot - 3];
                if (item == -1) {
                    send(connection, notice("Ô trống"));
                } else if (now < state.quickUsed + QUICK_COOLDOWN) {
                    send(connection, notice("Chưa hồi xong"));
                } else if (place(bags.get(hero).bag, item) < 0) {
                    send(connection, notice("Đã hết vật phẩm này"));
                } else {
                    // as the bag's use
                    String used = use(bags.get(hero), hero, item, 1);
                    state.quickUsed = now;
                    sendBag(hero);
                    send(connection, hudState(hero));
                    if (used != null) send(connection, notice(used));
                }
                break;
            }
            case 47:
                send(connection, buffs(state));
                send(connection, hudState(hero));
                break;
        }
    }

    Packet notice(String text) throws IOException {
        Packet out = new Packet(34);
        out.writeUTF(text);
        return out;
    }

    /** The buffs still on: the ones whose length has not run out. */
    Packet buffs(HudState state) throws IOException {
        long now = System.currentTimeMillis();
        List<Integer> on = new ArrayList<>();
        for (int i = 0; i < BUFFS.length; i++) {
            if (state.buffs[i] > 0 && now < state.buffs[i] + Long.parseLong(BUFFS[i][3])) on.add(i);
        }
        Packet out = new Packet(35);
        out.writeInt(on.size());
        for (int i : on) {
            out.writeUTF(BUFFS[i][0]);
            out.writeUTF(BUFFS[i][1]);
            out.writeUTF(BUFFS[i][2]);
            out.writeLong(now - state.buffs[i]);
            out.writeLong(Long.parseLong(BUFFS[i][3]));
        }
        return out;
    }

    Packet hudState(Hero hero) throws IOException {
        HudState state = hudOf(hero);
        Packet out = new Packet(36);
        out.writeBoolean(hero.autoMove);
        out.writeBoolean(state.flag);
        out.writeInt(3);
        Ware[] bag = bags.get(hero).bag;
        for (int i = 0; i < 3; i++) {
            out.writeInt(i + 3);
            int at = state.quick[i] == -1 ? -1 : place(bag, state.quick[i]);
            out.writeBoolean(at >= 0);
            if (at < 0) continue;
            JsonValue template = template(bag[at].template);
            out.writeInt(bag[at].id);
            out.writeInt(bag[at].template);
            out.writeUTF(template.getString("name"));
            out.writeUTF(template.getString("icon", "icon/" + bag[at].template));
            out.writeInt(bag[at].quantity);
        }
        out.writeLong(System.currentTimeMillis() - state.quickUsed);
        out.writeInt(QUICK_COOLDOWN);
        out.writeInt(state.stage);
        out.writeInt(state.step);
        return out;
    }

    // --- item, NPC and player-menu popups

    /** An item a character has: its template (items.json), how many, whether it is locked. */
    static class Ware {
        final int id, template;
        int quantity;
        boolean locked;

        Ware(int id, int template, int quantity) {
            this.id = id;
            this.template = template;
            this.quantity = quantity;
        }
    }

    /** A character's things and money; a null place of the bag or the chest is empty. */
    static class Bag {
        long gold, gems;
        int coins, petRoom, zone;
        Ware[] bag, chest;
        final Ware[] equipment = new Ware[10];
        Ware pet;
        final List<Ware> pets = new ArrayList<>();
        boolean petHidden, gifted;
    }

    JsonValue template(int id) {
        return items.get("items").get(String.valueOf(id));
    }

    Ware made(int template, int quantity) {
        return new Ware(nextId++, template, quantity);
    }

    static int place(Ware[] places, int id) {
        for (int i = 0; i < places.length; i++) {
            if (places[i] != null && places[i].id == id) return i;
        }
        return -1;
    }

    static int empty(Ware[] places) {
        for (int i = 0; i < places.length; i++) {
            if (places[i] == null) return i;
        }
        return -1;
    }

    static Ware among(List<Ware> wares, int id) {
        for (Ware ware : wares) {
            if (ware.id == id) return ware;
        }
        return null;
    }

    /** Onto a stack of the same template while it has room, then into empty places; false when it does not fit. */
    boolean add(Ware[] places, int template, int quantity) {
        int stack = template(template).getInt("stack", 1);
        for (Ware ware : places) {
            if (ware != null && ware.template == template && ware.quantity < stack) {
                int moved = Math.min(quantity, stack - ware.quantity);
                ware.quantity += moved;
                quantity -= moved;
            }
        }
        while (quantity > 0) {
            int at = empty(places);
            if (at < 0) return false;
            places[at] = made(template, Math.min(quantity, stack));
            quantity -= places[at].quantity;
        }
        return true;
    }

    /** Takes count from the stack at this place; an emptied place is cleared. */
    static void take(Ware[] places, int at, int count) {
        places[at].quantity -= count;
        if (places[at].quantity <= 0) places[at] = null;
    }

    /** A new character's things: the start kit of items.json. */
    Bag kit() {
        JsonValue start = items.get("start");
        Bag bag = new Bag();
        bag.gold = start.getLong("gold");
        bag.coins = start.getInt("coins");
        bag.gems = start.getLong("gems");
        bag.petRoom = start.getInt("pets");
        bag.bag = new Ware[start.getInt("bag")];
        bag.chest = new Ware[start.getInt("chest")];
        for (JsonValue entry : start.get("items")) add(bag.bag, entry.getInt(0), entry.getInt(1));
        for (JsonValue entry : start.get("stored")) add(bag.chest, entry.getInt(0), entry.getInt(1));
        for (JsonValue entry : start.get("kennel")) bag.pets.add(made(entry.asInt(), 1));
        return bag;
    }

    /** 48: 0 a notice, 1 the revive popup's text, 2 open the chest. */
    void show(Connection connection, int what, String text) throws IOException {
        if (connection == null) return;
        Packet out = new Packet(48);
        out.writeByte(what);
        out.writeUTF(text);
        send(connection, out);
    }

    /** A character joins: its start kit, sent. */
    void joined(Connection connection, Hero hero) throws IOException {
        bags.put(hero, kit());
        hero.level = items.get("base").getInt("level");
        sendBag(connection, hero);
    }

    /** A picked-up map item goes into the bag too (a template items.json lacks is a material). */
    void picked(Connection connection, Hero hero, JsonValue def) throws IOException {
        int id = def.getInt("template");
        if (template(id) == null) {
            JsonValue made = new JsonValue(JsonValue.ValueType.object);
            made.addChild("name", new JsonValue(def.getString("name")));
            made.addChild("icon", new JsonValue(def.getString("icon")));
            made.addChild("category", new JsonValue(1));
            made.addChild("stack", new JsonValue(99));
            items.get("items").addChild(String.valueOf(id), made);
        }
        if (!add(bags.get(hero).bag, id, 1)) show(connection, 0, "Hành trang đã đầy.");
        sendBag(connection, hero);
    }

    /** The ITEM command: equip, unequip, use, lock, discard, sell, store, take out (all), sort, split. */
    void item(Connection connection, Hero hero, int what, int id, int count) throws IOException {
        Bag bag = bags.get(hero);
        String notice = null;
        int held = place(bag.bag, id);
        Ware picked = held >= 0 ? bag.bag[held] : among(bag.pets, id);
        int kind = picked == null ? -1 : template(picked.template).getInt("category");
        boolean stored = place(bag.chest, id) >= 0;
        switch (what) {
            case 0: notice = equip(bag, id); break;
            case 1: notice = unequip(bag, id); break;
            case 2: notice = use(bag, hero, id, count); break;
            case 3: {
                int at = place(bag.bag, id);
                if (at >= 0) bag.bag[at].locked = true;
                break;
            }
            case 4: case 5: notice = remove(bag, id, what == 5); break;
            case 6: notice = move(bag.bag, bag.chest, id, "Rương đã đầy."); break;
            case 7: notice = place(bag.chest, id) < 0 ? takeCrafted(connection, hero, id) : move(bag.chest, bag.bag, id, "Hành trang đã đầy."); break;
            case 10: {
                int at = place(bag.bag, id), free = empty(bag.bag);
                if (at < 0 || free < 0 || bag.bag[at].quantity < 2) break;
                bag.bag[free] = made(bag.bag[at].template, bag.bag[at].quantity / 2);
                bag.bag[at].quantity -= bag.bag[free].quantity;
                break;
            }
            case 8:
                // a crafting tab's result slot takes its item out with this
                if (place(progresses.get(hero).craft, id) >= 0) {
                    notice = takeCrafted(connection, hero, id);
                    break;
                }
                for (Ware ware : bag.chest.clone()) {
                    if (ware != null && move(bag.chest, bag.bag, ware.id, "") != null) break;
                }
                break;
            default: {
                List<Ware> wares = new ArrayList<>();
                for (Ware ware : bag.bag) if (ware != null) wares.add(ware);
                wares.sort((a, b) -> a.template != b.template ? a.template - b.template : a.id - b.id);
                Arrays.fill(bag.bag, null);
                for (int i = 0; i < wares.size(); i++) bag.bag[i] = wares.get(i);
            }
        }
        if (notice != null) show(connection, 0, notice);
        if (what == 7 && stored && place(bag.chest, id) < 0) tutorial(connection, hero, 3, 2);
        // wearing or using the kinds that the hints point at: a blank, a pet, a weapon
        if ((what == 0 || what == 2) && notice == null && (kind == 3 || kind == 20 || kind == 7))
            tutorial(connection, hero, kind == 7 ? 5 : 3, kind == 3 ? 3 : 4);
        sendBag(connection, hero);
    }

    /** A pet goes out (the one out goes back among the pets); an equipment piece swaps with the one worn. */
    String equip(Bag bag, int id) {
        int at = place(bag.bag, id);
        Ware ware = at >= 0 ? bag.bag[at] : among(bag.pets, id);
        if (ware == null) return null;
        JsonValue template = template(ware.template);
        if (template.getInt("category") == 20) {
            if (at >= 0 && bag.pet != null && bag.pets.size() >= bag.petRoom) return "Chuồng thú cưng đã đầy.";
            if (at >= 0) bag.bag[at] = null;
            else bag.pets.remove(ware);
            if (bag.pet != null) bag.pets.add(bag.pet);
            bag.pet = ware;
            return null;
        }
        if (!template.has("slot") || at < 0) return "Không trang bị được vật phẩm này.";
        int slot = template.getInt("slot");
        bag.bag[at] = bag.equipment[slot];
        bag.equipment[slot] = ware;
        return null;
    }

    /** -1 (or the pet's id): the pet goes back among the pets; else the piece worn goes into the bag. */
    String unequip(Bag bag, int id) {
        if (id == -1 || (bag.pet != null && bag.pet.id == id)) {
            if (bag.pet == null) return null;
            if (bag.pets.size() >= bag.petRoom) return "Chuồng thú cưng đã đầy.";
            bag.pets.add(bag.pet);
            bag.pet = null;
            return null;
        }
        int slot = place(bag.equipment, id), free = empty(bag.bag);
        if (slot < 0) return null;
        if (free < 0) return "Hành trang đã đầy.";
        bag.bag[free] = bag.equipment[slot];
        bag.equipment[slot] = null;
        return null;
    }

    /** Pets and equipment are put on; what has a "use" gives it count times (hp, gold) and is used up. */
    String use(Bag bag, Hero hero, int id, int count) throws IOException {
        if (id == -1) return unequip(bag, -1);
        int at = place(bag.bag, id);
        if (at < 0) return null;
        JsonValue template = template(bag.bag[at].template);
        if (template.getInt("category") == 20 || template.has("slot")) return equip(bag, id);
        JsonValue use = template.get("use");
        if (use == null) return "Không dùng được vật phẩm này.";
        count = Math.max(1, Math.min(count, bag.bag[at].quantity));
        hero.hp = Math.min(hero.maxHp, hero.hp + use.getLong("hp", 0) * count);
        bag.gold += use.getLong("gold", 0) * count;
        take(bag.bag, at, count);
        if (use.has("hp")) sendMap(hero.map, null, player(12, hero));
        return "Đã dùng " + count + " " + template.getString("name") + ".";
    }

    /** Discards or sells (for its price) an item of the bag, or discards a pet; a locked one stays. */
    String remove(Bag bag, int id, boolean sell) {
        int at = place(bag.bag, id);
        Ware ware = at >= 0 ? bag.bag[at] : among(bag.pets, id);
        if (ware == null || (sell && at < 0)) return null;
        if (ware.locked) return "Vật phẩm đã khóa.";
        if (at >= 0) bag.bag[at] = null;
        else bag.pets.remove(ware);
        if (!sell) return null;
        long price = template(ware.template).getLong("price", 0) * ware.quantity;
        bag.gold += price;
        return "Bán được " + price + " vàng.";
    }

    /** Between the bag and the chest, onto stacks of the same kind, the rest (the item itself) into an empty place. */
    String move(Ware[] from, Ware[] to, int id, String full) {
        int at = place(from, id);
        if (at < 0) return null;
        Ware ware = from[at];
        int stack = template(ware.template).getInt("stack", 1), free = empty(to);
        for (Ware other : to) {
            if (other != null && other.template == ware.template && other.quantity < stack) {
                int moved = Math.min(ware.quantity, stack - other.quantity);
                other.quantity += moved;
                ware.quantity -= moved;
            }
        }
        if (ware.quantity > 0 && free < 0) return full;
        from[at] = null;
        if (ware.quantity > 0) to[free] = ware;
        return null;
    }

    /** The sheet: the base of items.json, then the options of what is worn and of the pet out. */
    Map<String, Long> stats(Hero hero, Bag bag) {
        Map<String, Long> stats = new LinkedHashMap<>();
        for (JsonValue value : items.get("base")) stats.put(value.name, value.asLong());
        stats.put("level", (long) hero.level);
        List<Ware> worn = new ArrayList<>(Arrays.asList(bag.equipment));
        worn.add(bag.pet);
        for (Ware ware : worn) {
            JsonValue options = ware == null ? null : template(ware.template).get("options");
            for (JsonValue option = options == null ? null : options.child; option != null; option = option.next) {
                stats.merge(option.getString(0), option.getLong(1), Long::sum);
            }
        }
        hero.maxHp = stats.get("maxHp");
        hero.hp = Math.min(hero.hp, hero.maxHp);
        stats.put("currentHp", hero.hp);
        stats.put("currentMp", stats.get("maxMp"));
        return stats;
    }

    /** The character's things (39), its pet (40) and its sheet (41). */
    void sendBag(Connection connection, Hero hero) throws IOException {
        Bag bag = bags.get(hero);
        Packet out = new Packet(39);
        out.writeLong(bag.gold);
        out.writeInt(bag.coins);
        out.writeLong(bag.gems);
        JsonValue categories = items.get("categories");
        out.writeInt(categories.size);
        for (JsonValue category : categories) {
            out.writeInt(category.getInt(0));
            out.writeUTF(category.getString(1));
            out.writeBoolean(category.getBoolean(2));
        }
        writeWares(out, bag.bag);
        writeWares(out, bag.equipment);
        writeWares(out, bag.chest);
        send(connection, out);

        out = new Packet(40);
        JsonValue pet = bag.pet == null ? null : template(bag.pet.template);
        writeBanner(out, pet == null ? "" : pet.getString("name"), pet == null ? "" : "Thú cưng đồng hành", "Thú cưng", 1, 0, 100);
        out.writeUTF(pet == null ? "" : pet.getString("pet"));
        out.writeUTF("default");
        writeWares(out, new Ware[]{bag.pet});
        writeWares(out, bag.pets.toArray(new Ware[0]));
        writeOptions(out, pet);
        out.writeBoolean(bag.petHidden);
        send(connection, out);

        long maxHp = hero.maxHp;
        Map<String, Long> stats = stats(hero, bag);
        // the hero's max HP follows its sheet's, as it does for those on its map
        if (hero.maxHp != maxHp) sendMap(hero.map, null, player(12, hero));
        out = new Packet(41);
        Object[] type = CLASSES[classes.getOrDefault(hero.name, 1) - 1];
        writeBanner(out, hero.name, "Tân thủ", (String) type[1], hero.level, hero.exp, needed(hero));
        out.writeInt((Integer) type[0]);
        out.writeUTF((String) type[1]);
        out.writeInt(stats.size());
        for (Map.Entry<String, Long> stat : stats.entrySet()) {
            out.writeUTF(stat.getKey());
            out.writeLong(stat.getValue());
        }
        out.writeLong(hero.gained);
        hero.gained = 0;
        send(connection, out);
    }

    static void writeBanner(Packet out, String name, String title, String kind, int level, long exp, long maxExp) throws IOException {
        out.writeUTF(name);
        out.writeUTF(title);
        out.writeUTF(kind);
        out.writeInt(level);
        out.writeLong(exp);
        out.writeLong(maxExp);
    }

    void writeWares(Packet out, Ware[] wares) throws IOException {
        out.writeInt(wares.length);
        for (Ware ware : wares) {
            out.writeBoolean(ware != null);
            if (ware != null) writeWare(out, ware);
        }
    }

    void writeWare(Packet out, Ware ware) throws IOException {
        JsonValue template = template(ware.template);
        out.writeInt(ware.id);
        out.writeInt(ware.template);
        out.writeInt(template.getInt("category"));
        out.writeUTF(template.getString("name"));
        out.writeUTF(template.getString("icon", "icon/" + ware.template));
        out.writeUTF(template.getString("desc", ""));
        out.writeInt(ware.quantity);
        out.writeInt(template.getInt("stack", 1));
        out.writeBoolean(ware.locked);
        out.writeByte(0);
        out.writeLong(-1);
        out.writeInt(0);
        out.writeInt(0);
        writeOptions(out, template);
        out.writeInt(0);
        int[] stones = template.has("stones") ? template.get("stones").asIntArray() : new int[0];
        out.writeInt(stones.length);
        for (int stone : stones) {
            out.writeBoolean(true);
            writeWare(out, new Ware(0, stone, 1));
        }
    }

    void writeOptions(Packet out, JsonValue template) throws IOException {
        JsonValue options = template == null ? null : template.get("options");
        out.writeInt(options == null ? 0 : options.size);
        for (int i = 0; options != null && i < options.size; i++) {
            out.writeUTF(items.get("patterns").getString(options.get(i).getString(0)));
            out.writeInt(1);
            out.writeInt(options.get(i).getInt(1));
        }
    }

    /** Talking to an NPC: its menu (42), or straight its talk (43) for an NPC of kind 1. */
    void openNpc(Connection connection, Hero hero, int npcId, int template) throws IOException {
        Thing npc = find(hero.map, 2, npcId);
        JsonValue def = items.get("npcs").get(String.valueOf(template));
        if (npc == null || def == null) return;
        if (npc.def.getInt("kind") == 1) {
            talk(connection, npc, def);
            return;
        }
        Packet out = new Packet(42);
        out.writeInt(npcId);
        out.writeInt(template);
        out.writeUTF(npc.def.getString("name"));
        out.writeUTF(def.getString("description"));
        out.writeInt(def.get("menu").size);
        for (JsonValue line : def.get("menu")) out.writeUTF(line.getString(0));
        send(connection, out);
    }

    void talk(Connection connection, Thing npc, JsonValue def) throws IOException {
        Packet out = new Packet(43);
        out.writeByte(0);
        out.writeInt(npc.def.getInt("template"));
        out.writeUTF(npc.def.getString("name"));
        out.writeUTF(def.getString("icon"));
        out.writeUTF(def.getString("talk"));
        out.writeInt(def.get("answers").size);
        for (JsonValue answer : def.get("answers")) out.writeUTF(answer.getString(0));
        send(connection, out);
    }

    /** A line of an NPC's menu: the chest, the zones, the weapons that can be made, its talk. */
    void npcMenu(Connection connection, Hero hero, int npcId, int template, int index) throws IOException {
        Thing npc = find(hero.map, 2, npcId);
        JsonValue def = items.get("npcs").get(String.valueOf(template));
        if (npc == null || def == null || index < 0 || index >= def.get("menu").size) return;
        String line = def.get("menu").get(index).getString(1);
        // the upgrader's crafting and the storekeeper's shop are hints' steps
        if (template == 18 && line.startsWith("craft") || template == 19 && line.startsWith("shop")) tutorial(connection, hero, template == 18 ? 4 : 7, 1);
        switch (line) {
            case "chest":
                sendBag(connection, hero);
                show(connection, 2, "");
                break;
            case "zones":
                sendZones(connection, hero);
                break;
            case "weapons": {
                JsonValue weapons = items.get("weapons");
                Packet out = new Packet(46);
                out.writeInt(weapons.size);
                for (int i = 0; i < weapons.size; i++) {
                    out.writeBoolean(true);
                    writeWare(out, new Ware(i, weapons.getInt(i), 1));
                }
                send(connection, out);
                break;
            }
            default:
                if (!progressMenu(connection, hero, line)) talk(connection, npc, def);
        }
    }

    /** An answer in an NPC's talk: "gift" gives the NPC's gift once. */
    void npcChoice(Connection connection, Hero hero, int template, int index) throws IOException {
        JsonValue def = items.get("npcs").get(String.valueOf(template));
        if (def == null || index < 0 || index >= def.get("answers").size) return;
        if (!def.get("answers").get(index).getString(1).equals("gift")) return;
        Bag bag = bags.get(hero);
        JsonValue gift = def.get("gift");
        if (bag.gifted) {
            show(connection, 0, "Ngươi đã nhận quà rồi.");
        } else if (add(bag.bag, gift.getInt(0), gift.getInt(1))) {
            bag.gifted = true;
            sendBag(connection, hero);
            show(connection, 0, "Nhận được " + gift.getInt(1) + " " + template(gift.getInt(0)).getString("name") + ".");
        } else {
            show(connection, 0, "Hành trang đã đầy.");
        }
    }

    /** 45: the character's zone, then each zone of its map: id, crowd level, players, room, teams. */
    void sendZones(Connection connection, Hero hero) throws IOException {
        int zones = items.getInt("zones"), room = items.getInt("zoneRoom");
        Packet out = new Packet(45);
        out.writeInt(bags.get(hero).zone);
        out.writeInt(zones);
        for (int zone = 0; zone < zones; zone++) {
            int count = 0;
            Set<Team> teamsIn = new HashSet<>();
            for (Hero other : heroes.values()) {
                if (other.map != hero.map || bags.get(other).zone != zone) continue;
                count++;
                if (teamOf(other.id) != null) teamsIn.add(teamOf(other.id));
            }
            out.writeInt(zone);
            out.writeInt(Math.min(2, count * 3 / room));
            out.writeInt(count);
            out.writeInt(room);
            out.writeInt(teamsIn.size());
        }
        send(connection, out);
    }

    void changeZone(Connection connection, Hero hero, int zone) throws IOException {
        if (zone >= 0 && zone < items.getInt("zones") && zone != bags.get(hero).zone) {
            bags.get(hero).zone = zone;
            show(connection, 0, "Đã chuyển sang khu vực " + zone + ".");
        }
        sendZones(connection, hero);
    }

    /** A weapon of the list, made for the weaponCost in gold, into the bag. */
    void craft(Connection connection, Hero hero, int index) throws IOException {
        JsonValue weapons = items.get("weapons");
        if (index < 0 || index >= weapons.size) return;
        Bag bag = bags.get(hero);
        long cost = items.getLong("weaponCost");
        int template = weapons.getInt(index);
        if (bag.gold < cost) {
            show(connection, 0, "Cần " + cost + " vàng để chế tác.");
        } else if (add(bag.bag, template, 1)) {
            bag.gold -= cost;
            sendBag(connection, hero);
            tutorial(connection, hero, 5, 3);
            show(connection, 0, "Chế tác thành công " + template(template).getString("name") + ".");
        } else {
            show(connection, 0, "Hành trang đã đầy.");
        }
    }

    /** A character that is down: 0 up again where it fell for a revive item, 1 up again at the village. */
    void revive(Connection connection, Hero hero, int what) throws IOException {
        if (hero.hp > 0) return;
        Bag bag = bags.get(hero);
        if (what == 0) {
            int at = -1;
            for (int i = 0; i < bag.bag.length && at < 0; i++) {
                if (bag.bag[i] != null && bag.bag[i].template == items.getInt("reviveItem")) at = i;
            }
            if (at < 0) {
                show(connection, 0, "Cần 1 " + template(items.getInt("reviveItem")).getString("name") + " để hồi sinh.");
                return;
            }
            take(bag.bag, at, 1);
            hero.hp = hero.maxHp;
            sendMap(hero.map, null, player(12, hero));
        } else {
            hero.hp = hero.maxHp;
            sendMap(hero.map, connection, left(0, hero.id));
            JsonValue village = maps.values().iterator().next();
            hero.map = village.getInt("id");
            hero.x = village.get("start").getFloat(0);
            hero.y = village.get("start").getFloat(1);
            arrive(connection, hero, village);
        }
        sendBag(connection, hero);
    }

    void pet(Connection connection, Hero hero, int what, int flag) throws IOException {
        Bag bag = bags.get(hero);
        long cost = items.getLong("petRoomCost");
        if (what == 0) {
            bag.petHidden = flag != 0;
        } else if (bag.gems < cost) {
            show(connection, 0, "Cần " + cost + " kim cương để mở rộng.");
        } else {
            bag.gems -= cost;
            bag.petRoom++;
            show(connection, 0, "Chuồng thú cưng chứa được " + bag.petRoom + " con.");
        }
        sendBag(connection, hero);
    }

    /** Asks the hero a question (44); its yes (51 with the type) runs the answer. */
    void ask(Hero hero, int type, String title, String text, Runnable yes) throws IOException {
        questions.computeIfAbsent(hero, k -> new HashMap<>()).put(type, yes);
        Packet out = new Packet(44);
        out.writeByte(type);
        out.writeUTF(title);
        out.writeUTF(text);
        send(linkOf(hero.id), out);
    }

    void tell(Hero a, Hero b, String text) {
        try {
            show(linkOf(a.id), 0, text);
            show(linkOf(b.id), 0, text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A challenge to another player on line, who is asked; a yes starts it for both. */
    void challenge(Connection connection, Hero hero, int targetId) throws IOException {
        Hero other = hero(targetId);
        if (other == null || other == hero) {
            show(connection, 0, "Người chơi không trực tuyến.");
            return;
        }
        ask(other, 1, "Thách đấu", hero.name + " muốn thách đấu với bạn.",
                () -> tell(hero, other, "Trận thách đấu giữa " + hero.name + " và " + other.name + " bắt đầu!"));
    }

    /** A hit (a skill's): a fallen player is told how to get up; a boss's damage list is sent to its map. */
    void hit(Hero hero, Thing mob, Hero other, long damage) throws IOException {
        if (other != null && other.hp == 0) {
            show(linkOf(other.id), 1, "Bạn đã bị " + hero.name + " đánh bại.\nHồi sinh tại chỗ bằng 1 Cỏ hồi sinh hoặc về làng.");
        }
        if (mob == null || !mob.def.getBoolean("boss", false)) return;
        Map<String, Long> damages = bossDamage.computeIfAbsent(mob.id, k -> new HashMap<>());
        damages.merge(hero.name, damage, Long::sum);
        List<Map.Entry<String, Long>> rows = new ArrayList<>(damages.entrySet());
        rows.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        Packet out = new Packet(47);
        out.writeInt(mob.hp == 0 ? 0 : rows.size());
        for (int i = 0; mob.hp > 0 && i < rows.size(); i++) {
            out.writeUTF((i + 1) + ". " + rows.get(i).getKey() + ": " + rows.get(i).getValue());
        }
        sendMap(mob.map, null, out);
        if (mob.hp == 0) bossDamage.remove(mob.id);
    }

    /** The templates (one a unit) of these (item id, count) pairs of the bag, if it holds them unlocked; else null. */
    List<Integer> chosen(Hero hero, int[] pairs) {
        Ware[] places = bags.get(hero).bag;
        List<Integer> units = new ArrayList<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            int at = place(places, pairs[i]);
            if (at < 0 || places[at].locked || pairs[i + 1] < 1 || places[at].quantity < pairs[i + 1]) return null;
            for (int n = 0; n < pairs[i + 1]; n++) units.add(places[at].template);
        }
        return units;
    }

    /** Whether the bag holds these templates (one a unit) unlocked. */
    boolean holds(Hero hero, List<Integer> units) {
        Map<Integer, Integer> wanted = new HashMap<>();
        for (int unit : units) wanted.merge(unit, 1, Integer::sum);
        for (Ware ware : bags.get(hero).bag) {
            if (ware != null && !ware.locked) wanted.computeIfPresent(ware.template, (k, n) -> n > ware.quantity ? n - ware.quantity : null);
        }
        return wanted.isEmpty();
    }

    /** Out of the bag (what holds allowed), or into it: the units the mail and the trade move. */
    void takeUnits(Hero hero, List<Integer> units) {
        Ware[] places = bags.get(hero).bag;
        for (int unit : units) {
            for (int i = 0; i < places.length; i++) {
                if (places[i] != null && places[i].template == unit && !places[i].locked) {
                    take(places, i, 1);
                    break;
                }
            }
        }
    }

    void giveUnits(Hero hero, List<Integer> units) {
        for (int unit : units) add(bags.get(hero).bag, unit, 1);
    }

    /** Every command of the popups' part, under the world's lock. */
    void popups(Connection connection, int cmd, Packet in) throws IOException {
        Hero hero = heroes.get(connection);
        if (hero == null) return;
        switch (cmd) {
            case 48: item(connection, hero, in.readByte(), in.readInt(), in.readInt()); break;
            case 49: npcMenu(connection, hero, in.readInt(), in.readInt(), in.readInt()); break;
            case 50: {
                in.readByte();
                npcChoice(connection, hero, in.readInt(), in.readInt());
                break;
            }
            case 51: {
                Runnable yes = questions.getOrDefault(hero, new HashMap<>()).remove((int) in.readByte());
                if (yes != null) yes.run();
                break;
            }
            case 52: {
                int zone = in.readInt();
                if (zone == -1) sendZones(connection, hero);
                else changeZone(connection, hero, zone);
                break;
            }
            case 53: challenge(connection, hero, in.readInt()); break;
            case 54: revive(connection, hero, in.readByte()); break;
            case 55: craft(connection, hero, in.readInt()); break;
            default: {
                byte what = in.readByte();
                pet(connection, hero, what, what == 0 ? in.readInt() : 0);
            }
        }
    }

    // --- chat, mail, team, friends, clan, trade, player info

    /** The weapon kinds; each class has one (CLASSES' last column; the party bonus wants five different ones). */
    static final String[] KINDS = {"Kiếm", "Cung", "Thương", "Búa", "Trượng"};
    /** The level that these replies give a character that is not playing (one that is gives its own). */
    static final int LEVEL = 1;
    static final long MAIL_FEE = 100_000;

    /** A character's mail box. */
    static class Social {
        final List<MailRec> inbox = new ArrayList<>();
        final List<MailRec> sent = new ArrayList<>();
    }

    /** A mail in one character's box; other is the sender (inbox) or the addressee (sent). */
    static class MailRec {
        int id, other;
        String otherName, subject, content;
        long time;
        boolean read, claimed;
        final List<Integer> items = new ArrayList<>();
    }

    static class Team {
        int id, leader;
        boolean autoAccept;
        final List<Integer> members = new ArrayList<>(), requests = new ArrayList<>(), invited = new ArrayList<>();
    }

    static class Clan {
        int id, level = 1, max = 20;
        String name;
        long fund, fund2;
        /** Hero id -> role: 0 leader, 1 deputy, 2 member. */
        final Map<Integer, Integer> roles = new LinkedHashMap<>();
        final List<Integer> requests = new ArrayList<>(), invited = new ArrayList<>(), chest = new ArrayList<>();
        final List<String> notice = new ArrayList<>();
    }

    /** Two sides' offers: gold and item templates (one per unit). */
    static class Trade {
        final int[] heroes = new int[2], gold = new int[2];
        final boolean[] locked = new boolean[2], accepted = new boolean[2];
        final List<List<Integer>> items = Arrays.asList(new ArrayList<>(), new ArrayList<>());

        int side(int hero) {
            return heroes[0] == hero ? 0 : 1;
        }
    }

    Social socialOf(int heroId) {
        return socials.computeIfAbsent(heroId, id -> new Social());
    }

    Connection linkOf(int heroId) {
        for (Map.Entry<Connection, Hero> entry : heroes.entrySet()) {
            if (entry.getValue().id == heroId) return entry.getKey();
        }
        return null;
    }

    Hero heroNamed(String name) {
        for (Hero hero : heroes.values()) {
            if (hero.name.equalsIgnoreCase(name.trim())) return hero;
        }
        return null;
    }

    String nameOf(int heroId) {
        Hero hero = hero(heroId);
        return hero != null ? hero.name : "";
    }

    /** The weapon kind of the character's class, the one chosen at creation. */
    int kind(int heroId) {
        return (Integer) CLASSES[classes.getOrDefault(nameOf(heroId), 1) - 1][6];
    }

    String avatar(int heroId) {
        return "avatar/" + kind(heroId);
    }

    int levelOf(int heroId) {
        Hero hero = hero(heroId);
        return hero != null ? hero.level : LEVEL;
    }

    boolean online(int heroId) {
        Connection link = linkOf(heroId);
        return link != null && link.isConnected();
    }

    void to(int heroId, Packet out) {
        if (online(heroId)) send(linkOf(heroId), out);
    }

    Packet chatLine(int channel, int senderId, String sender, String text) throws IOException {
        Packet out = new Packet(49);
        out.writeByte(channel);
        out.writeInt(senderId);
        out.writeUTF(sender);
        out.writeUTF(text);
        return out;
    }

    /** A SYSTEM line to one character. */
    void say(int heroId, String text) throws IOException {
        to(heroId, chatLine(2, -1, "Hệ thống", text));
    }

    static int[] readInts(Packet in) throws IOException {
        int[] values = new int[in.readInt()];
        for (int i = 0; i < values.length; i++) values[i] = in.readInt();
        return values;
    }

    /** An item's name: the world's map item or crop (template + 100) of that template. */
    String itemName(int template) {
        for (JsonValue map : maps.values()) {
            for (String kind : new String[]{"items", "plants"}) {
                if (!map.has(kind)) continue;
                for (JsonValue def : map.get(kind)) {
                    if (def.getInt("template") + (kind.equals("plants") ? 100 : 0) == template) return def.getString("name");
                }
            }
        }
        return "Vật phẩm " + template;
    }

    /** Items grouped by template, one entry with its count each. */
    void writeItems(Packet out, List<Integer> templates) throws IOException {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int template : templates) counts.merge(template, 1, Integer::sum);
        out.writeInt(counts.size());
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            out.writeInt(entry.getKey());
            out.writeInt(entry.getKey());
            out.writeUTF(itemName(entry.getKey()));
            out.writeUTF("icon/" + entry.getKey());
            out.writeInt(entry.getValue());
        }
    }

    /** The bag is the one of the item popups' part (39, 40, 41). */
    void sendBag(Hero hero) throws IOException {
        if (online(hero.id)) sendBag(linkOf(hero.id), hero);
    }

    void social(Connection connection, int cmd, Packet in) throws IOException {
        Hero hero = heroes.get(connection);
        if (hero == null) return;
        switch (cmd) {
            case 64: chat(hero, in.readByte(), in.readUTF()); break;
            case 65: privateMessage(hero, in.readUTF(), in.readUTF()); break;
            case 66: chatEvent(hero, in.readUTF()); break;
            case 67: mail(hero, in.readByte(), in); break;
            case 68: team(hero, in.readByte(), in); break;
            case 69: friend(hero, in.readByte(), in); break;
            case 70: clan(hero, in.readByte(), in); break;
            case 71: trade(hero, in.readByte(), in); break;
            default: sendInfo(hero, in.readInt());
        }
    }

    /** A line to the map (nearby), everyone (world), the team or the clan. */
    void chat(Hero hero, int channel, String text) throws IOException {
        if (text.trim().isEmpty()) return;
        Team team = teamOf(hero.id);
        Clan clan = clanOf(hero.id);
        if (channel == 3 && team == null || channel == 4 && clan == null) {
            say(hero.id, channel == 3 ? "Bạn chưa có tổ đội" : "Bạn chưa có bộ lạc");
            return;
        }
        Packet out = chatLine(channel, hero.id, hero.name, text);
        for (Map.Entry<Connection, Hero> entry : heroes.entrySet()) {
            int other = entry.getValue().id;
            boolean reached = channel == 0 ? entry.getValue().map == hero.map : channel == 1
                    || channel == 3 && team.members.contains(other) || channel == 4 && clan.roles.containsKey(other);
            if (reached && entry.getKey().isConnected()) send(entry.getKey(), out);
        }
    }

    /** To the addressee only, and back to the sender; each side's contact is the other one. */
    void privateMessage(Hero hero, String name, String text) throws IOException {
        Hero addressee = heroNamed(name);
        if (addressee == null || addressee == hero) {
            say(hero.id, "Không tìm thấy người chơi " + name);
        } else if (!text.trim().isEmpty()) {
            to(addressee.id, privateLine(hero, hero, text));
            to(hero.id, privateLine(hero, addressee, text));
        }
    }

    Packet privateLine(Hero sender, Hero contact, String text) throws IOException {
        Packet out = chatLine(5, sender.id, sender.name, text);
        out.writeInt(contact.id);
        out.writeUTF(contact.name);
        out.writeInt(contact.level);
        out.writeUTF(avatar(contact.id));
        return out;
    }

    /** A clicked invitation: "team;id" or "clan;id". */
    void chatEvent(Hero hero, String event) throws IOException {
        String[] parts = event.split(";");
        if (parts.length != 2 || !parts[1].matches("\\d{1,9}")) return;
        int id = Integer.parseInt(parts[1]);
        Team team = teams.get(id);
        Clan clan = clans.get(id);
        if (parts[0].equals("team") && team != null && team.invited.remove((Integer) hero.id) && teamOf(hero.id) == null) {
            joinTeam(hero, team);
        } else if (parts[0].equals("clan") && clan != null && clan.invited.remove((Integer) hero.id) && clanOf(hero.id) == null) {
            joinClan(hero, clan);
        }
    }

    static MailRec findMail(List<MailRec> mails, int id) {
        for (MailRec mail : mails) {
            if (mail.id == id) return mail;
        }
        return null;
    }

    void mail(Hero hero, int sub, Packet in) throws IOException {
        Social me = socialOf(hero.id);
        switch (sub) {
            case 1: {
                MailRec mail = findMail(me.inbox, in.readInt());
                if (mail != null) mail.read = true;
                break;
            }
            case 2:
                claim(hero, findMail(me.inbox, in.readInt()));
                break;
            case 3:
                for (MailRec mail : me.inbox) claim(hero, mail);
                break;
            case 4: {
                List<MailRec> list = in.readByte() == 0 ? me.inbox : me.sent;
                for (int i = in.readInt(); i > 0; i--) list.remove(findMail(list, in.readInt()));
                break;
            }
            default:
                sendMail(hero, in);
                return;
        }
        sendMailBox(hero.id);
        if (sub == 2 || sub == 3) sendBag(hero);
    }

    void claim(Hero hero, MailRec mail) {
        if (mail == null || mail.claimed || mail.items.isEmpty()) return;
        giveUnits(hero, mail.items);
        mail.claimed = true;
        mail.read = true;
    }

    /**
     * A mail with at most 6 attachments, taken from the sender's bag, for a fee of 100,000 gold;
     * the box holds 50 mails.
     */
    void sendMail(Hero hero, Packet in) throws IOException {
        String name = in.readUTF(), subject = in.readUTF(), body = in.readUTF();
        int[] pairs = readInts(in);
        Hero addressee = heroNamed(name);
        List<Integer> items = chosen(hero, pairs);
        String refusal = addressee == null ? "Không tìm thấy người chơi " + name
                : addressee == hero ? "Không thể gửi thư cho chính mình"
                : subject.trim().isEmpty() ? "Chưa nhập tiêu đề thư"
                : pairs.length > 12 ? "Chỉ đính kèm tối đa 6 vật phẩm"
                : socialOf(addressee.id).inbox.size() >= 50 ? "Hòm thư của " + addressee.name + " đã đầy"
                : items == null ? "Không đủ vật phẩm để đính kèm"
                : bags.get(hero).gold < MAIL_FEE ? "Không đủ vàng gửi thư" : null;
        if (refusal != null) {
            say(hero.id, refusal);
            return;
        }
        takeUnits(hero, items);
        bags.get(hero).gold -= MAIL_FEE;
        MailRec received = mailRec(hero, subject, body, items);
        MailRec sent = mailRec(addressee, subject, body, items);
        sent.read = true;
        socialOf(addressee.id).inbox.add(received);
        socialOf(hero.id).sent.add(sent);
        sendMailBox(hero.id);
        sendMailBox(addressee.id);
        sendBag(hero);
        say(hero.id, "Đã gửi thư cho " + addressee.name);
        say(addressee.id, "Bạn có thư mới từ " + hero.name);
    }

    MailRec mailRec(Hero other, String subject, String body, List<Integer> items) {
        MailRec mail = new MailRec();
        mail.id = nextSocialId++;
        mail.other = other.id;
        mail.otherName = other.name;
        mail.subject = subject;
        mail.content = body;
        mail.time = System.currentTimeMillis();
        mail.items.addAll(items);
        return mail;
    }

    void sendMailBox(int heroId) throws IOException {
        Packet out = new Packet(50);
        for (List<MailRec> list : Arrays.asList(socialOf(heroId).inbox, socialOf(heroId).sent)) {
            out.writeInt(list.size());
            for (MailRec mail : list) {
                out.writeInt(mail.id);
                out.writeUTF(mail.otherName);
                out.writeUTF(mail.subject);
                out.writeUTF(mail.content);
                out.writeLong(mail.time);
                out.writeBoolean(mail.read);
                out.writeBoolean(mail.claimed);
                writeItems(out, mail.items);
            }
        }
        to(heroId, out);
    }

    Team teamOf(int heroId) {
        for (Team team : teams.values()) {
            if (team.members.contains(heroId)) return team;
        }
        return null;
    }

    void team(Hero hero, int sub, Packet in) throws IOException {
        Team mine = teamOf(hero.id);
        boolean leader = mine != null && mine.leader == hero.id;
        int id = sub >= 2 && sub <= 4 || sub == 6 || sub == 7 ? in.readInt() : -1;
        switch (sub) {
            case 0:
                sendNearbyTeams(hero);
                return;
            case 1:
                if (mine != null) {
                    say(hero.id, "Bạn đã có tổ đội");
                    return;
                }
                mine = new Team();
                mine.id = nextSocialId++;
                mine.leader = hero.id;
                mine.members.add(hero.id);
                teams.put(mine.id, mine);
                for (Team other : teams.values()) other.requests.remove((Integer) hero.id);
                break;
            case 2: {
                Team team = teams.get(id);
                if (team == null || mine != null) return;
                if (team.autoAccept) {
                    joinTeam(hero, team);
                } else if (!team.requests.contains(hero.id)) {
                    team.requests.add(hero.id);
                    say(hero.id, "Đã gửi yêu cầu vào tổ đội");
                    sendTeam(team);
                }
                return;
            }
            case 3:
                if (mine == null || hero(id) == null || teamOf(id) != null) {
                    say(hero.id, "Không thể mời người chơi này");
                    return;
                }
                if (!mine.invited.contains(id)) mine.invited.add(id);
                say(id, hero.name + " mời bạn vào tổ đội. {TRIGGER=team;" + mine.id + "}[#FFF600]Đồng ý{ENDTRIGGER}");
                say(hero.id, "Đã mời " + nameOf(id) + " vào tổ đội");
                return;
            case 4:
                if (!leader || !mine.requests.remove((Integer) id)) return;
                if (teamOf(id) == null) {
                    joinTeam(hero(id), mine);
                    return;
                }
                break;
            case 5:
                if (!leader) return;
                mine.autoAccept = !mine.autoAccept;
                break;
            case 6:
                if (!leader || id == hero.id || !mine.members.remove((Integer) id)) return;
                sendNoTeam(id);
                break;
            case 7:
                if (!leader || !mine.members.contains(id)) return;
                mine.leader = id;
                break;
            case 8:
                if (mine == null) return;
                mine.members.remove((Integer) hero.id);
                sendNoTeam(hero.id);
                if (mine.members.isEmpty()) {
                    teams.remove(mine.id);
                    return;
                }
                if (leader) mine.leader = mine.members.get(0);
                break;
            default:
                if (!leader) return;
                teams.remove(mine.id);
                for (int member : mine.members) sendNoTeam(member);
                return;
        }
        sendTeam(mine);
    }

    /** At most five members. */
    void joinTeam(Hero hero, Team team) throws IOException {
        if (team.members.size() >= 5) {
            say(hero.id, "Tổ đội đã đủ người");
            return;
        }
        for (Team other : teams.values()) other.requests.remove((Integer) hero.id);
        team.members.add(hero.id);
        sendTeam(team);
    }

    void writeMember(Packet out, int heroId, List<Integer> members) throws IOException {
        boolean unique = members.contains(heroId);
        for (int other : members) {
            if (other != heroId && kind(other) == kind(heroId)) unique = false;
        }
        out.writeInt(heroId);
        out.writeUTF(nameOf(heroId));
        out.writeUTF(KINDS[kind(heroId)]);
        out.writeInt(levelOf(heroId));
        out.writeUTF(online(heroId) ? "Online" : "Offline");
        out.writeUTF(avatar(heroId));
        out.writeUTF(nameOf(heroId) + " - " + KINDS[kind(heroId)]);
        out.writeBoolean(unique);
    }

    void sendTeam(Team team) throws IOException {
        Packet out = new Packet(51);
        out.writeBoolean(true);
        out.writeInt(team.id);
        out.writeInt(team.leader);
        out.writeBoolean(team.autoAccept);
        for (List<Integer> list : Arrays.asList(team.members, team.requests)) {
            out.writeInt(list.size());
            for (int member : list) writeMember(out, member, team.members);
        }
        for (int member : team.members) to(member, out);
    }

    void sendNoTeam(int heroId) throws IOException {
        Packet out = new Packet(51);
        out.writeBoolean(false);
        to(heroId, out);
    }

    /** The teams whose leader is on the character's map. */
    void sendNearbyTeams(Hero hero) throws IOException {
        List<Team> near = new ArrayList<>();
        for (Team team : teams.values()) {
            Hero leader = hero(team.leader);
            if (leader != null && leader.map == hero.map) near.add(team);
        }
        Packet out = new Packet(52);
        out.writeInt(near.size());
        for (Team team : near) {
            out.writeInt(team.id);
            out.writeUTF("Tổ đội của " + nameOf(team.leader));
            out.writeBoolean(team.members.size() >= 5);
            writeMember(out, team.leader, team.members);
        }
        to(hero.id, out);
    }

    /** The friendship or invitation between two characters, either way round. */
    static Integer between(Map<Integer, int[]> pairs, int a, int b) {
        for (Map.Entry<Integer, int[]> entry : pairs.entrySet()) {
            int[] pair = entry.getValue();
            if (pair[0] == a && pair[1] == b || pair[0] == b && pair[1] == a) return entry.getKey();
        }
        return null;
    }

    void friend(Hero hero, int sub, Packet in) throws IOException {
        int id = sub > 0 ? in.readInt() : -1;
        if (sub == 1) {
            if (hero(id) == null || id == hero.id || between(friendships, hero.id, id) != null || between(invitations, hero.id, id) != null) {
                say(hero.id, "Không thể kết bạn với người chơi này");
                return;
            }
            invitations.put(nextSocialId++, new int[]{hero.id, id});
            say(hero.id, "Đã gửi lời mời kết bạn tới " + nameOf(id));
            say(id, hero.name + " muốn kết bạn với bạn");
            sendFriends(id);
            return;
        }
        if (sub == 2 || sub == 3) {
            int[] invitation = invitations.get(id);
            if (invitation == null || invitation[1] != hero.id) return;
            invitations.remove(id);
            if (sub == 2) {
                friendships.put(nextSocialId++, invitation);
                say(invitation[0], hero.name + " đã đồng ý kết bạn");
                sendFriends(invitation[0]);
            }
        } else if (sub == 4) {
            int[] friendship = friendships.get(id);
            if (friendship == null || friendship[0] != hero.id && friendship[1] != hero.id) return;
            friendships.remove(id);
            sendFriends(friendship[0] == hero.id ? friendship[1] : friendship[0]);
        }
        sendFriends(hero.id);
    }

    void writeFriend(Packet out, int other, int id) throws IOException {
        out.writeInt(other);
        out.writeInt(id);
        out.writeUTF(nameOf(other));
        out.writeUTF(avatar(other));
        out.writeInt(levelOf(other));
        out.writeBoolean(online(other));
    }

    void sendFriends(int heroId) throws IOException {
        Packet out = new Packet(53);
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, int[]> entry : friendships.entrySet()) {
            if (entry.getValue()[0] == heroId || entry.getValue()[1] == heroId) ids.add(entry.getKey());
        }
        out.writeInt(ids.size());
        for (int id : ids) {
            int[] pair = friendships.get(id);
            writeFriend(out, pair[0] == heroId ? pair[1] : pair[0], id);
        }
        ids.clear();
        for (Map.Entry<Integer, int[]> entry : invitations.entrySet()) {
            if (entry.getValue()[1] == heroId) ids.add(entry.getKey());
        }
        out.writeInt(ids.size());
        for (int id : ids) writeFriend(out, invitations.get(id)[0], id);
        to(heroId, out);
    }

    Clan clanOf(int heroId) {
        for (Clan clan : clans.values()) {
            if (clan.roles.containsKey(heroId)) return clan;
        }
        return null;
    }

    /** Search (0), ask to join (1), create (2); the leader's and deputies' requests (3-9). */
    void clan(Hero hero, int sub, Packet in) throws IOException {
        Clan mine = clanOf(hero.id);
        int role = mine == null ? -1 : mine.roles.get(hero.id);
        if (sub == 0 || sub == 2) {
            String text = in.readUTF().trim();
            boolean taken = false;
            List<Clan> found = new ArrayList<>();
            for (Clan clan : clans.values()) {
                if (clan.name.toLowerCase().contains(text.toLowerCase())) found.add(clan);
                taken |= clan.name.equalsIgnoreCase(text);
            }
            if (sub == 0) {
                Packet out = new Packet(55);
                out.writeInt(found.size());
                for (Clan clan : found) writeClanEntry(out, clan);
                to(hero.id, out);
                return;
            }
            if (mine != null || text.isEmpty() || taken) {
                say(hero.id, mine != null ? "Bạn đã có bộ lạc" : "Tên bộ lạc không hợp lệ hoặc đã có");
                return;
            }
            mine = new Clan();
            mine.id = nextSocialId++;
            mine.name = text;
            mine.roles.put(hero.id, 0);
            mine.notice.add("Bộ lạc " + text + " được " + hero.name + " lập nên");
            clans.put(mine.id, mine);
            for (Clan other : clans.values()) other.requests.remove((Integer) hero.id);
            sendClan(mine);
            return;
        }
        int id = in.readInt();
        Integer target = mine == null ? null : mine.roles.get(id);
        if (sub == 1) {
            Clan clan = clans.get(id);
            if (clan == null || mine != null || clan.requests.contains(hero.id)) return;
            clan.requests.add(hero.id);
            say(hero.id, "Đã xin vào bộ lạc " + clan.name);
            sendClan(clan);
            return;
        }
        if (role < 0 || role > 1 || sub >= 6 && sub <= 8 && role != 0) return;
        if (sub == 3 && mine.requests.remove((Integer) id)) {
            if (hero(id) != null && clanOf(id) == null) joinClan(hero(id), mine);
            else sendClan(mine);
            return;
        }
        if (sub == 4) {
            mine.requests.remove((Integer) id);
        } else if (sub == 5) {
            if (hero(id) == null || clanOf(id) != null) {
                say(hero.id, "Không thể mời người chơi này");
                return;
            }
            if (!mine.invited.contains(id)) mine.invited.add(id);
            say(id, hero.name + " mời bạn vào bộ lạc " + mine.name + ". {TRIGGER=clan;" + mine.id + "}[#FFF600]Đồng ý{ENDTRIGGER}");
            say(hero.id, "Đã mời " + nameOf(id) + " vào bộ lạc");
            return;
        } else if (target == null || id == hero.id) {
            return;
        } else if (sub == 6 && target == 2 || sub == 7 && target == 1) {
            mine.roles.put(id, sub == 6 ? 1 : 2);
        } else if (sub == 8) {
            mine.roles.put(id, 0);
            mine.roles.put(hero.id, 1);
            mine.notice.add(nameOf(id) + " trở thành Tù trưởng");
        } else if (sub == 9 && target > role) {
            mine.roles.remove(id);
            mine.notice.add(nameOf(id) + " bị đuổi khỏi bộ lạc");
            Packet out = new Packet(54);
            out.writeBoolean(false);
            to(id, out);
        } else {
            return;
        }
        sendClan(mine);
    }

    void joinClan(Hero hero, Clan clan) throws IOException {
        if (clan.roles.size() >= clan.max) {
            say(hero.id, "Bộ lạc " + clan.name + " đã đủ người");
            return;
        }
        for (Clan other : clans.values()) other.requests.remove((Integer) hero.id);
        clan.roles.put(hero.id, 2);
        clan.notice.add(hero.name + " gia nhập bộ lạc");
        sendClan(clan);
    }

    void writeClanEntry(Packet out, Clan clan) throws IOException {
        int leader = -1;
        for (Map.Entry<Integer, Integer> entry : clan.roles.entrySet()) {
            if (entry.getValue() == 0) leader = entry.getKey();
        }
        out.writeInt(clan.id);
        out.writeUTF(clan.name);
        out.writeInt(clan.level);
        out.writeUTF(nameOf(leader));
        out.writeInt(clan.roles.size());
        out.writeInt(clan.max);
        out.writeInt(1);
        out.writeUTF("icon/263");
        out.writeInt(1);
    }

    /** The clan to its members. */
    void sendClan(Clan clan) throws IOException {
        Packet out = new Packet(54);
        out.writeBoolean(true);
        writeClanEntry(out, clan);
        out.writeLong(clan.fund);
        out.writeLong(clan.fund2);
        out.writeInt(clan.roles.size());
        for (Map.Entry<Integer, Integer> entry : clan.roles.entrySet()) {
            out.writeInt(entry.getKey());
            out.writeUTF(nameOf(entry.getKey()));
            out.writeByte(entry.getValue());
            out.writeInt(levelOf(entry.getKey()));
            out.writeInt(0);
            out.writeUTF(avatar(entry.getKey()));
        }
        out.writeInt(clan.requests.size());
        for (int id : clan.requests) {
            out.writeInt(id);
            out.writeUTF(nameOf(id));
            out.writeInt(levelOf(id));
            out.writeUTF(avatar(id));
        }
        writeItems(out, clan.chest);
        out.writeInt(clan.notice.size());
        for (String line : clan.notice) out.writeUTF(line);
        for (int member : clan.roles.keySet()) to(member, out);
    }

    Trade tradeOf(int heroId) {
        for (Trade trade : trades) {
            if (trade.heroes[0] == heroId || trade.heroes[1] == heroId) return trade;
        }
        return null;
    }

    /** Open (0) with a player on the same map, lock (1) the own offer, accept (2), cancel (3). */
    void trade(Hero hero, int sub, Packet in) throws IOException {
        Trade trade = tradeOf(hero.id);
        if (sub == 0) {
            Hero other = hero(in.readInt());
            if (trade != null || other == null || other == hero || tradeOf(other.id) != null || other.map != hero.map) {
                say(hero.id, "Không thể tặng quà lúc này");
                return;
            }
            trade = new Trade();
            trade.heroes[0] = hero.id;
            trade.heroes[1] = other.id;
            trades.add(trade);
            sendTrade(trade);
            return;
        }
        if (trade == null) return;
        int me = trade.side(hero.id);
        if (sub == 1) {
            int gold = in.readInt();
            int[] pairs = readInts(in);
            List<Integer> items = chosen(hero, pairs);
            if (trade.locked[me] || items == null || pairs.length > 24 || gold < 0 || gold > 50_000_000 || gold > bags.get(hero).gold) {
                say(hero.id, "Không đủ vàng hoặc vật phẩm để khóa");
            } else {
                trade.gold[me] = gold;
                trade.items.get(me).addAll(items);
                trade.locked[me] = true;
            }
        } else if (sub == 2 && trade.locked[0] && trade.locked[1]) {
            trade.accepted[me] = true;
            if (trade.accepted[0] && trade.accepted[1]) {
                finishTrade(trade);
                return;
            }
        } else if (sub == 3) {
            closeTrade(trade);
            say(trade.heroes[1 - me], hero.name + " đã hủy giao dịch");
            return;
        }
        sendTrade(trade);
    }

    void closeTrade(Trade trade) throws IOException {
        trades.remove(trade);
        Packet out = new Packet(56);
        out.writeByte(0);
        for (int id : trade.heroes) to(id, out);
    }

    /** Each side's gold and items go to the other, if both still have them. */
    void finishTrade(Trade trade) throws IOException {
        Hero[] sides = {hero(trade.heroes[0]), hero(trade.heroes[1])};
        Bag bag0 = bags.get(sides[0]), bag1 = bags.get(sides[1]);
        closeTrade(trade);
        if (!holds(sides[0], trade.items.get(0)) || !holds(sides[1], trade.items.get(1))
                || bag0.gold < trade.gold[0] || bag1.gold < trade.gold[1]) {
            for (Hero side : sides) say(side.id, "Giao dịch thất bại");
            return;
        }
        takeUnits(sides[0], trade.items.get(0));
        takeUnits(sides[1], trade.items.get(1));
        giveUnits(sides[0], trade.items.get(1));
        giveUnits(sides[1], trade.items.get(0));
        bag0.gold += trade.gold[1] - trade.gold[0];
        bag1.gold += trade.gold[0] - trade.gold[1];
        for (Hero side : sides) {
            sendBag(side);
            say(side.id, "Tặng quà thành công");
        }
    }

    void sendTrade(Trade trade) throws IOException {
        for (int side = 0; side < 2; side++) {
            int partner = trade.heroes[1 - side];
            Packet out = new Packet(56);
            out.writeByte(1);
            out.writeInt(partner);
            out.writeUTF(nameOf(partner));
            out.writeInt(levelOf(partner));
            out.writeUTF(avatar(partner));
            for (int s : new int[]{side, 1 - side}) {
                out.writeInt(trade.gold[s]);
                out.writeBoolean(trade.locked[s]);
                out.writeBoolean(trade.accepted[s]);
                writeItems(out, trade.items.get(s));
            }
            to(trade.heroes[side], out);
        }
    }

    /**
     * A player's info: its equipment and stats, the title worn (the first owned) and the titles, the
     * pet out and the pets in the kennel; no outfits, masks or backs are kept here, so those are empty.
     */
    void sendInfo(Hero hero, int id) throws IOException {
        Hero other = hero(id);
        if (other == null) return;
        Packet out = new Packet(59);
        out.writeInt(other.id);
        out.writeUTF(other.name);
        out.writeInt(other.level);
        out.writeUTF(avatar(other.id));
        out.writeUTF("default");
        String[] stats = {"HP: " + other.hp + "/" + other.maxHp, "Vũ khí: " + KINDS[kind(other.id)]};
        Bag bag = bags.get(other);
        List<Integer> worn = new ArrayList<>();
        for (Ware ware : bag.equipment) if (ware != null) worn.add(ware.template);
        List<Ware> titles = new ArrayList<>();
        for (int title : progresses.get(other).titles) titles.add(new Ware(title, title, 1));
        for (int i = 0; i < 6; i++) {
            writeMaybe(out, i == 2 && !titles.isEmpty() ? titles.get(0) : i == 4 ? bag.pet : null);
            if (i == 0) {
                writeItems(out, worn);
            } else {
                List<Ware> owned = i == 2 ? titles : i == 4 ? bag.pets : List.of();
                out.writeInt(owned.size());
                for (Ware ware : owned) writeThing(out, ware.id, ware.template, ware.quantity);
            }
            out.writeInt(i == 0 ? stats.length : 0);
            for (int j = 0; i == 0 && j < stats.length; j++) out.writeUTF(stats[j]);
        }
        to(hero.id, out);
    }

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings

    /** A character's progress in the quest, rank, reward, event, title, crafting and setting popups. */
    static class Progress {
        int step, points, wheelIndex, titleRoom, craftTab = -1, currency;
        boolean offered, hideTitle, hidePlayers, locked;
        String password;
        long dayEnd, vipEnd, vipGift;
        /** The daily quests: {index in the pool, 1 once claimed}; a quest's id is its place here. */
        final List<int[]> daily = new ArrayList<>();
        final Set<Integer> diligence = new HashSet<>(), achievements = new HashSet<>(), packs = new HashSet<>();
        final Set<String> welfare = new HashSet<>(), codes = new LinkedHashSet<>();
        final List<Integer> titles = new ArrayList<>();
        /** The open crafting tab's slots, and the stones socketed in its equipment. */
        Ware[] craft = new Ware[0];
        final List<Ware> stones = new ArrayList<>();
        final int[] shortcut = {0, 1, 2, 3, 4, 5};
    }

    /** A consignment listing. */
    static class Listing {
        int id, seller;
        String sellerName;
        Ware ware;
        long price, end;
    }

    /** progress.json's templates and categories join items.json's; its traders' listings go up. */
    {
        List<JsonValue> added = new ArrayList<>();
        for (JsonValue template : progress.get("items")) added.add(template);
        for (JsonValue template : added) items.get("items").addChild(template.name, template);
        added.clear();
        for (JsonValue kind : progress.get("categories")) added.add(kind);
        for (JsonValue kind : added) items.get("categories").addChild(kind);
        for (JsonValue trader : progress.get("consignment")) {
            Listing listing = new Listing();
            listing.id = nextId++;
            listing.seller = -1;
            listing.sellerName = trader.getString(0);
            listing.ware = made(trader.getInt(1), 1);
            listing.price = trader.getLong(2);
            listing.end = System.currentTimeMillis() + trader.getLong(3) * 3_600_000L;
            listings.add(listing);
        }
    }

    /** A character comes in: its progress starts, and what the popups show without asking is sent. */
    void joinedProgress(Connection connection, Hero hero) throws IOException {
        Progress p = new Progress();
        progresses.put(hero, p);
        for (JsonValue title : progress.get("titles").get("start")) p.titles.add(title.asInt());
        p.titleRoom = progress.get("titles").getInt("room");
        newDay(p);
        sendQuest(connection, hero, p);
        sendDaily(connection, hero, p);
        sendAchievements(connection, hero, p);
        Packet out = new Packet(63);
        out.writeInt(progress.get("rankings").size);
        for (JsonValue ranking : progress.get("rankings")) {
            out.writeInt(ranking.getInt("id"));
            out.writeUTF(ranking.getString("title"));
            out.writeUTF(ranking.getString("icon"));
            out.writeUTF(ranking.getString("label"));
        }
        send(connection, out);
        sendWelfare(connection, hero, p);
        sendTitles(connection, p);
        sendHandbook(connection);
        sendShop(connection, false, 0);
        out = new Packet(78);
        out.writeByte(0);
        out.writeInt(progress.get("cards").size);
        for (JsonValue card : progress.get("cards")) {
            out.writeInt(card.getInt(0));
            out.writeUTF(card.getString(1));
            out.writeUTF(card.getString(2));
            out.writeInt(card.getInt(3));
            out.writeUTF(card.getString(4));
        }
        send(connection, out);
        sendMaps(connection);
        sendPassword(connection, p, false);
    }

    void progress(Connection connection, int cmd, Packet in) throws IOException {
        Hero hero = heroes.get(connection);
        Progress p = hero == null ? null : progresses.get(hero);
        if (p == null) return;
        Bag bag = bags.get(hero);
        switch (cmd) {
            case 80: sendQuest(connection, hero, p); sendAchievements(connection, hero, p); break;
            case 81: changeDaily(p, bag, in.readInt()); break;
            case 82: claimDaily(connection, p, bag, in.readInt()); break;
            case 83: takeDaily(connection, p); break;
            case 84: claimDiligence(connection, p, bag, in.readInt()); break;
            case 85: claimAchievement(connection, hero, p, in.readInt()); return;
            case 86: sendRankPage(connection, hero, in.readInt(), in.readInt()); return;
            case 87: sendOtherRank(connection, hero, in.readInt(), false); return;
            case 88: claimWelfare(connection, hero, p, in.readInt(), in.readInt()); return;
            case 89: giftCode(connection, hero, p, in.readUTF()); return;
            case 90: sendWheel(connection, p); return;
            case 91: spin(connection, hero, p, in.readInt()); return;
            case 92: sendCombo(connection, p); return;
            case 93: buyPack(connection, hero, p, in.readInt(), in.readInt()); return;
            case 94: titles(connection, hero, p, in); return;
            case 95: shopBuy(connection, hero, in.readInt(), in.readInt(), in.readInt(), in.readInt()); return;
            case 96: consignment(connection, hero, in); return;
            case 97: acceptOffer(connection, hero, p, in.readByte()); return;
            case 98: vipOption(connection, hero, p, in.readInt()); return;
            case 99: recharge(connection, hero, in); return;
            case 100: crafting(connection, hero, p, in.readInt()); return;
            case 101: p.currency = in.readInt(); sendCrafting(connection, p, false, (byte) -1, ""); return;
            case 102: craftSlot(connection, hero, p, in); return;
            case 103: shortcut(connection, p, in.readInt(), in.readInt()); tutorial(connection, hero, 5, 5); return;
            case 104: settings(connection, p, in); return;
        }
        sendDaily(connection, hero, p);
    }

    /** The bag changed: it is sent, and what counts the bag's items (the quests, achievements). */
    void changed(Connection connection, Hero hero) throws IOException {
        sendBag(connection, hero);
        sendQuest(connection, hero, progresses.get(hero));
        sendDaily(connection, hero, progresses.get(hero));
        sendAchievements(connection, hero, progresses.get(hero));
    }

    /** How many of this template the bag holds. */
    static int count(Bag bag, int template) {
        int n = 0;
        for (Ware ware : bag.bag) if (ware != null && ware.template == template) n += ware.quantity;
        return n;
    }

    /** How many of this template the places can still take. */
    int room(Ware[] places, int template) {
        int stack = template(template).getInt("stack", 1), room = 0;
        for (Ware ware : places) room += ware == null ? stack : ware.template == template ? stack - ware.quantity : 0;
        return room;
    }

    /** Gives these [template, count] pairs, all or (when the bag has no room for one) none. */
    boolean give(Bag bag, JsonValue rewards) {
        int free = 0;
        for (Ware ware : bag.bag) if (ware == null) free++;
        for (JsonValue reward : rewards) if (room(bag.bag, reward.getInt(0)) < reward.getInt(1)) return false;
        if (free < rewards.size) return false;
        for (JsonValue reward : rewards) add(bag.bag, reward.getInt(0), reward.getInt(1));
        return true;
    }

    /** An item: id, template, name, icon, count. */
    void writeThing(Packet out, int id, int template, int count) throws IOException {
        JsonValue def = template(template);
        out.writeInt(id);
        out.writeInt(template);
        out.writeUTF(def.getString("name"));
        out.writeUTF(def.getString("icon", "icon/" + template));
        out.writeInt(count);
    }

    void writeRewards(Packet out, JsonValue rewards) throws IOException {
        out.writeInt(rewards.size);
        for (JsonValue reward : rewards) writeThing(out, reward.getInt(0), reward.getInt(0), reward.getInt(1));
    }

    void writeMaybe(Packet out, Ware ware) throws IOException {
        out.writeBoolean(ware != null);
        if (ware != null) writeThing(out, ware.id, ware.template, ware.quantity);
    }

    /** The main quest; a step just finished offers its reward once (82), accepting it moves on (97). */
    void sendQuest(Connection connection, Hero hero, Progress p) throws IOException {
        JsonValue quest = progress.get("quest"), steps = quest.get("steps");
        JsonValue step = p.step < steps.size ? steps.get(p.step) : null;
        int done = step == null ? 0 : Math.min(count(bags.get(hero), step.getInt("template")), step.getInt("target"));
        Packet out = new Packet(60);
        out.writeUTF(quest.getString("title"));
        out.writeUTF(quest.getString("intro"));
        out.writeInt(p.step);
        out.writeInt(done);
        out.writeInt(steps.size);
        for (int i = 0; i < steps.size; i++) {
            out.writeInt(i);
            out.writeUTF(steps.get(i).getString("name"));
            out.writeUTF(steps.get(i).getString("description"));
            out.writeInt(steps.get(i).getInt("target"));
        }
        writeRewards(out, quest.get("rewards"));
        send(connection, out);
        if (step != null && done >= step.getInt("target") && !p.offered) {
            p.offered = true;
            out = new Packet(82);
            out.writeByte(1);
            out.writeByte(0);
            out.writeUTF("Hoàn thành \"" + step.getString("name") + "\". Nhận phần thưởng?");
            send(connection, out);
        }
    }

    void acceptOffer(Connection connection, Hero hero, Progress p, byte type) throws IOException {
        JsonValue quest = progress.get("quest"), steps = quest.get("steps");
        if (type != 0 || p.step >= steps.size) return;
        JsonValue step = steps.get(p.step);
        if (count(bags.get(hero), step.getInt("template")) < step.getInt("target")) return;
        if (!give(bags.get(hero), quest.get("rewards"))) {
            show(connection, 0, "Hành trang đã đầy.");
            return;
        }
        p.step++;
        p.offered = false;
        sendQuest(connection, hero, p);
        changed(connection, hero);
    }

    /** A new day: a new set of daily quests (the pool's first ones not yet taken, at random). */
    void newDay(Progress p) {
        JsonValue daily = progress.get("daily");
        p.daily.clear();
        for (int i = 0; i < daily.getInt("count"); i++) p.daily.add(new int[]{unusedDaily(p), 0});
        p.dayEnd = System.currentTimeMillis() + daily.getLong("hours") * 3_600_000L;
    }

    /** A quest of the pool not among today's (-1 when all are). */
    int unusedDaily(Progress p) {
        List<Integer> left = new ArrayList<>();
        for (int i = 0; i < progress.get("daily").get("pool").size; i++) left.add(i);
        for (int[] quest : p.daily) left.remove((Integer) quest[0]);
        return left.isEmpty() ? -1 : left.get(random.nextInt(left.size()));
    }

    /** A daily quest's count so far, at most its target. */
    int dailyDone(Bag bag, int[] quest) {
        JsonValue def = progress.get("daily").get("pool").get(quest[0]);
        return Math.min(count(bag, def.getInt("template")), def.getInt("target"));
    }

    void sendDaily(Connection connection, Hero hero, Progress p) throws IOException {
        if (System.currentTimeMillis() > p.dayEnd) newDay(p);
        JsonValue daily = progress.get("daily");
        Bag bag = bags.get(hero);
        Packet out = new Packet(61);
        out.writeInt(p.points);
        out.writeLong(p.dayEnd);
        out.writeInt(p.daily.size());
        for (int i = 0; i < p.daily.size(); i++) {
            JsonValue def = daily.get("pool").get(p.daily.get(i)[0]);
            out.writeInt(i);
            out.writeUTF(def.getString("text"));
            out.writeInt(dailyDone(bag, p.daily.get(i)));
            out.writeInt(def.getInt("target"));
            out.writeBoolean(p.daily.get(i)[1] == 1);
            writeRewards(out, daily.get("rewards"));
        }
        JsonValue diligence = daily.get("diligence");
        out.writeInt(diligence.size);
        for (int i = 0; i < diligence.size; i++) {
            out.writeInt(i);
            out.writeInt(diligence.get(i).getInt(0));
            out.writeBoolean(p.diligence.contains(i));
            out.writeBoolean(true);
            writeThing(out, i, diligence.get(i).getInt(1), diligence.get(i).getInt(2));
        }
        send(connection, out);
    }

    void changeDaily(Progress p, Bag bag, int id) {
        if (id < 0 || id >= p.daily.size() || p.daily.get(id)[1] == 1) return;
        int other = unusedDaily(p);
        JsonValue def = progress.get("daily").get("pool").get(p.daily.get(id)[0]);
        if (other >= 0 && dailyDone(bag, p.daily.get(id)) < def.getInt("target")) p.daily.get(id)[0] = other;
    }

    void claimDaily(Connection connection, Progress p, Bag bag, int id) throws IOException {
        if (id < 0 || id >= p.daily.size() || p.daily.get(id)[1] == 1) return;
        JsonValue daily = progress.get("daily"), def = daily.get("pool").get(p.daily.get(id)[0]);
        if (dailyDone(bag, p.daily.get(id)) < def.getInt("target")) return;
        if (!give(bag, daily.get("rewards"))) {
            show(connection, 0, "Hành trang đã đầy.");
            return;
        }
        p.daily.get(id)[1] = 1;
        p.points += daily.getInt("points");
        changed(connection, heroes.get(connection));
    }

    /** A new daily quest, once every quest of the day is claimed and the pool has one left. */
    void takeDaily(Connection connection, Progress p) throws IOException {
        for (int[] quest : p.daily) {
            if (quest[1] == 0) {
                show(connection, 0, "Hãy hoàn thành nhiệm vụ đang có.");
                return;
            }
        }
        int next = unusedDaily(p);
        if (next < 0) show(connection, 0, "Hôm nay đã hết nhiệm vụ.");
        else p.daily.add(new int[]{next, 0});
    }

    void claimDiligence(Connection connection, Progress p, Bag bag, int id) throws IOException {
        JsonValue diligence = progress.get("daily").get("diligence");
        if (id < 0 || id >= diligence.size || p.diligence.contains(id) || p.points < diligence.get(id).getInt(0)) return;
        JsonValue reward = new JsonValue(JsonValue.ValueType.array);
        reward.addChild(new JsonValue(JsonValue.ValueType.array));
        reward.child.addChild(new JsonValue(diligence.get(id).getInt(1)));
        reward.child.addChild(new JsonValue(diligence.get(id).getInt(2)));
        if (!give(bag, reward)) {
            show(connection, 0, "Hành trang đã đầy.");
            return;
        }
        p.diligence.add(id);
        changed(connection, heroes.get(connection));
    }

    /** An achievement's status: 2 claimed, 1 reached, 0 not yet. */
    byte achievement(Progress p, Bag bag, int id) {
        JsonValue def = progress.get("achievements").get(id);
        return (byte) (p.achievements.contains(id) ? 2 : count(bag, def.getInt("template")) >= def.getInt("total") ? 1 : 0);
    }

    void sendAchievements(Connection connection, Hero hero, Progress p) throws IOException {
        JsonValue achievements = progress.get("achievements");
        Bag bag = bags.get(hero);
        Packet out = new Packet(62);
        out.writeInt(achievements.size);
        for (int i = 0; i < achievements.size; i++) {
            JsonValue def = achievements.get(i);
            out.writeInt(i);
            out.writeUTF(def.getString("name"));
            out.writeUTF(def.getString("description"));
            out.writeInt(Math.min(count(bag, def.getInt("template")), def.getInt("total")));
            out.writeInt(def.getInt("total"));
            out.writeByte(achievement(p, bag, i));
            writeRewards(out, def.get("rewards"));
        }
        send(connection, out);
    }

    void claimAchievement(Connection connection, Hero hero, Progress p, int id) throws IOException {
        if (id < 0 || id >= progress.get("achievements").size || achievement(p, bags.get(hero), id) != 1) return;
        if (!give(bags.get(hero), progress.get("achievements").get(id).get("rewards"))) {
            show(connection, 0, "Hành trang đã đầy.");
            return;
        }
        p.achievements.add(id);
        sendAchievements(connection, hero, p);
        changed(connection, hero);
    }

    /**
     * A ranking's rows, best first: {player id (a rival's is negative), name, value, class} of the
     * characters playing and of progress.json's rivals, by gold, bag items or coins.
     */
    List<Object[]> ranked(JsonValue ranking) {
        String by = ranking.getString("by");
        List<Object[]> rows = new ArrayList<>();
        for (Hero hero : heroes.values()) {
            Bag bag = bags.get(hero);
            if (bag == null) continue;
            int items = 0;
            for (Ware ware : bag.bag) if (ware != null) items++;
            long value = by.equals("gold") ? bag.gold : by.equals("coins") ? bag.coins : items;
            rows.add(new Object[]{hero.id, hero.name, value, KINDS[kind(hero.id)]});
        }
        JsonValue rivals = progress.get("rivals");
        for (int i = 0; i < rivals.size; i++) {
            JsonValue rival = rivals.get(i);
            long value = rival.getLong(by.equals("gold") ? 1 : by.equals("items") ? 2 : 3);
            rows.add(new Object[]{-1 - i, rival.getString(0), value, KINDS[i % KINDS.length]});
        }
        rows.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
        return rows;
    }

    JsonValue ranking(int id) {
        for (JsonValue ranking : progress.get("rankings")) if (ranking.getInt("id") == id) return ranking;
        return null;
    }

    /** The rows from..to of a ranking, then the character's own row. */
    void writeRows(Packet out, Hero hero, List<Object[]> rows, int from, int to) throws IOException {
        to = Math.min(to, rows.size());
        out.writeInt(Math.max(0, to - from));
        int own = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (i >= from && i < to) writeRow(out, i + 1, rows.get(i));
            if ((Integer) rows.get(i)[0] == hero.id) own = i;
        }
        out.writeBoolean(own >= 0);
        if (own >= 0) writeRow(out, own + 1, rows.get(own));
    }

    void writeRow(Packet out, int rank, Object[] row) throws IOException {
        out.writeInt(rank);
        out.writeInt((Integer) row[0]);
        out.writeUTF((String) row[1]);
        out.writeUTF(String.valueOf(row[2]));
        out.writeUTF((String) row[3]);
    }

    /** A page of ten rows of a ranking of the rank popup. */
    void sendRankPage(Connection connection, Hero hero, int id, int page) throws IOException {
        JsonValue ranking = ranking(id);
        if (ranking == null || page < 0) return;
        Packet out = new Packet(64);
        out.writeInt(id);
        out.writeInt(page);
        writeRows(out, hero, ranked(ranking), page * 10, page * 10 + 10);
        send(connection, out);
    }

    /** The other rank popup's ranking (its first twenty rows); open shows the popup. */
    void sendOtherRank(Connection connection, Hero hero, int id, boolean open) throws IOException {
        // the client asks with the id of the last one it got (0 before any): the weekly one then
        JsonValue ranking = ranking(id == 0 ? 3 : id);
        if (ranking == null) return;
        Packet out = new Packet(65);
        out.writeInt(id);
        out.writeUTF(ranking.getString("label"));
        writeRows(out, hero, ranked(ranking), 0, 20);
        out.writeBoolean(open);
        send(connection, out);
    }

    /** A welfare reward's status: 2 claimed, 1 claimable (the bag holds at least "need" things), 0 not yet. */
    byte welfare(Progress p, Bag bag, JsonValue category, JsonValue reward) {
        if (p.welfare.contains(category.getInt("id") + "/" + reward.getInt("id"))) return 2;
        int things = 0;
        for (Ware ware : bag.bag) if (ware != null) things++;
        return (byte) (things >= reward.getInt("need") ? 1 : 0);
    }

    void sendWelfare(Connection connection, Hero hero, Progress p) throws IOException {
        Bag bag = bags.get(hero);
        Packet out = new Packet(66);
        out.writeInt(progress.get("welfare").size);
        for (JsonValue category : progress.get("welfare")) {
            out.writeInt(category.getInt("id"));
            out.writeUTF(category.getString("title"));
            out.writeUTF(category.getString("icon"));
            out.writeInt(category.get("rewards").size);
            for (JsonValue reward : category.get("rewards")) {
                out.writeInt(reward.getInt("id"));
                out.writeUTF(reward.getString("title"));
                out.writeByte(welfare(p, bag, category, reward));
                writeRewards(out, reward.get("items"));
            }
        }
        out.writeUTF(p.codes.isEmpty() ? "" : "Đã dùng: " + String.join(", ", p.codes));
        send(connection, out);
    }

    void claimWelfare(Connection connection, Hero hero, Progress p, int categoryId, int rewardId) throws IOException {
        for (JsonValue category : progress.get("welfare")) {
            for (JsonValue reward : category.get("rewards")) {
                if (category.getInt("id") != categoryId || reward.getInt("id") != rewardId) continue;
                if (welfare(p, bags.get(hero), category, reward) != 1) return;
                if (!give(bags.get(hero), reward.get("items"))) {
                    show(connection, 0, "Hành trang đã đầy.");
                    return;
                }
                p.welfare.add(categoryId + "/" + rewardId);
                show(connection, 0, "Đã nhận " + reward.getString("title") + ".");
                sendWelfare(connection, hero, p);
                changed(connection, hero);
            }
        }
    }

    /** A gift code gives its items once; an empty, unknown or used code is refused. */
    void giftCode(Connection connection, Hero hero, Progress p, String code) throws IOException {
        code = code.trim().toUpperCase();
        JsonValue gift = progress.get("giftCodes").get(code);
        String refused = code.isEmpty() ? "Hãy nhập mã quà tặng." : gift == null ? "Mã quà tặng không đúng."
                : p.codes.contains(code) ? "Mã quà tặng này đã được dùng."
                : !give(bags.get(hero), gift) ? "Hành trang đã đầy." : null;
        if (refused != null) {
            show(connection, 0, refused);
            return;
        }
        p.codes.add(code);
        show(connection, 0, "Đã nhận quà của mã " + code + ".");
        sendWelfare(connection, hero, p);
        changed(connection, hero);
    }

    void sendWheel(Connection connection, Progress p) throws IOException {
        Packet out = new Packet(68);
        writeRewards(out, progress.get("wheel"));
        out.writeInt(p.wheelIndex);
        send(connection, out);
    }

    /** Spins the wheel once (1 coin) or ten times (10 coins); each spin wins the item it stops at. */
    void spin(Connection connection, Hero hero, Progress p, int type) throws IOException {
        int spins = type == 1 ? 10 : 1;
        Bag bag = bags.get(hero);
        JsonValue wheel = progress.get("wheel");
        if (bag.coins < spins) {
            show(connection, 0, "Cần " + spins + " Đồng xu may mắn để quay.");
            return;
        }
        JsonValue won = new JsonValue(JsonValue.ValueType.array);
        for (int i = 0; i < spins; i++) {
            p.wheelIndex = random.nextInt(wheel.size);
            JsonValue prize = new JsonValue(JsonValue.ValueType.array);
            prize.addChild(new JsonValue(wheel.get(p.wheelIndex).getInt(0)));
            prize.addChild(new JsonValue(wheel.get(p.wheelIndex).getInt(1)));
            won.addChild(prize);
        }
        if (!give(bag, won)) {
            show(connection, 0, "Hành trang đã đầy.");
            return;
        }
        bag.coins -= spins;
        sendWheel(connection, p);
        Packet out = new Packet(82);
        out.writeByte(0);
        writeRewards(out, won);
        send(connection, out);
        changed(connection, hero);
    }

    void sendCombo(Connection connection, Progress p) throws IOException {
        JsonValue combo = progress.get("combo"), packs = combo.get("packs");
        Packet out = new Packet(69);
        out.writeUTF(combo.getString("title"));
        out.writeInt(0);
        out.writeInt(packs.size);
        for (int i = 0; i < packs.size; i++) {
            out.writeUTF(packs.get(i).getString("name"));
            out.writeInt(packs.get(i).getInt("price"));
            out.writeBoolean(!p.packs.contains(i));
            out.writeUTF("ui/147");
            writeRewards(out, packs.get(i).get("items"));
        }
        send(connection, out);
    }

    /** A combo pack, once each, for its price in gold. */
    void buyPack(Connection connection, Hero hero, Progress p, int group, int index) throws IOException {
        JsonValue packs = progress.get("combo").get("packs");
        if (group != 0 || index < 0 || index >= packs.size || p.packs.contains(index)) return;
        Bag bag = bags.get(hero);
        JsonValue pack = packs.get(index);
        if (bag.gold < pack.getInt("price")) {
            show(connection, 0, "Không đủ vàng.");
            return;
        }
        if (!give(bag, pack.get("items"))) {
            show(connection, 0, "Hành trang đã đầy.");
            return;
        }
        bag.gold -= pack.getInt("price");
        p.packs.add(index);
        show(connection, 0, "Đã mua " + pack.getString("name") + ".");
        sendCombo(connection, p);
        changed(connection, hero);
    }

    /** The titles: the first owned is worn; the room shows its empty places too. */
    void sendTitles(Connection connection, Progress p) throws IOException {
        Packet out = new Packet(71);
        Ware worn = p.titles.isEmpty() ? null : new Ware(p.titles.get(0), p.titles.get(0), 1);
        writeMaybe(out, worn);
        out.writeInt(p.titleRoom);
        for (int i = 0; i < p.titleRoom; i++) writeMaybe(out, i < p.titles.size() ? new Ware(p.titles.get(i), p.titles.get(i), 1) : null);
        out.writeInt(worn == null ? 0 : 1);
        if (worn != null) out.writeUTF(template(worn.template).getString("bonus", ""));
        out.writeBoolean(p.hideTitle);
        send(connection, out);
    }

    /** 0 hides the title (or shows it), 1 buys three more places for progress.json's cost. */
    void titles(Connection connection, Hero hero, Progress p, Packet in) throws IOException {
        if (in.readByte() == 0) {
            p.hideTitle = in.readBoolean();
        } else {
            long cost = progress.get("titles").getLong("expandCost");
            if (bags.get(hero).gold < cost) {
                show(connection, 0, "Cần " + cost + " vàng để mở rộng.");
                return;
            }
            bags.get(hero).gold -= cost;
            p.titleRoom += 3;
            changed(connection, hero);
        }
        sendTitles(connection, p);
    }

    void sendHandbook(Connection connection) throws IOException {
        JsonValue handbook = progress.get("handbook");
        Packet out = new Packet(72);
        out.writeInt(handbook.size);
        for (int i = 0; i < handbook.size; i++) {
            JsonValue category = handbook.get(i);
            out.writeInt(i);
            out.writeUTF(category.getString("name"));
            out.writeUTF(category.getString("icon"));
            out.writeInt(category.get("entries").size);
            for (int j = 0; j < category.get("entries").size; j++) {
                JsonValue entry = category.get("entries").get(j);
                out.writeInt(j);
                out.writeUTF(entry.getString("name"));
                // the text is a layout (as the class descriptions'): the words, then a slot per item
                StringBuilder layout = new StringBuilder("{\"childrens\":[{\"type\":\"label\",\"typeChild\":1,\"properties\":{\"text\":\""
                        + entry.getString("text") + "\",\"wrap\":true,\"font\":2,\"fontSize\":24},\"cell\":{\"width\":700,\"row\":true}}");
                for (int k = 0; k < entry.get("items").size; k++) {
                    layout.append(",{\"type\":\"slotitem\",\"typeChild\":1,\"properties\":{\"itemId\":").append(k).append("},\"cell\":{\"size\":[104,104]}}");
                }
                out.writeUTF(layout.append("]}").toString());
                out.writeInt(entry.get("items").size);
                for (JsonValue item : entry.get("items")) writeThing(out, item.asInt(), item.asInt(), 1);
            }
        }
        send(connection, out);
    }

    /** The shop (type 0, 3 as the storekeeper's, or 2 as the clan's): its categories, each deal (template, slot, price) for gold. */
    void sendShop(Connection connection, boolean open, int type) throws IOException {
        JsonValue shop = progress.get("shop");
        Packet out = new Packet(73);
        out.writeBoolean(open);
        out.writeByte(type);
        out.writeUTF(shop.getString("title"));
        out.writeInt(shop.get("categories").size);
        for (JsonValue category : shop.get("categories")) {
            out.writeUTF(category.getString("name"));
            out.writeUTF(category.getString("icon"));
            out.writeInt(category.get("deals").size);
            for (JsonValue deal : category.get("deals")) {
                out.writeInt(deal.getInt(1));
                out.writeInt(deal.getInt(2));
                out.writeUTF("ui/147");
                writeThing(out, deal.getInt(1), deal.getInt(0), 1);
            }
        }
        send(connection, out);
    }

    /** count of the shop deal in this slot (its template checked): the items in, the price out. */
    void shopBuy(Connection connection, Hero hero, int template, int type, int slot, int count) throws IOException {
        for (JsonValue category : progress.get("shop").get("categories")) {
            for (JsonValue deal : category.get("deals")) {
                if (type != 0 && type != 2 && type != 3 || deal.getInt(1) != slot || deal.getInt(0) != template || count < 1) continue;
                Bag bag = bags.get(hero);
                long price = (long) deal.getInt(2) * count;
                String refused = bag.gold < price ? "Không đủ vàng." : room(bag.bag, template) < count ? "Hành trang đã đầy." : null;
                if (refused != null) {
                    show(connection, 0, refused);
                    return;
                }
                add(bag.bag, template, count);
                bag.gold -= price;
                show(connection, 0, "Đã mua " + count + " " + template(template).getString("name") + ".");
                changed(connection, hero);
                return;
            }
        }
    }

    /** 0 the listings, 1 buy one (its price goes to its seller), 2 take one's own down. */
    void consignment(Connection connection, Hero hero, Packet in) throws IOException {
        byte what = in.readByte();
        listings.removeIf(listing -> listing.end < System.currentTimeMillis());
        Listing listing = null;
        if (what != 0) {
            int id = in.readInt();
            for (Listing one : listings) if (one.id == id) listing = one;
            if (listing == null) return;
            Bag bag = bags.get(hero);
            String refused = what == 1 && listing.seller == hero.id ? "Không thể mua hàng của chính mình."
                    : what == 2 && listing.seller != hero.id ? "Đây không phải hàng của bạn."
                    : what == 1 && bag.gold < listing.price ? "Không đủ vàng."
                    : room(bag.bag, listing.ware.template) < listing.ware.quantity ? "Hành trang đã đầy." : null;
            if (refused != null) {
                show(connection, 0, refused);
                return;
            }
            if (what == 1) {
                bag.gold -= listing.price;
                Hero seller = hero(listing.seller);
                if (seller != null && bags.containsKey(seller)) bags.get(seller).gold += listing.price;
            }
            add(bag.bag, listing.ware.template, listing.ware.quantity);
            listings.remove(listing);
            changed(connection, hero);
        }
        Packet out = new Packet(74);
        out.writeInt(listings.size());
        for (Listing one : listings) {
            out.writeInt(one.id);
            out.writeUTF(one.sellerName);
            out.writeLong(one.end);
            out.writeLong(one.price);
            writeThing(out, one.id, one.ware.template, one.ware.quantity);
        }
        send(connection, out);
    }

    /** VIP's options (an NPC's "vip" opens the popup). */
    void sendVip(Connection connection, Progress p) throws IOException {
        Packet out = new Packet(75);
        out.writeLong(p.vipEnd);
        out.writeInt(progress.get("vip").size);
        for (JsonValue option : progress.get("vip")) out.writeUTF(option.getString(0));
        send(connection, out);
    }

    /** An option that adds days for gold, or the day's gift while VIP lasts. */
    void vipOption(Connection connection, Hero hero, Progress p, int index) throws IOException {
        JsonValue vip = progress.get("vip");
        if (index < 0 || index >= vip.size) return;
        JsonValue option = vip.get(index);
        Bag bag = bags.get(hero);
        long now = System.currentTimeMillis(), today = now / 86_400_000L;
        if (option.getInt(2) > 0) {
            if (bag.gold < option.getLong(1)) {
                show(connection, 0, "Không đủ vàng.");
                return;
            }
            bag.gold -= option.getLong(1);
            p.vipEnd = Math.max(now, p.vipEnd) + option.getInt(2) * 86_400_000L;
            show(connection, 0, "VIP được gia hạn " + option.getInt(2) + " ngày.");
        } else {
            JsonValue gift = new JsonValue(JsonValue.ValueType.array);
            gift.addChild(new JsonValue(JsonValue.ValueType.array));
            gift.child.addChild(new JsonValue(option.getInt(3)));
            gift.child.addChild(new JsonValue(option.getInt(4)));
            String refused = p.vipEnd < now ? "Chỉ dành cho VIP." : p.vipGift == today ? "Hôm nay đã nhận quà VIP."
                    : !give(bag, gift) ? "Hành trang đã đầy." : null;
            if (refused != null) {
                show(connection, 0, refused);
                return;
            }
            p.vipGift = today;
            show(connection, 0, "Đã nhận quà VIP.");
        }
        sendVip(connection, p);
        changed(connection, hero);
    }

    /** 0 a card: the billing stand-in answers unpaid, so nothing is given; 1 the store's context. */
    void recharge(Connection connection, Hero hero, Packet in) throws IOException {
        if (in.readByte() == 0) {
            int id = in.readInt();
            for (JsonValue card : progress.get("cards")) {
                if (card.getInt(0) == id) show(connection, 0, card.getString(1) + ": chưa thanh toán, chưa nạp được.");
            }
            return;
        }
        Packet out = new Packet(78);
        out.writeByte(1);
        out.writeUTF(strings.get("server"));
        out.writeUTF(String.valueOf(hero.id));
        out.writeUTF(logins.getOrDefault(connection, ""));
        out.writeUTF(hero.name);
        send(connection, out);
    }

    /** The minimap's maps: each waypoint a place over its span of the map's width. */
    void sendMaps(Connection connection) throws IOException {
        Packet out = new Packet(79);
        out.writeInt(maps.size());
        for (JsonValue map : maps.values()) {
            out.writeInt(map.getInt("id"));
            out.writeUTF(map.getString("name"));
            out.writeUTF("map");
            float width = map.getInt("columns") * map.getInt("cell");
            JsonValue waypoints = map.get("waypoints");
            out.writeInt(waypoints.size);
            for (int i = 0; i < waypoints.size; i++) {
                JsonValue waypoint = waypoints.get(i);
                out.writeInt(i);
                out.writeUTF(waypoint.getString("label"));
                out.writeFloat(waypoint.getFloat("x") / width);
                out.writeFloat(Math.min(1, (waypoint.getFloat("x") + waypoint.getFloat("w")) / width));
            }
        }
        send(connection, out);
    }

    /** Opens crafting tab n (an NPC's "craftN"): what the last tab's slots held goes back to the bag. */
    void openCrafting(Connection connection, Hero hero, int tab) throws IOException {
        Progress p = progresses.get(hero);
        for (Ware ware : p.craft) if (ware != null) add(bags.get(hero).bag, ware.template, ware.quantity);
        p.craftTab = tab;
        p.craft = new Ware[progress.get("crafting").get(tab).getInt("slots")];
        sendCrafting(connection, p, true, (byte) -1, "");
        changed(connection, hero);
    }

    void sendCrafting(Connection connection, Progress p, boolean open, byte state, String text) throws IOException {
        if (p.craftTab < 0) return;
        Packet out = new Packet(70);
        out.writeInt(p.craftTab);
        out.writeBoolean(open);
        out.writeByte(state);
        out.writeUTF(text);
        out.writeInt(p.craftTab == 1 || p.craftTab == 2 ? p.stones.size() : p.currency);
        out.writeInt(p.craft.length);
        for (Ware ware : p.craft) writeMaybe(out, ware);
        // A socket tab's equipment has five star places, each a stone or empty.
        int places = p.craftTab == 1 || p.craftTab == 2 ? 5 : 0;
        out.writeInt(places);
        for (int i = 0; i < places; i++) writeMaybe(out, i < p.stones.size() ? p.stones.get(i) : null);
        send(connection, out);
    }

    /** The output place of the open tab's recipe (-1: the socket tabs have none). */
    int outputSlot(Progress p) {
        JsonValue recipe = progress.get("crafting").get(p.craftTab);
        return recipe.has("output") ? recipe.get("output").getInt(0) : -1;
    }

    /**
     * 0 puts count of a bag item in the place its tab's recipe names for it, or else the first
     * free place but the output's (an item of the crafting slots goes back to the bag); 1
     * unsockets the stone of this place.
     */
    void craftSlot(Connection connection, Hero hero, Progress p, Packet in) throws IOException {
        Bag bag = bags.get(hero);
        byte what = in.readByte();
        int id = in.readInt();
        if (p.craftTab < 0) return;
        if (what == 0 && place(p.craft, id) >= 0) {
            String full = move(p.craft, bag.bag, id, "Hành trang đã đầy.");
            if (full != null) show(connection, 0, full);
        } else if (what == 0) {
            int count = in.readInt(), at = place(bag.bag, id), free = -1;
            for (int i = p.craft.length - 1; i >= 0; i--) if (p.craft[i] == null && i != outputSlot(p)) free = i;
            // the slot that the tab's recipe names for this item (a socket tab's stone goes in 2), if free
            JsonValue recipe = progress.get("crafting").get(p.craftTab);
            int template = at < 0 ? -1 : bag.bag[at].template, named = recipe.has("socket") ? (template == recipe.getInt("socket") ? 2 : 0) : -1;
            if (recipe.has("inputs")) for (JsonValue input : recipe.get("inputs")) if (input.getInt(1) == template) named = input.getInt(0);
            if (recipe.has("or")) for (JsonValue other : recipe.get("or")) if (other.getInt(1) == template) named = other.getInt(0);
            if (named >= 0 && p.craft[named] == null) free = named;
            if (at < 0 || free < 0) {
                if (free < 0) show(connection, 0, "Các ô đã đầy.");
                return;
            }
            count = Math.max(1, Math.min(count, bag.bag[at].quantity));
            p.craft[free] = made(bag.bag[at].template, count);
            take(bag.bag, at, count);
        } else {
            Ware stone = id >= 0 && id < p.stones.size() ? p.stones.get(id) : null;
            if (stone == null || room(bag.bag, stone.template) < 1) return;
            p.stones.remove(stone);
            add(bag.bag, stone.template, 1);
        }
        sendCrafting(connection, p, false, (byte) -1, "");
        changed(connection, hero);
    }

    /** The item part's take out, for an item in the crafting slots: back to the bag. */
    String takeCrafted(Connection connection, Hero hero, int id) throws IOException {
        Progress p = progresses.get(hero);
        String notice = move(p.craft, bags.get(hero).bag, id, "Hành trang đã đầy.");
        sendCrafting(connection, p, false, (byte) -1, "");
        return notice;
    }

    /**
     * Runs the open tab's recipe count times, while its inputs and its price last: a socket tab
     * sockets the stone into the equipment (five at most); the others take their inputs and add
     * one output each. The totem's second currency pays in blue stone (27) from the bag.
     */
    void crafting(Connection connection, Hero hero, Progress p, int count) throws IOException {
        if (p.craftTab < 0) return;
        JsonValue recipe = progress.get("crafting").get(p.craftTab);
        Bag bag = bags.get(hero);
        String failed = null;
        int done = 0;
        for (; done < Math.max(1, count) && failed == null; done++) {
            boolean stones = p.currency == 1 && recipe.has("stones");
            failed = stones ? (count(bag, 27) < recipe.getInt("stones") ? "Không đủ lam thạch." : null)
                    : bag.gold < recipe.getInt("gold") ? "Không đủ vàng." : null;
            if (recipe.has("socket")) {
                Ware stone = p.craft[2];
                if (failed == null) failed = p.craft[0] == null ? "Hãy đặt trang bị."
                        : stone == null || stone.template != recipe.getInt("socket") ? "Hãy đặt đá khảm."
                        : p.stones.size() >= 5 ? "Trang bị đã đủ 5 đá." : null;
                if (failed != null) break;
                p.stones.add(made(stone.template, 1));
                take(p.craft, 2, 1);
            } else {
                JsonValue output = recipe.get("output");
                // "or": another piece (place, template) in an input's place makes its own output
                int piece = -1, makes = output.getInt(1);
                if (recipe.has("or")) for (JsonValue other : recipe.get("or")) {
                    Ware ware = p.craft[other.getInt(0)];
                    if (ware != null && ware.template == other.getInt(1)) {
                        piece = other.getInt(0);
                        makes = other.getInt(2);
                    }
                }
                for (JsonValue input : recipe.get("inputs")) {
                    Ware ware = p.craft[input.getInt(0)];
                    if (failed == null && input.getInt(0) != piece && (ware == null || ware.template != input.getInt(1) || ware.quantity < (input.size > 2 ? input.getInt(2) : 1))) {
                        failed = "Thiếu nguyên liệu.";
                    }
                }
                Ware made = p.craft[output.getInt(0)];
                if (failed == null && made != null && made.template != makes) {
                    failed = room(bag.bag, made.template) < made.quantity ? "Hành trang đã đầy." : null;
                    if (failed == null) add(bag.bag, made.template, made.quantity);
                    if (failed == null) p.craft[output.getInt(0)] = made = null;
                }
                if (failed != null) break;
                for (JsonValue input : recipe.get("inputs")) take(p.craft, input.getInt(0), input.size > 2 ? input.getInt(2) : 1);
                if (made == null) p.craft[output.getInt(0)] = made(makes, 1);
                else made.quantity++;
            }
            if (stones) {
                int left = recipe.getInt("stones");
                for (int i = 0; i < bag.bag.length && left > 0; i++) {
                    if (bag.bag[i] == null || bag.bag[i].template != 27) continue;
                    int paid = Math.min(left, bag.bag[i].quantity);
                    take(bag.bag, i, paid);
                    left -= paid;
                }
            } else {
                bag.gold -= recipe.getInt("gold");
            }
        }
        sendCrafting(connection, p, false, (byte) (done > 0 ? 1 : 0), done > 0 ? "Thành công " + done + " lần." + (failed != null ? " " + failed : "") : failed);
        if (done > 0 && p.craftTab == 0 && !tutorial(connection, hero, 6, 0)) tutorial(connection, hero, 6, 1);
        changed(connection, hero);
    }

    /** The skill goes to this place of the bar, swapping with the one there. */
    void shortcut(Connection connection, Progress p, int skill, int slot) throws IOException {
        if (slot < 0 || slot > 5) return;
        for (int i = 0; i < 6; i++) {
            if (p.shortcut[i] != skill) continue;
            p.shortcut[i] = p.shortcut[slot];
            p.shortcut[slot] = skill;
            show(connection, 0, "Đã gán kỹ năng vào ô " + (slot + 1) + ".");
        }
    }

    void sendPassword(Connection connection, Progress p, boolean created) throws IOException {
        Packet out = new Packet(81);
        out.writeBoolean(p.password != null && p.locked);
        out.writeBoolean(created);
        send(connection, out);
    }

    /** 0 hide players; the second password: 2 create, 3 unlock, 4 lock, 5 delete, 6 change. */
    void settings(Connection connection, Progress p, Packet in) throws IOException {
        byte what = in.readByte();
        String notice;
        switch (what) {
            case 0:
                p.hidePlayers = in.readBoolean();
                return;
            case 2: {
                String password = in.readUTF(), again = in.readUTF();
                notice = p.password != null ? "Đã có mật khẩu cấp 2." : password.isEmpty() || !password.equals(again)
                        ? "Mật khẩu cấp 2 không khớp." : null;
                if (notice == null) {
                    p.password = password;
                    p.locked = true;
                    sendPassword(connection, p, true);
                    notice = "Đã tạo mật khẩu cấp 2.";
                }
                break;
            }
            case 3: {
                String password = in.readUTF();
                notice = p.password == null ? "Chưa có mật khẩu cấp 2." : !p.password.equals(password) ? "Sai mật khẩu cấp 2." : null;
                if (notice == null) {
                    p.locked = false;
                    notice = "Đã mở khóa.";
                }
                break;
            }
            case 4:
                notice = p.password == null ? "Chưa có mật khẩu cấp 2." : "Đã khóa.";
                p.locked = p.password != null;
                break;
            case 5:
                notice = p.password == null ? "Chưa có mật khẩu cấp 2." : p.locked ? "Hãy mở khóa trước khi xóa." : null;
                if (notice == null) {
                    p.password = null;
                    notice = "Đã xóa mật khẩu cấp 2.";
                }
                break;
            default: {
                String current = in.readUTF(), password = in.readUTF(), again = in.readUTF();
                notice = p.password == null ? "Chưa có mật khẩu cấp 2." : !p.password.equals(current) ? "Sai mật khẩu cấp 2."
                        : password.isEmpty() || !password.equals(again) ? "Mật khẩu mới không khớp." : null;
                if (notice == null) {
                    p.password = password;
                    notice = "Đã đổi mật khẩu cấp 2.";
                }
            }
        }
        if (what != 2) sendPassword(connection, p, false);
        show(connection, 0, notice);
    }

    /** The NPC menu lines of this part: "shop" ("shopN": type N), "vip", "rank" (the weekly top) and "craftN". */
    boolean progressMenu(Connection connection, Hero hero, String line) throws IOException {
        if (line.startsWith("shop")) sendShop(connection, true, line.length() > 4 ? Integer.parseInt(line.substring(4)) : 0);
        else if (line.equals("vip")) sendVip(connection, progresses.get(hero));
        else if (line.equals("rank")) sendOtherRank(connection, hero, 3, true);
        else if (line.startsWith("craft")) openCrafting(connection, hero, Integer.parseInt(line.substring(5)));
        else return false;
        return true;
    }

    // --- main screen: login, characters

    /** The classes a character can take: id, name, preview skeleton, icon, description, stats, weapon kind (KINDS). */
    static final Object[][] CLASSES = {
            {1, "Kiếm sĩ", "skeletons/player", "icon/601", "Cận chiến, chịu đòn tốt.", new float[]{0.8f, 0.9f, 0.3f, 0.7f}, 0},
            {2, "Cung thủ", "skeletons/player", "icon/602", "Đánh xa, nhanh nhẹn.", new float[]{0.9f, 0.5f, 0.5f, 0.4f}, 1},
            {3, "Pháp sư", "skeletons/player", "icon/603", "Phép thuật mạnh, thân thể yếu.", new float[]{0.7f, 0.4f, 1f, 0.3f}, 4},
    };

    /** The resource pack's zip (one text file naming its version), served at /resources.zip. */
    void startPackServer(InetAddress loopback) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("resources/pack.txt"));
            zip.write(("Gói tài nguyên " + packVersion).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        pack = bytes.toByteArray();
        http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("gameserver.httpPort", 0)), 0);
        http.createContext("/resources.zip", exchange -> {
            exchange.sendResponseHeaders(200, pack.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pack);
            }
        });
        http.start();
    }

    /** On connecting: this server as the one entry of the server list, and the resource pack. */
    void welcome(Connection connection) throws IOException {
        String host = http.getAddress().getAddress().getHostAddress();
        Packet out = new Packet(3);
        out.writeByte(0);
        out.writeInt(1);
        out.writeUTF(strings.get("server"));
        out.writeUTF(host);
        out.writeInt(tcpPort);
        send(connection, out);
        out = new Packet(3);
        out.writeByte(1);
        out.writeUTF(packVersion);
        out.writeLong(pack.length);
        out.writeInt(1);
        out.writeUTF("resources.zip");
        out.writeUTF("http://" + host + ":" + http.getAddress().getPort() + "/resources.zip");
        send(connection, out);
    }

    void refuse(Connection connection, String reason) throws IOException {
        Packet out = new Packet(2);
        out.writeUTF(reason);
        send(connection, out);
    }

    void login(Connection connection, String account, String password) throws IOException {
        if (password.endsWith("://pgame-callback")) {
            account = sdkAccount(account);
            if (account == null) {
                refuse(connection, "Đăng nhập PGame thất bại.");
                return;
            }
            // the sign-in server vouches for it: the redirect address is its password here
            accounts.put(account, password);
        }
        String kept = accounts.putIfAbsent(account, password);
        if (kept != null && !kept.equals(password)) {
            refuse(connection, "Sai mật khẩu.");
            return;
        }
        logins.put(connection, account);
        if (characters.containsKey(account)) {
            send(connection, new Packet(5));
            return;
        }
        Packet out = new Packet(4);
        out.writeInt(CLASSES.length);
        for (Object[] type : CLASSES) {
            out.writeInt((Integer) type[0]);
            for (int i = 1; i < 4; i++) out.writeUTF((String) type[i]);
            out.writeUTF("{\"childrens\":[{\"type\":\"label\",\"typeChild\":1,\"properties\":{\"text\":\""
                    + type[4] + "\",\"wrap\":true,\"font\":2,\"fontSize\":24},\"cell\":{\"width\":700}}]}");
            float[] stats = (float[]) type[5];
            out.writeInt(stats.length);
            for (float stat : stats) out.writeFloat(stat);
        }
        send(connection, out);
        send(connection, new Packet(38));
    }

    void createCharacter(Connection connection, String name, int classId) throws IOException {
        String account = logins.get(connection);
        if (account == null || characters.containsKey(account)) return;
        boolean known = false;
        for (Object[] type : CLASSES) known |= (Integer) type[0] == classId;
        if (!known || name.trim().isEmpty()) {
            refuse(connection, "Tên hoặc lớp nhân vật không hợp lệ.");
            return;
        }
        if (characters.containsValue(name)) {
            refuse(connection, "Tên nhân vật đã tồn tại.");
            return;
        }
        characters.put(account, name);
        classes.put(name, classId);
        send(connection, new Packet(5));
    }

    // --- the start, purchases

    /** The account of an SDK login: its code traded with the sign-in server for its user, or null. */
    String sdkAccount(String code) {
        String signInUrl = System.getProperty("gameserver.signInUrl");
        if (signInUrl == null) return null;
        JsonValue body = new JsonValue(JsonValue.ValueType.object);
        body.addChild("grantType", new JsonValue("authorization_code"));
        body.addChild("clientId", new JsonValue(System.getProperty("gameserver.sdkClientId", "")));
        body.addChild("code", new JsonValue(code));
        try {
            HttpResponse<String> reply = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(signInUrl + "/v1/sdk-auth/token"))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json))).build(),
                    HttpResponse.BodyHandlers.ofString());
            JsonValue answer = new JsonReader().parse(reply.body());
            return answer.getBoolean("status", false) ? "pgame:" + answer.get("data").get("user").getString("id") : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    public static void main(String[] args) throws IOException {
        int tcpPort = args.length > 0 ? Integer.parseInt(args[0]) : 7502;
        int udpPort = args.length > 1 ? Integer.parseInt(args[1]) : 7503;
        new GameServer().start(tcpPort, udpPort);
        System.out.println("game server on loopback, TCP " + tcpPort + ", UDP " + udpPort);
    }
}

package com.dravorio.quasavik;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.quasavik.models.clan.Clan;
import com.dravorio.quasavik.models.clan.ClanEntry;
import com.dravorio.quasavik.models.friend.FriendEntry;
import com.dravorio.quasavik.models.friend.FriendPoolable;
import com.dravorio.quasavik.models.message.MessageHolder;
import com.dravorio.quasavik.models.quest.daily.DailyQuestRegistry;
import com.dravorio.quasavik.models.shop.ShopDealRegistry;
import com.dravorio.quasavik.models.shopconsignment.ConsignItem;
import com.dravorio.quasavik.models.shopbunch.BatchGroup;
import com.dravorio.quasavik.models.trade.Trade;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.UpgradeState;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.entities.floataway.FloatAway;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.ItemMap;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.Cooldowns;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.CharacterData;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemCatalog;
import cyteZa.QuestData;
import groups.Achievements;
import item.ItemOption;
import items.ItemList;
import model.CardData;
import party.Party;
import party.TeamModels;
import platform.ProductRequest;
import platform.PurchaseListener;

/**
 * The client's state: what the server's messages fill in and the screens read.
 * <p>
 * The code also calls it GameData, GameState, GameContext, Session, Inventory, the state part of
 * GameSession and the data part of Game (Game.player, Game.session). Where a caller reaches a field
 * through another name, the group's comment says which field it is.
 */
public class GameWorld {
    /**
     * The key of the encrypted resource files that CachedTexture falls back on. Nothing in the tree
     * provides it, so it stays null.
     */
    public static byte[] key;

    // filled by the network part
    /** The last heartbeat's round trip, in ms. */
    public static int ping;
    /** The servers kept in the settings (amountserver, servername_i ...). */
    public static final Array<ServerRecords.Server> serverList = new Array<>();
    /** Set while a session is being closed or opened. */
    public static boolean connecting;
    /** Whether the loading overlay is up. */
    public static boolean loading;
    /** The server's strings by key (command 19). */
    public static final ObjectMap<String, String> strings = new ObjectMap<>();
    /** The versions of the game, map, item and skill data (commands 15-18). */
    public static final int[] dataVersions = new int[4];

    public static void setLoading(boolean loading) {
        GameWorld.loading = loading;
    }

    // The character, filled by the MessageHandler and read by the popups.
    // clan: player.clan, GameContext.player.clan, Game.session.clan, Services.session.clan.
    // inventory: inventory.entries, worldInfo.items (a null entry is an empty slot); inventoryCount:
    // inventory.quantity, worldInfo.count. equipment: player.equipment. coins: player.coins. gold:
    // character.gold. vipTime: GameData.player.vipTime. dailyQuests: Game.player.dailyQuests (its
    // quests) and Game.player.diligenceRewards (its tasks; DiligenceReward is DailyQuestTask).
    public static Clan clan;
    public static Array<Item> inventory = new Array<>();
    public static int inventoryCount;
    public static Array<Item> equipment = new Array<>();
    public static int coins;
    public static long gold;
    public static long vipTime;
    public static boolean hasSecondPassword;
    public static DailyQuestRegistry dailyQuests = new DailyQuestRegistry();
    public static Array<FriendEntry> friends = new Array<>();

    // The pet, filled by the MessageHandler and read by the items tab:
    // GameData.instance.petItem, petItems, petOptions, petHidden.
    public static Item petItem;
    public static Array<Item> petItems = new Array<>();
    public static Array<ItemOption> petOptions = new Array<>();
    public static boolean petHidden;

    // Chat, filled by the MessageHandler and read by the chat tabs:
    // messageStore, chatModel, chatLog, chatQueue and messageQueue are this store, each tab one of
    // its lists with its flag; source is its private conversations (textMessages,
    // textMessagesChanged).
    public static MessageHolder messageStore = new MessageHolder();

    // Shops and crafting, filled by the MessageHandler and read by the popups.
    // crafting: GameState.Holder, GameData.current.combineState, GameData.current.combine,
    // Session.current.combine and GameSession.state.combine (each one of its holders).
    public static ShopDealRegistry shopRegistry = new ShopDealRegistry();
    public static Array<ConsignItem> consignItems = new Array<>();
    public static holders.FloatAnimator crafting = new holders.FloatAnimator();

    // Set by the popups: the item chosen for a count prompt (GameState.chosenItem) and
    // the attachments of the mail being written (GameData.state.items; the mail box's queued).
    public static Item chosenItem;
    public static Array<Item> mailItems = new Array<>();

    // Notices over the screens, filled by the MessageHandler: GameState.message on the game
    // screen, GameState.cursorText on the main screen.
    public static String message = "";
    public static String cursorText = "";

    // The world: paused (GameState.paused) stops the player's contacts and moves; the
    // skill cooldown (skillStart and skillDuration are these) is filled by the MessageHandler and
    // drawn on the skill buttons.
    public static boolean paused;
    public static long cooldownStart;
    public static long cooldownDuration;

    // --- the world
    // Filled by the MessageHandler: the entities on the map, the selected target (entity, MARKER
    // and selectedObject are it), what the player acts on (bindTarget; GameState.setPlatform(null)
    // clears it), the own animal, the NPC the quest step points at and the upgrade in progress.
    public static final Array<Player> players = new Array<>();
    public static final Array<Mob> mobs = new Array<>();
    public static final Array<Npc> npcs = new Array<>();
    public static final Array<Animal> animals = new Array<>();
    public static final Array<Plant> plants = new Array<>();
    public static final Array<ItemMap> mapItems = new Array<>();
    public static final Array<FloatAway> bobbingActors = new Array<>();
    public static Entity selectedTarget;
    public static Entity bindTarget;
    public static Animal mainAnimal;
    public static int questNpc = -1;
    public static final UpgradeState.UpgradeData upgradeData = new UpgradeState.UpgradeData();

    /** Selects t (null: none): the old target's marker goes, t's shows; the player acts on it. */
    public static void setTarget(Entity t) {
        if (selectedTarget != null) selectedTarget.deselect();
        selectedTarget = bindTarget = t;
        if (t != null) t.select();
    }

    /** The game screen's frame, before its camera: the entities tick in the physics world, so nothing is left here. */
    public static void update(float delta) {
    }

    // --- entity states and skills
    /**
     * The local player's skill bar: its slots as command 28 sends them (slotList, which the
     * shortcut popup shows too), and the selected one (selectedSlot), used on the target; null: none.
     */
    public static final Array<SkillBar.Slot> slotList = new Array<>();
    public static SkillBar.Slot selectedSlot;

    // --- the HUD
    // Filled by the MessageHandler (7, 35, 36): skipFade restarts the fade when a map is entered;
    // the active buffs (the HUD's buff grid and CountdownPopup); auto-play and the character's
    // flag (the HUD's toggle and flag button) as the server has them.
    public static boolean skipFade;
    public static final Array<Cooldowns.Cooldown> cooldowns = new Array<>();
    public static boolean autoPlay;
    public static boolean characterFlag;
    /** The tutorial's stage and step (36), which pick the hint shown. */
    public static final layout.BuildLayout buildLayout = new layout.BuildLayout();

    // --- item, NPC and player-menu popups
    // Filled by the MessageHandler (39-41, 45, 47) with inventory, equipment, coins and gold above:
    // gems (the third money of the currency strip), the chest's places (a null place is empty), the
    // pet's banner (Player.pet), the character's sheet (stats; its info is the character's banner),
    // the zone the character is in (session.map.zoneId) and the rows of the boss-damage list.
    public static long gems;
    public static Array<Item> chestItems = new Array<>();
    public static ItemCatalog.Item pet = new ItemCatalog.Item();
    public static CharacterData.Stat stats = new CharacterData.Stat();
    public static int zoneId;
    public static final Array<String> itemNames = new Array<>();

    // --- chat, mail, team, friends, clan, trade, player info
    // Filled by the MessageHandler (49-57, 59). friends (above) are FriendEntry: x the player's id,
    // y the friendship's id, label the name, title the avatar, index the level, active online;
    // pendingRequests are the friend invitations, FriendPoolable in the same order (y the
    // invitation's id). The clan (above) is null without one: its leader holds the clan's entry,
    // funds (contribution, donation) and the members with their roles; items are its chest,
    // notices its notice board. party is null without a team (team, branch, currentTeam and
    // instance are it). clans: the clan search's answer. playerInfo: the player last asked about;
    // ownInfo: the player's own, for the collection's tabs.
    // The mail box (GameData.mailBox).
    public static final mail.MailBox mailBox = new mail.MailBox();
    public static Party party;
    public static final Array<TeamModels.TeamData> nearbyTeams = new Array<>();
    public static final Array<FriendPoolable> pendingRequests = new Array<>();
    public static final Array<ClanEntry> clans = new Array<>();
    public static Trade.Session trade = new Trade.Session();
    public static playerinfo.Entry playerInfo = new playerinfo.Entry();
    public static playerinfo.Entry ownInfo = new playerinfo.Entry();

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings
    // Filled by the MessageHandler (commands 60-66, 68-75, 78, 79, 81, 82) and read by the popups. The quest popup:
    // quest (the main quest line), dailyQuests above (ready: a daily reward is there to take,
    // GameWorld.Quests.dailyDone), achievements (GameContext.data.achievements; flagged is
    // GameWorld.Achievements.done). The rank popup: rankings (GameWorld.items, one tab each) and
    // selfRank (GameData.selfRank); the other rank popup: rankInfo and localItem. Welfare:
    // welfare.items (GameSession.current.welfareItems; anyFlagged when one can be claimed) and
    // welfare.label (GameState.current.giftCodeList). The lucky wheel: wheelItems and wheelIndex
    // (GameWorld.tiers.items and depth); the combo packs: comboPacks (Shop.data). The titles:
    // titleItem, titles, titleBonuses and hideTitle (GameState.data). Recharge: cards (desktop),
    // products and purchaseListener (mobile; the Android start sets the listener). The second
    // password: hasSecondPassword above, and enabled once the one just asked for was created.
    public static final QuestData quest = new QuestData();
    public static final Achievements achievements = new Achievements();
    public static final Array<ranking.Item> rankings = new Array<>();
    public static ranking.Item.Row selfRank;
    public static final ranking.Item rankInfo = new ranking.Item();
    public static ranking.Item.Row localItem;
    public static final ItemList welfare = new ItemList();
    public static final Array<Item> wheelItems = new Array<>();
    public static int wheelIndex;
    public static final BatchGroup comboPacks = new BatchGroup();
    public static Item titleItem;
    public static final Array<Item> titles = new Array<>();
    public static final Array<String> titleBonuses = new Array<>();
    public static boolean hideTitle;
    public static final Array<CardData> cards = new Array<>();
    public static final Array<ProductRequest> products = new Array<>();
    public static PurchaseListener purchaseListener;
    public static boolean enabled;
    /** The shop deal (ShopDeal) whose item popup is open: what its buy actions buy. */
    public static Object selectedItem;


    // --- main screen: login, characters

    // --- the start, purchases
    /** When the player last arrived on a map (7): a waypoint it stands on waits 500 ms before it leads on. */
    public static long lastActionTime;

}

package com.dravorio.io.handle;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.utils.Array;
import com.dravorio.io.ServerConnection;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.models.message.ChatMessage;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import message.Message;
import network.Packet;

/**
 * The one sender to the game server. Messages wait in a queue and go out over TCP on flush, which
 * each send does; what was queued while no link was up is dropped on the next connect.
 */
public class PacketSender {
    /** Commands sent to the server; the server's list of all ids heads stubs/gameserver/GameServer. */
    public static final int HEARTBEAT = 0;
    public static final int KEY_VALUE = 11;
    public static final int END_SESSION = 58;

    // --- the world
    public static final int PLAYER_MOVE = 20;
    public static final int AUTO_MOVE = 21;
    public static final int USE_SKILL = 22;
    public static final int PICK_UP_ITEM = 23;
    public static final int OPEN_NPC = 24;
    public static final int INTERACT_ANIMAL = 25;
    public static final int HARVEST_PLANT = 26;
    public static final int LEAVE_WAYPOINT = 27;
    public static final int ENTER_WAYPOINT = 28;
    public static final int GROW_ANIMAL = 29;

    // --- entity states and skills

    // --- the HUD
    public static final int USE_SLOT = 40;
    public static final int TOOLBAR_ACTION = 41;
    public static final int OPEN_MENU = 42;
    public static final int SET_FLAG = 43;
    public static final int EXIT = 44;
    public static final int ASSIGN_QUICK_SLOT = 45;
    public static final int USE_QUICK_SLOT = 46;
    public static final int HUD_STATE = 47;

    // --- item, NPC and player-menu popups
    /** An item of the character's: byte what (EQUIP ... SORT), int item id (-1: the pet it has out), int count. */
    public static final int ITEM = 48;
    public static final int NPC_MENU = 49;
    public static final int NPC_CHOICE = 50;
    public static final int CONFIRM = 51;
    /** Change to this zone of the map; -1 asks for the zones. */
    public static final int ZONE = 52;
    public static final int CHALLENGE = 53;
    /** byte 0 revive where the character fell, 1 go back to the village. */
    public static final int REVIVE = 54;
    public static final int CRAFT_WEAPON = 55;
    /** byte 0 hide the pet (then 1 hidden, 0 shown), 1 more room for pets. */
    public static final int PET = 56;
    public static final int EQUIP = 0, UNEQUIP = 1, USE = 2, LOCK = 3, DISCARD = 4, SELL = 5, STORE = 6,
            TAKE_OUT = 7, TAKE_OUT_ALL = 8, SORT = 9, SPLIT = 10;

    // --- chat, mail, team, friends, clan, trade, player info
    // The social requests carry a sub-type byte first where one id serves a part (the table heads
    // stubs/gameserver/GameServer).
    public static final int CHAT = 64;
    public static final int PRIVATE_MESSAGE = 65;
    public static final int CHAT_EVENT = 66;
    public static final int MAIL = 67;
    public static final int TEAM = 68;
    public static final int FRIEND = 69;
    public static final int CLAN = 70;
    public static final int TRADE = 71;
    public static final int SHOW_INFO = 72;

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings
    public static final int QUEST_LIST = 80;
    public static final int DAILY_CHANGE = 81;
    public static final int DAILY_CLAIM = 82;
    public static final int DAILY_NEW = 83;
    public static final int DILIGENCE_CLAIM = 84;
    public static final int ACHIEVEMENT_CLAIM = 85;
    public static final int RANK_PAGE = 86;
    public static final int OTHER_RANK = 87;
    public static final int WELFARE_CLAIM = 88;
    public static final int GIFT_CODE = 89;
    public static final int WHEEL = 90;
    public static final int WHEEL_SPIN = 91;
    public static final int COMBO_LIST = 92;
    public static final int COMBO_BUY = 93;
    /** Sub-types: 0 hide the title (boolean), 1 expand the titles. */
    public static final int TITLES = 94;
    public static final int SHOP_BUY = 95;
    /** Sub-types: 0 the list, 1 buy (id), 2 take one's own down (id). */
    public static final int CONSIGNMENT = 96;
    public static final int REWARD_CONFIRM = 97;
    public static final int VIP_OPTION = 98;
    /** Sub-types: 0 a card (id), 1 the store's purchase context. */
    public static final int RECHARGE = 99;
    public static final int CRAFT = 100;
    public static final int CRAFT_CURRENCY = 101;
    /**
     * Sub-types: 0 put a bag item in (item id, count), 1 unsocket a stone (its place); an item goes
     * back to the bag through the item part's take out.
     */
    public static final int CRAFT_SLOT = 102;
    public static final int SHORTCUT_SKILL = 103;
    /**
     * Sub-types: 0 hide players (boolean), 2 create the second password (password, again), 3
     * unlock (password), 4 lock, 5 delete, 6 change (current, new, new again); logging out is the
     * main screen's LOGOUT.
     */
    public static final int SETTINGS = 104;

    // --- main screen: login, characters
    public static final int LOGIN = 105;
    public static final int CREATE_CHARACTER = 106;
    public static final int LOGOUT = 107;

    // --- the start, purchases
    public static final int CLAN_SHOP = 113;
    public static final int LEVEL_UP = 114;

    private static PacketSender instance;

    public final ServerConnection connection = new ServerConnection();
    private final Queue<Message> queue = new ConcurrentLinkedQueue<>();

    public static synchronized PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /** Connects on a thread of its own to the host and ports in the settings. */
    public void start() {
        new Thread(connection::connect, "connect").start();
    }

    public void send(Message msg) {
        queue.add(msg);
        flush();
    }

    public void send(String key, String value) {
        Packet msg = new Packet(KEY_VALUE);
        try {
            msg.writeUTF(key);
            msg.writeUTF(value);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        send(msg);
    }

    /** The client's time, which the server sends back (command 1) to measure the ping. */
    public void sendHeartbeat() {
        Packet msg = new Packet(HEARTBEAT);
        try {
            msg.writeLong(System.currentTimeMillis());
        } catch (IOException e) {
            return;
        }
        send(msg);
    }

    public synchronized void flush() {
        if (!connection.isConnected()) return;
        Message msg;
        while ((msg = queue.poll()) != null) {
            connection.sendTcp(msg);
            msg.dispose();
        }
    }

    public void clearQueue() {
        queue.clear();
    }

    public void waitMillis(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // Requests, by the part of the game that sends them.

    // --- the world

    /** The local player's position, in metres. */
    public void sendPlayerMove(float x, float y) {
        send(PLAYER_MOVE, x, y);
    }

    /** Whether the player plays by itself; a move by hand turns it off. */
    public void setAutoMove(boolean auto) {
        Packet msg = new Packet(AUTO_MOVE);
        try {
            msg.writeBoolean(auto);
        } catch (IOException e) {
            return;
        }
        send(msg);
    }

    /** The selected skill on a target: targetType 1 a player, 0 a mob, -1 none (targetId -1). */
    public void sendSkill(int skillId, int targetType, int targetId) {
        send(USE_SKILL, skillId, targetType, targetId);
    }

    public void pickUpItem(int itemMapId) {
        send(PICK_UP_ITEM, itemMapId);
    }

    /** Talk to an NPC (its id and its template's id). */
    public void openNpc(int npcId, int templateId) {
        send(OPEN_NPC, new int[]{npcId, templateId});
    }

    public void interactAnimal(int animalId) {
        send(INTERACT_ANIMAL, animalId);
    }

    public void harvestPlant(int plantId) {
        send(HARVEST_PLANT, plantId);
    }

    public void sendLeave(int waypointIndex) {
        send(LEAVE_WAYPOINT, waypointIndex);
    }

    /** Change map through the waypoint of this index on the current map. */
    public void enterWaypoint(int waypointIndex) {
        send(ENTER_WAYPOINT, waypointIndex);
    }

    /** The "grow faster" button of the player's own animal. */
    public void growAnimal(int animalId) {
        send(GROW_ANIMAL, animalId);
    }

    private void send(int cmd, int... values) {
        Packet msg = new Packet(cmd);
        try {
            for (int value : values) msg.writeInt(value);
        } catch (IOException e) {
            return;
        }
        send(msg);
    }

    private void send(int cmd, float x, float y) {
        Packet msg = new Packet(cmd);
        try {
            msg.writeFloat(x);
            msg.writeFloat(y);
        } catch (IOException e) {
            return;
        }
        send(msg);
    }

    // --- entity states and skills

    // --- the HUD

    /** Selects the skill bar's slot of this index; the server's answer (33) uses it. */
    public void sendSlot(int index) {
        send(USE_SLOT, index);
    }

    /** A toolbar item, by its ordinal: the server turns its buff on (35). */
    public void sendAction(int action) {
        send(TOOLBAR_ACTION, action);
    }

    /** Talks to the NPC nearest to the character: the server opens its menu. */
    public void openMenu() {
        send(OPEN_MENU);
    }

    /** The character's flag (the HUD's flag button); the server answers with it (36). */
    public void sendFlag(boolean flag) {
        request(SET_FLAG, (byte) (flag ? 1 : 0));
    }

    /** Leaves the map for the start map. */
    public void sendExit() {
        send(EXIT);
    }

    /** Puts a bag item on a quick slot (3 primary, 4 secondary, 5 shortcut); the answer is 36. */
    public void assignQuickSlot(int itemId, int slot) {
        // as an int array: two ints alone would take the (float, float) form
        send(ASSIGN_QUICK_SLOT, new int[]{itemId, slot});
    }

    /** Uses one of the quick slot's item (36). */
    public void useQuickSlot(int slot) {
        send(USE_QUICK_SLOT, slot);
    }

    /** Asks for the HUD's state: the buffs (35), the switches, quick slots and tutorial (36). */
    public void requestHudState() {
        send(HUD_STATE);
    }

    // --- item, NPC and player-menu popups

    public void sendEquip(int id) {
        sendWith(ITEM, EQUIP, id, 1);
    }

    public void sendUnequip(int id) {
        sendWith(ITEM, UNEQUIP, id, 1);
    }

    public void sendUse(int id, int count) {
        sendWith(ITEM, USE, id, count);
    }

    public void sendLock(int id) {
        sendWith(ITEM, LOCK, id, 1);
    }

    public void discardItem(int id) {
        sendWith(ITEM, DISCARD, id, 1);
    }

    public void sellItem(int id) {
        sendWith(ITEM, SELL, id, 1);
    }

    /** From the bag into the chest. */
    public void sendStoreItem(int id) {
        sendWith(ITEM, STORE, id, 1);
    }

    /** From the chest into the bag. */
    public void sendTakeOut(int id) {
        sendWith(ITEM, TAKE_OUT, id, 1);
    }

    /** Everything in the chest that the bag takes. */
    public void sendTakeOutAll(int id) {
        sendWith(ITEM, TAKE_OUT_ALL, id, 1);
    }

    public void sortItems() {
        sendWith(ITEM, SORT, -1, 0);
    }

    /** Half of the stack into an empty place of the bag. */
    public void sendDistribute(int id) {
        sendWith(ITEM, SPLIT, id, 1);
    }

    /** A line of an NPC's menu (MENU_NPC_POPUP). */
    public void selectNpcMenu(int npcId, int menuType, int index) {
        send(NPC_MENU, npcId, menuType, index);
    }

    /** An answer in an NPC's talk (MENU_NPC_POPUP_V2). */
    public void selectNpcChoice(int kind, int type, int index) {
        sendWith(NPC_CHOICE, kind, type, index);
    }

    /** Yes to the question the server asked with this type (CONFIRM_POPUP). */
    public void sendConfirm(byte type) {
        sendWith(CONFIRM, type);
    }

    public void changeZone(int zoneId) {
        send(ZONE, zoneId);
    }

    public void sendZoneRequest() {
        send(ZONE, -1);
    }

    /** Challenges another player, whose CONFIRM_POPUP asks. */
    public void challenge(int playerId) {
        send(CHALLENGE, playerId);
    }

    public void requestRevive() {
        sendWith(REVIVE, 0);
    }

    /** Back to the village, alive. */
    public void requestCancel() {
        sendWith(REVIVE, 1);
    }

    /** The weapon at this index of the list the server last sent (CHOOSE_WEAPON_POPUP). */
    public void craftWeapon(int index) {
        send(CRAFT_WEAPON, index);
    }

    public void sendHidePet(boolean hidden) {
        sendWith(PET, 0, hidden ? 1 : 0);
    }

    public void requestExpand() {
        sendWith(PET, 1);
    }

    /** A sub-type byte first, then the ints. */
    private void sendWith(int cmd, int what, int... values) {
        Packet msg = new Packet(cmd);
        try {
            msg.writeByte(what);
            for (int value : values) msg.writeInt(value);
        } catch (IOException e) {
            return;
        }
        send(msg);
    }

    // --- chat, mail, team, friends, clan, trade, player info

    /** A line on the world, nearby, team or clan channel. */
    public void sendChat(ChatMessage.ChatChannel channel, String text) {
        request(CHAT, (byte) channel.ordinal(), text);
    }

    /** A private message to the character of this name. */
    public void sendPrivateMessage(String name, String text) {
        request(PRIVATE_MESSAGE, name, text);
    }

    /** The event of a clicked trigger in a system message (an invitation's "team;id", "clan;id"). */
    public void sendChatEvent(String event) {
        request(CHAT_EVENT, event);
    }

    /** Opening an unread inbox mail marks it read. */
    public void readMail(int mailId) {
        request(MAIL, (byte) 1, mailId);
    }

    /** Takes one mail's attachments into the bag. */
    public void claimMail(int mailId) {
        request(MAIL, (byte) 2, mailId);
    }

    /** Takes the attachments of every inbox mail. */
    public void requestReceiveAll() {
        request(MAIL, (byte) 3);
    }

    /** Deletes mails of a list: slot 0 the inbox, 1 the sent mails. */
    public void deleteMails(int slot, int[] mailIds) {
        request(MAIL, (byte) 4, (byte) slot, mailIds);
    }

    /** Sends a mail with its attachments (at most 6; each item's id and count). */
    public void sendMail(String to, String subject, String body, Array<Item> items) {
        request(MAIL, (byte) 5, to, subject, body, pairs(items));
    }

    public void requestNearbyTeams() {
        request(TEAM, (byte) 0);
    }

    public void sendCreateTeam() {
        request(TEAM, (byte) 1);
    }

    public void sendJoinTeam(int teamId) {
        request(TEAM, (byte) 2, teamId);
    }

    public void inviteToTeam(int playerId) {
        request(TEAM, (byte) 3, playerId);
    }

    /** The leader lets a player who asked to join in. */
    public void sendAcceptMember(int playerId) {
        request(TEAM, (byte) 4, playerId);
    }

    /** Switches whether the leader lets players who ask to join in at once. */
    public void toggleAutoAccept() {
        request(TEAM, (byte) 5);
    }

    public void kickTeamMember(int playerId) {
        request(TEAM, (byte) 6, playerId);
    }

    public void transferTeamLeader(int playerId) {
        request(TEAM, (byte) 7, playerId);
    }

    public void sendLeaveParty() {
        request(TEAM, (byte) 8);
    }

    public void sendDisband() {
        request(TEAM, (byte) 9);
    }

    /** The friends and the invitations (one answer holds both). */
    public void requestFriendList() {
        request(FRIEND, (byte) 0);
    }

    public void addFriend(int playerId) {
        request(FRIEND, (byte) 1, playerId);
    }

    public void acceptFriend(int requestId) {
        request(FRIEND, (byte) 2, requestId);
    }

    public void refuseFriend(int requestId) {
        request(FRIEND, (byte) 3, requestId);
    }

    public void removeFriend(int friendId) {
        request(FRIEND, (byte) 4, friendId);
    }

    /** The clans whose name holds this text (every clan for an empty one). */
    public void searchClan(String text) {
        request(CLAN, (byte) 0, text);
    }

    public void joinClan(int clanId) {
        request(CLAN, (byte) 1, clanId);
    }

    public void createClan(String name) {
        request(CLAN, (byte) 2, name);
    }

    public void acceptClanRequest(int playerId) {
        request(CLAN, (byte) 3, playerId);
    }

    public void declineClanRequest(int playerId) {
        request(CLAN, (byte) 4, playerId);
    }

    public void inviteToClan(int playerId) {
        request(CLAN, (byte) 5, playerId);
    }

    public void promoteClanDeputy(int playerId) {
        request(CLAN, (byte) 6, playerId);
    }

    public void demoteClanDeputy(int playerId) {
        request(CLAN, (byte) 7, playerId);
    }

    public void transferClanLeader(int playerId) {
        request(CLAN, (byte) 8, playerId);
    }

    public void kickClanMember(int playerId) {
        request(CLAN, (byte) 9, playerId);
    }

    /** Opens a gift trade with this player. */
    public void giveGift(int playerId) {
        request(TRADE, (byte) 0, playerId);
    }

    /** Locks the own offer: the gold and each item's id and count. */
    public void lockTrade(int gold, int[][] items) {
        int[] flat = new int[items.length * 2];
        for (int i = 0; i < items.length; i++) {
            flat[2 * i] = items[i][0];
            flat[2 * i + 1] = items[i][1];
        }
        request(TRADE, (byte) 1, gold, flat);
    }

    public void sendTradeAccept() {
        request(TRADE, (byte) 2);
    }

    public void cancelTrade() {
        request(TRADE, (byte) 3);
    }

    /** Another player's info (the info popup's tabs). */
    public void showInfo(int playerId) {
        request(SHOW_INFO, playerId);
    }

    /** Each item's id and count, one after the other. */
    private static int[] pairs(Array<Item> items) {
        int[] pairs = new int[items.size * 2];
        for (int i = 0; i < items.size; i++) {
            pairs[2 * i] = items.get(i).id;
            pairs[2 * i + 1] = items.get(i).quantity;
        }
        return pairs;
    }

    /** Writes each value by its type: String UTF, Byte byte, int[] its length and ints, else int. */
    private void request(int cmd, Object... values) {
        Packet msg = new Packet(cmd);
        try {
            for (Object value : values) {
                if (value instanceof String) {
                    msg.writeUTF((String) value);
                } else if (value instanceof Byte) {
                    msg.writeByte((Byte) value);
                } else if (value instanceof int[]) {
                    msg.writeInt(((int[]) value).length);
                    for (int v : (int[]) value) msg.writeInt(v);
                } else {
                    msg.writeInt((Integer) value);
                }
            }
        } catch (IOException e) {
            return;
        }
        send(msg);
    }

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings

    public void requestQuestList() {
        send(QUEST_LIST);
    }

    /** Swaps an unfinished daily quest for another one. */
    public void changeDailyQuest(int questId) {
        send(DAILY_CHANGE, questId);
    }

    public void claimDailyQuest(int questId) {
        send(DAILY_CLAIM, questId);
    }

    /** Takes a new daily quest. */
    public void takeDailyQuest() {
        send(DAILY_NEW);
    }

    public void claimDiligenceReward(int rewardId) {
        send(DILIGENCE_CLAIM, rewardId);
    }

    public void claimAchievement(int achievementId) {
        send(ACHIEVEMENT_CLAIM, achievementId);
    }

    /** The given page of a ranking of the rank popup. */
    public void sendRankPage(int rankId, int page) {
        sendValues(RANK_PAGE, rankId, page);
    }

    /** The ranking of the other rank popup. */
    public void sendRank(int rankId) {
        send(OTHER_RANK, rankId);
    }

    public void claimWelfare(int categoryId, int rewardId) {
        sendValues(WELFARE_CLAIM, categoryId, rewardId);
    }

    public void sendGiftCode(String code) {
        sendValues(GIFT_CODE, code);
    }

    /** The lucky wheel's items. */
    public void requestRefresh() {
        send(WHEEL);
    }

    /** Spins the lucky wheel: 0 once, 1 ten times. */
    public void spinWheel(int type) {
        send(WHEEL_SPIN, type);
    }

    /** The combo packs. */
    public void requestShopData() {
        send(COMBO_LIST);
    }

    /** Buys the pack of this index in the combo packs' group. */
    public void sendItemRequest(int groupIndex, int packIndex) {
        sendValues(COMBO_BUY, groupIndex, packIndex);
    }

    public void setHideTitle(boolean hide) {
        sendValues(TITLES, (byte) 0, hide);
    }

    /** More title slots. */
    public void toggleExpand() {
        sendValues(TITLES, (byte) 1);
    }

    /** Buys count of the shop's item in this slot (its template id, the shop's type). */
    public void sendBuyItem(int templateId, int type, int slot, int count) {
        send(SHOP_BUY, templateId, type, slot, count);
    }

    public void requestConsignmentList() {
        sendValues(CONSIGNMENT, (byte) 0);
    }

    /** Buys the consignment listing of this id (the consignment's buy action). */
    public void buyConsignmentItem(int id) {
        sendValues(CONSIGNMENT, (byte) 1, id);
    }

    /** Takes one's own consignment listing of this id down, back to the bag. */
    public void takeDownItem(int id) {
        sendValues(CONSIGNMENT, (byte) 2, id);
    }

    /** Accepts the reward the server offered (its type). */
    public void confirmReward(byte type) {
        sendValues(REWARD_CONFIRM, type);
    }

    /** Picks the VIP option of this index. */
    public void sendVipOption(int index) {
        send(VIP_OPTION, index);
    }

    public void sendCardId(int cardId) {
        sendValues(RECHARGE, (byte) 0, cardId);
    }

    /** Asks for what the store needs to load its products (server, character, user, role). */
    public void requestPurchaseContext() {
        sendValues(RECHARGE, (byte) 1);
    }

    /** Runs the open crafting tab count times. */
    public void craft(int count) {
        send(CRAFT, count);
    }

    /** What the open crafting tab pays with: 0 gold, 1 blue stone. */
    public void sendTabIndex(int index) {
        send(CRAFT_CURRENCY, index);
    }

    /** Puts count of the bag's item into the open crafting tab (its "Chọn"). */
    public void sendSlotOp(int itemId, int count) {
        sendValues(CRAFT_SLOT, (byte) 0, itemId, count);
    }

    /** Takes the stone of this place (0-4) out of the socketing tab's equipment ("Gỡ khảm"). */
    public void sendFlaggedOp3Int(int place) {
        sendValues(CRAFT_SLOT, (byte) 1, place);
    }

    /** Puts the skill in the shortcut slot of this index (0 to 5). */
    public void setShortcutSkill(int skillId, int slot) {
        sendValues(SHORTCUT_SKILL, skillId, slot);
    }

    public void sendHidePlayers() {
        sendValues(SETTINGS, (byte) 0, GameSettings.hidePlayers);
    }

    public void sendPasswords(String password, String again) {
        sendValues(SETTINGS, (byte) 2, password, again);
    }

    public void sendSecondPassword(String password) {
        sendValues(SETTINGS, (byte) 3, password);
    }

    public void sendLockRequest() {
        sendValues(SETTINGS, (byte) 4);
    }

    public void sendDeleteSecondPassword() {
        sendValues(SETTINGS, (byte) 5);
    }

    public void changeLevel2Password(String current, String password, String again) {
        sendValues(SETTINGS, (byte) 6, current, password, again);
    }

    /** A message of ints, bytes, booleans, longs and strings, in order. */
    private void sendValues(int cmd, Object... values) {
        Packet msg = new Packet(cmd);
        try {
            for (Object value : values) {
                if (value instanceof Byte) msg.writeByte((Byte) value);
                else if (value instanceof Boolean) msg.writeBoolean((Boolean) value);
                else if (value instanceof Long) msg.writeLong((Long) value);
                else if (value instanceof String) msg.writeUTF((String) value);
                else msg.writeInt((Integer) value);
            }
        } catch (IOException e) {
            return;
        }
        send(msg);
    }

    // --- main screen: login, characters

    public void sendLogin(String username, String password) {
        Packet msg = new Packet(LOGIN);
        try {
            msg.writeUTF(username);
            msg.writeUTF(password);
        } catch (IOException e) {
            return;
        }
        send(msg);
    }

    /** A new character of the logged-in account: its name and class (app.registry.Panel id). */
    public void sendCreateCharacter(String name, int classId) {
        Packet msg = new Packet(CREATE_CHARACTER);
        try {
            msg.writeUTF(name);
            msg.writeInt(classId);
        } catch (IOException e) {
            return;
        }
        send(msg);
    }

    public void sendLogout() {
        send(new Packet(LOGOUT));
    }

    // --- the start, purchases

    /** The clan's shop, which the clan popup's last tab shows (73 with type 2). */
    public void sendCodeOnly1() {
        send(new Packet(CLAN_SHOP));
    }

    /** The outfit panel's "Lên cấp": the level-up its points allow. */
    public void requestUpgrade() {
        send(new Packet(LEVEL_UP));
    }
}

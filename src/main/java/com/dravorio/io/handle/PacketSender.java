package com.dravorio.io.handle;

import com.dravorio.io.ServerConnection;
import com.dravorio.quasavik.GameSettings;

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

    // --- the world (issue 8)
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

    // --- entity states and skills (issue 9)

    // --- the HUD (issue 10)

    // --- item, NPC and player-menu popups (issue 11)

    // --- chat, mail, team, friends, clan, trade, player info (issue 12)

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)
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
    /** Sub-types: 0 put an item in (item id, count), 1 take it out (item id). */
    public static final int CRAFT_SLOT = 102;
    public static final int SHORTCUT_SKILL = 103;
    /**
     * Sub-types: 0 hide players (boolean), 1 log out, 2 create the second password (password,
     * again), 3 unlock (password), 4 lock, 5 delete, 6 change (current, new, new again).
     */
    public static final int SETTINGS = 104;

    // --- main screen: login, characters (issue 14)

    // --- the start, purchases (issue 15)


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

    // Requests, by the issue that adds them.

    // --- the world (issue 8)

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
        send(OPEN_NPC, npcId, templateId);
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

    // --- entity states and skills (issue 9)

    // --- the HUD (issue 10)

    // --- item, NPC and player-menu popups (issue 11)

    // --- chat, mail, team, friends, clan, trade, player info (issue 12)

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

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
    public void showItemInfo(int id) {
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

    public void putCraftItem(int itemId, int count) {
        sendValues(CRAFT_SLOT, (byte) 0, itemId, count);
    }

    public void takeCraftItem(int itemId) {
        sendValues(CRAFT_SLOT, (byte) 1, itemId);
    }

    /** Puts the skill in the shortcut slot of this index (0 to 5). */
    public void setShortcutSkill(int skillId, int slot) {
        sendValues(SHORTCUT_SKILL, skillId, slot);
    }

    public void sendHidePlayers() {
        sendValues(SETTINGS, (byte) 0, GameSettings.hidePlayers);
    }

    public void sendLogout() {
        sendValues(SETTINGS, (byte) 1);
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

    // --- main screen: login, characters (issue 14)

    // --- the start, purchases (issue 15)

}

package com.dravorio.io.handle;

import com.dravorio.io.ServerConnection;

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
    /** An item of the character's: byte what (EQUIP ... SORT), int item id (-1: the pet it has out), int count. */
    public static final int ITEM = 48;
    public static final int NPC_MENU = 49;
    public static final int NPC_CHOICE = 50;
    public static final int CONFIRM = 51;
    /** Change to this zone of the map; -1 asks for the zones. */
    public static final int ZONE = 52;
    /** byte what (PlayerMenuPopup.PlayerMenuAction's order), int player id. */
    public static final int PLAYER_ACTION = 53;
    /** byte 0 revive where the character fell, 1 go back to the village. */
    public static final int REVIVE = 54;
    public static final int CRAFT_WEAPON = 55;
    /** byte 0 hide the pet (then 1 hidden, 0 shown), 1 more room for pets. */
    public static final int PET = 56;
    public static final int EQUIP = 0, UNEQUIP = 1, USE = 2, LOCK = 3, DISCARD = 4, SELL = 5, STORE = 6,
            TAKE_OUT = 7, TAKE_OUT_ALL = 8, SORT = 9;

    // --- chat, mail, team, friends, clan, trade, player info (issue 12)

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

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

    public void challenge(int playerId) {
        sendWith(PLAYER_ACTION, 0, playerId);
    }

    public void giveGift(int playerId) {
        sendWith(PLAYER_ACTION, 1, playerId);
    }

    public void addFriend(int playerId) {
        sendWith(PLAYER_ACTION, 2, playerId);
    }

    public void showInfo(int playerId) {
        sendWith(PLAYER_ACTION, 3, playerId);
    }

    public void inviteToClan(int playerId) {
        sendWith(PLAYER_ACTION, 4, playerId);
    }

    public void transferTeamLeader(int playerId) {
        sendWith(PLAYER_ACTION, 5, playerId);
    }

    public void kickTeamMember(int playerId) {
        sendWith(PLAYER_ACTION, 6, playerId);
    }

    public void inviteToTeam(int playerId) {
        sendWith(PLAYER_ACTION, 7, playerId);
    }

    public void promoteClanDeputy(int playerId) {
        sendWith(PLAYER_ACTION, 8, playerId);
    }

    public void demoteClanDeputy(int playerId) {
        sendWith(PLAYER_ACTION, 9, playerId);
    }

    public void transferClanLeader(int playerId) {
        sendWith(PLAYER_ACTION, 10, playerId);
    }

    public void kickClanMember(int playerId) {
        sendWith(PLAYER_ACTION, 11, playerId);
    }

    public void removeFriend(int playerId) {
        sendWith(PLAYER_ACTION, 12, playerId);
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

    // --- chat, mail, team, friends, clan, trade, player info (issue 12)

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

    // --- main screen: login, characters (issue 14)

    // --- the start, purchases (issue 15)

}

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

    // --- chat, mail, team, friends, clan, trade, player info (issue 12)

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

    // --- main screen: login, characters (issue 14)
    public static final int LOGIN = 105;
    public static final int CREATE_CHARACTER = 106;
    public static final int LOGOUT = 107;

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

    // --- main screen: login, characters (issue 14)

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

    // --- the start, purchases (issue 15)

}

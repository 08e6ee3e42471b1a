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

    // --- entity states and skills (issue 9)

    // --- the HUD (issue 10)

    // --- item, NPC and player-menu popups (issue 11)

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

    // --- entity states and skills (issue 9)

    // --- the HUD (issue 10)

    // --- item, NPC and player-menu popups (issue 11)

    // --- chat, mail, team, friends, clan, trade, player info (issue 12)

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

    // --- main screen: login, characters (issue 14)

    // --- the start, purchases (issue 15)

}

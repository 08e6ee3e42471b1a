package gameserver;

import com.dravorio.io.DataNetwork;
import com.dravorio.io.PacketInfo;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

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
 * --- the world (issue 8)
 *
 * --- entity states and skills (issue 9)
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

    // --- entity states and skills (issue 9)

    // --- the HUD (issue 10)

    // --- item, NPC and player-menu popups (issue 11)

    // --- chat, mail, team, friends, clan, trade, player info (issue 12)

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

    // --- main screen: login, characters (issue 14)

    // --- the start, purchases (issue 15)


    public GameServer() {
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

    // --- entity states and skills (issue 9)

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

/*
 * Runs the client PacketSender against a GameServer on free local ports, pointing the client at
 * them through the saved "setting" preferences. Replies take effect on the render thread, so each
 * test waits there for a GameWorld value to change before it asserts. A single connection serves
 * the whole class and is closed afterwards.
 */
package com.dravorio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.dravorio.HeadlessGdx;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.utils.GameFiles;

import gameserver.GameServer;

import java.net.ServerSocket;
import java.util.Arrays;

import network.Packet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The client against the stand-in game server, at the host and ports that the settings give. */
public class PacketSenderTest {
    /**
     * A singleton shared by every test; its connection stays open from one test to the next.
     */
    private static final PacketSender sender = PacketSender.getInstance();
    private static GameServer server;

    /** One link for the class: the client links again a second after each loss, which would cut into the next test. */
    @BeforeClass
    public static void connect() throws Exception {
        HeadlessGdx.start();
        int tcp = freePort(), udp = freePort();
        server = new GameServer();
        server.start(tcp, udp);
        // The host and ports are written and flushed before sender.start(), so they are in place
        // when the client starts.
        Preferences settings = GameFiles.preferences("setting");
        settings.putString("serverhost", "localhost");
        settings.putInteger("serverport", tcp);
        settings.putInteger("serverudpport", udp);
        settings.flush();
        sender.start();
        // Blocks until the connection reports itself connected, checking on the render thread.
        HeadlessGdx.awaitOnRenderThread(sender.connection::isConnected);
    }

    @AfterClass
    public static void stop() {
        sender.connection.stopClient();
        server.stop();
    }

    private static int freePort() throws Exception {
        // Port 0 asks the operating system for any free port; closing the socket frees that port
        // for the server.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void aKeyAndValueComeBackWithTheDataVersionsThoughChunked() throws Exception {
        // Twice CHUNK copies of a non-ASCII letter, so the value must travel in more than one
        // chunk and as multi-byte text.
        char[] longText = new char[2 * GameServer.CHUNK];
        Arrays.fill(longText, 'ễ');
        sender.send("note", new String(longText));
        // Waits until the key arrives; the value then has to match the sent text exactly.
        HeadlessGdx.awaitOnRenderThread(() -> GameWorld.strings.containsKey("note"));
        assertEquals(new String(longText), GameWorld.strings.get("note"));
        // The "server" string and the data version at index 3 arrive alongside the key.
        assertEquals("Máy chủ thử", GameWorld.strings.get("server"));
        assertEquals(1, GameWorld.dataVersions[3]);
    }

    @Test
    public void theHeartbeatIsAnsweredWithThePing() throws Exception {
        // -1 acts as a sentinel, so any value of 0 or more shows that a new reply set the ping.
        GameWorld.ping = -1;
        sender.sendHeartbeat();
        HeadlessGdx.awaitOnRenderThread(() -> GameWorld.ping >= 0);
        assertTrue(sender.connection.isConnected());
    }

    @Test
    public void endingTheSessionClosesTheLinkAndTheClientLinksAgain() throws Exception {
        // The first wait sees the link drop and the second sees it restored, which leaves the
        // connection up for later tests.
        sender.send(new Packet(PacketSender.END_SESSION));
        HeadlessGdx.awaitOnRenderThread(() -> !sender.connection.isConnected());
        HeadlessGdx.awaitOnRenderThread(sender.connection::isConnected);
    }
}

/*
 * Tests the socket server's accepting of connections, address blocking, per-address hit limit and
 * pending limit, and the saving and reloading of its blocked list. The handler given at start only
 * queues each accepted channel, and the tests poll that queue. All tests share the static server
 * and the Constants file paths, which the storage tests point at temporary files before switching
 * storage type. The class's main serves as the child process.
 */
package com.quasavik.network.server;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;
import org.junit.BeforeClass;
import org.junit.Test;
import session.Audit;
import util.Constants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * The server is one instance per process and close() ends the process, so it is started once
 * here, each test connects from its own loopback address, and saving runs in a child process.
 */
public class ServerTest {

    /**
     * Filled by the handler as channels are accepted and drained by nextAccepted; a channel left
     * here would be handed to the next test's poll.
     */
    private static final BlockingQueue<Channel> accepted = new LinkedBlockingQueue<>();
    private static SocketServer server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = freePort();
        // An IP limit of 2 lets two hits per address in and refuses the third. Blocking is on, so
        // addresses passed to sendMessage are refused.
        server = Server.getInstance().addHandler(new SocketServer.handshake() {
            @Override
            public void addClient(Channel channel) {
                accepted.add(channel);
            }

            @Override
            public void removeClient(Channel channel) {
            }
        }).setIpLimit(2).setBlockedIp(true).init().start(port);
    }

    @Test
    public void acceptsAConnectionAndHandsItsChannelToTheHandler() throws Exception {
        connect("127.0.0.1");
        assertEquals("127.0.0.1", nextAccepted().getAddress());
    }

    @Test
    public void refusesABlockedAddress() throws Exception {
        server.sendMessage("127.0.0.3");
        assertTrue(refused(connect("127.0.0.3")));
        // A blocked connection must never reach the handler, so nothing may arrive within 200 ms.
        assertNull(accepted.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void countsHitsPerAddressAndRefusesOnePastTheLimit() throws Exception {
        connect("127.0.0.4");
        Channel first = nextAccepted();
        connect("127.0.0.4");
        nextAccepted();
        assertTrue(refused(connect("127.0.0.4")));
        // another address has its own count
        connect("127.0.0.5");
        assertEquals("127.0.0.5", nextAccepted().getAddress());
        // a released hit lets the address in again
        server.releaseIp(first);
        connect("127.0.0.4");
        assertEquals("127.0.0.4", nextAccepted().getAddress());
    }

    @Test
    public void aClosedChannelFreesItsPlaceUnderThePendingLimit() throws Exception {
        // Set one above Audit's current count, so a single new channel brings the server to its
        // limit.
        server.setMaxPending(Audit.getInstance().getCount() + 1);
        try {
            connect("127.0.0.6");
            // the server is at its limit now, until this channel closes
            nextAccepted().close();
            connect("127.0.0.6");
            assertEquals("127.0.0.6", nextAccepted().getAddress());
        } finally {
            // Put back to -1 even when an assertion fails, so later tests are not held to this low
            // limit.
            server.setMaxPending(-1);
        }
    }

    @Test
    public void savesItsBlockedListOnCloseAndReloadsItInBothFormats() throws Exception {
        File dir = Files.createTempDirectory("blocked").toFile();
        for (SocketServer.StorageType type : SocketServer.StorageType.values()) {
            File file = new File(dir, type.name());
            // Runs this class's main in a new JVM with the same classpath, passing the storage
            // type, the file and the two addresses to block.
            Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), ServerTest.class.getName(),
                    type.name(), file.getPath(), "127.0.0.6", "127.0.0.7").inheritIO().start();
            assertTrue(child.waitFor(60, TimeUnit.SECONDS));
            // main ends in System.exit(1) after close(), so a zero status shows that close()
            // itself ended the child.
            assertEquals(0, child.exitValue());

            if (type == SocketServer.StorageType.QUASAVIK_TXT) {
                // The text format holds one address per line, in the order they were blocked.
                assertEquals(Arrays.asList("127.0.0.6", "127.0.0.7"), Files.readAllLines(file.toPath()));
                Constants.TXT_FILE = file.getPath().getBytes();
            } else {
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    // The binary format is an int count followed by each address in modified
                    // UTF-8, as DataInputStream reads it.
                    assertEquals(2, in.readInt());
                    assertEquals("127.0.0.6", in.readUTF());
                    assertEquals("127.0.0.7", in.readUTF());
                }
                Constants.ENCODE_FILE = file.getPath().getBytes();
            }
            // Clearing first shows that the checks after setStorageType see addresses reloaded
            // from the file, not ones still in memory.
            server.clearBlockedIps();
            assertFalse(server.checkIp("127.0.0.7"));
            server.setStorageType(type);
            assertTrue(server.checkIp("127.0.0.6"));
            assertTrue(server.checkIp("127.0.0.7"));
        }
        server.clearBlockedIps();
    }

    @Test
    public void reloadingTrimsTheAddressesAndCreatesAMissingFile() throws Exception {
        File dir = Files.createTempDirectory("blocked").toFile();
        File file = new File(dir, "list.bin");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(1);
            // Padded with spaces, so the check below passes only if reloading trims them.
            out.writeUTF(" 127.0.0.8 ");
        }
        Constants.ENCODE_FILE = file.getPath().getBytes();
        server.setStorageType(SocketServer.StorageType.QUASAVIK_ENCODE);
        assertTrue(server.checkIp("127.0.0.8"));

        File missing = new File(dir, "list.txt");
        Constants.TXT_FILE = missing.getPath().getBytes();
        // Points the text format at a file that does not exist yet, and switching to it must
        // create it.
        server.setStorageType(SocketServer.StorageType.QUASAVIK_TXT);
        assertTrue(missing.exists());
        server.clearBlockedIps();
    }

    /** The child process: loads the type's file, blocks the given addresses, starts and closes. */
    public static void main(String[] args) throws Exception {
        SocketServer.StorageType type = SocketServer.StorageType.valueOf(args[0]);
        if (type == SocketServer.StorageType.QUASAVIK_TXT) {
            Constants.TXT_FILE = args[1].getBytes();
        } else {
            Constants.ENCODE_FILE = args[1].getBytes();
        }
        SocketServer child = Server.getInstance().setStorageType(type);
        for (int i = 2; i < args.length; i++) {
            child.sendMessage(args[i]);
        }
        child.addHandler(new SocketServer.handshake() {
            @Override
            public void addClient(Channel channel) {
            }

            @Override
            public void removeClient(Channel channel) {
            }
        }).init().start(freePort());
        // Polls every 10 ms until isLimitEnabled reports true, and only then closes.
        while (!child.isLimitEnabled()) {
            Thread.sleep(10);
        }
        child.close();
        System.exit(1);
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static Socket connect(String from) throws Exception {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port, InetAddress.getByName(from), 0);
        // A 5 s read timeout makes refused throw rather than hang if the server keeps a socket
        // open.
        socket.setSoTimeout(5000);
        return socket;
    }

    /** A refused socket is closed by the server at once, so a read ends the stream. */
    private static boolean refused(Socket socket) throws Exception {
        try (Socket s = socket) {
            // A stream that ends at once, with read returning -1, counts as refused;
            // try-with-resources closes the socket either way.
            return s.getInputStream().read() == -1;
        }
    }

    private static Channel nextAccepted() throws Exception {
        Channel channel = accepted.poll(5, TimeUnit.SECONDS);
        assertNotNull(channel);
        return channel;
    }
}

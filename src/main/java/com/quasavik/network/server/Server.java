/*
 * A single shared TCP listener that accepts sockets on its own thread, screens each remote IP
 * through two per-IP counters and a blocked list, and passes every admitted socket to a handshake
 * handler as a channel. Callers configure it through chained setters, must register a handler with
 * addHandler and call init() before start(port), since start launches the thread that init
 * creates. The blocked list can be loaded from a text or binary file by setStorageType and is
 * written back in the same format by close(). The counters and the list are shared between the
 * accept thread and any thread calling the setters.
 */
package com.quasavik.network.server;

import session.Audit;
import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;
import session.ChannelFactory;
import session.Session;
import util.Constants;
import util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Server implements SocketServer {

    /**
     * Bound in start, closed by close and nulled by dispose; run dereferences it, so run must not
     * execute before start binds it.
     */
    private ServerSocket serverSocket;
    /**
     * Set true only inside run on the accept thread, so close() called before that loop begins
     * returns without doing anything.
     */
    private boolean running;

    private Thread thread;
    /**
     * For this and the next two limits, -1 means no limit: maxConcurrent drives checkIp,
     * maxPending is compared with the Audit count in run, and maxPerIp drives isBlockedIp.
     */
    private int maxConcurrent = -1;
    private int maxPending = -1;
    private int maxPerIp = -1;
    private StorageType storageType;

    private Acceptor acceptor;

    /**
     * Only stored by setLimitEnabled and returned by isBackground; the accept loop does not read
     * it.
     */
    private boolean limitEnabled;
    private ConnectListener alpha;
    /**
     * May hold duplicates because sendMessage appends without a contains check, and List.remove
     * drops only the first occurrence, so an IP loaded twice survives one removal.
     */
    private final List<String> blockedIps = new ArrayList<>();
    /**
     * Cumulative per-IP count used by checkIp, reset when the IP gets blocked or is removed;
     * ipHits below is the separate counter for isBlockedIp, lowered by releaseIp.
     */
    private final Map<String, Integer> ipCounts = new HashMap<>();
    private final Map<String, Integer> ipHits = new HashMap<>();

    private String info;
    private int port = -1;
    private long startTime;
    private handshake handshake;
    private static SocketServer instance;

    /**
     * Class handed to ChannelFactory for each accepted socket; start refuses to run unless it is
     * assignable to Channel.
     */
    private Class HandshakeRegistry = Session.class;

    private Server() {

    }

    /**
     * Creates the instance on first call and returns that same object afterwards, so all
     * configuration is held by one server.
     */
    public static SocketServer getInstance() {
        if (Server.instance == null) {
            Server.instance = new Server();
        }
        return Server.instance;
    }

    /**
     * Writes blockedIps in the format setStorageType reads: one IP per line for text, or an int
     * count followed by writeUTF strings for the binary form. A null storageType writes nothing,
     * and any failure is replaced by an exception carrying only a fixed message, without the
     * cause.
     */
    private void save() throws Exception {
        try {
            if (storageType != null) {
                switch (storageType) {
                    case QUASAVIK_TXT: {
                        BufferedWriter writer = new BufferedWriter(new FileWriter(new String(Constants.TXT_FILE)));
                        Iterator iterator = this.blockedIps.iterator();
                        while (iterator.hasNext()) {
                            writer.write((String) iterator.next() + "\n");
                        }
                        writer.flush();
                        writer.close();
                        break;
                    }
                    case QUASAVIK_ENCODE: {
                        DataOutputStream gI = new DataOutputStream(new FileOutputStream(new String(Constants.ENCODE_FILE)));
                        gI.writeInt(this.blockedIps.size());
                        for (String abc : this.blockedIps) {
                            gI.writeUTF(abc);
                        }
                        gI.flush();
                        gI.close();
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new Exception(new String(Constants.SAVE_ERROR));
        }
    }

    @Override
    public void sendMessage(String address) {
        this.blockedIps.add(address);
    }

    @Override
    public String getAddress2() {
        return info;
    }

    @Override
    public SocketServer start(int port) throws Exception {
        if (port < 0) {
            throw new Exception(new String(Constants.INVALID_PORT));
        }
        if (this.handshake == null) {
            throw new Exception(new String(Constants.NO_HANDLER));
        }
        if (!Channel.class.isAssignableFrom(HandshakeRegistry)) {
            throw new Exception(new String(Constants.INVALID_REGISTRY));
        }
        try {
            this.port = port;
            this.serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            // A bind failure prints the message and terminates the JVM with status 0 instead of
            // throwing to the caller.
            System.out.println(new String(Constants.BIND_ERROR) + port);
            System.exit(0);
        }
        this.startTime = System.currentTimeMillis();
        info = Utils.getAddress(new String(Constants.HOST_KEY));
        // Throws NullPointerException unless init() has created the thread.
        this.thread.start();
        PrintStream out = System.out;
        out.println(new String(Constants.START_MESSAGE));
        out.println(String.format(new String(Constants.RUNNING_FORMAT), this.getAddress2(), Integer.valueOf(this.port)));
        return this;
    }

    @Override
    public SocketServer removeChannel(Channel channel) {
        this.blockedIps.remove(channel.getAddress());
        this.ipCounts.remove(channel.getAddress());
        return this;
    }

    @Override
    public SocketServer setAcceptor(Acceptor acceptor) {
        this.acceptor = acceptor;
        return this;
    }

    @Override
    public SocketServer setMaxConcurrent(int value) {
        this.maxConcurrent = value;
        return this;
    }

    @Override
    public SocketServer releaseIp(Channel channel) {
        Object ipHit = this.ipHits.get(channel.getAddress());
        if (ipHit != null) {
            int hits = Integer.parseInt(String.valueOf(ipHit)) - 1;
            if (hits > 0) {
                this.ipHits.put(channel.getAddress(), hits);
            } else {
                this.ipHits.remove(channel.getAddress());
            }
        }
        return this;
    }

    @Override
    public SocketServer setAlpha(ConnectListener alpha) {
        this.alpha = alpha;
        return this;
    }

    @Override
    public handshake getHandshake() throws Exception {
        if (this.handshake == null) {
            throw new Exception(new String(Constants.NO_HANDLER));
        }
        return this.handshake;
    }

    @Override
    public SocketServer setMaxPending(int value) {
        this.maxPending = value;
        return this;
    }

    @Override
    public SocketServer setStorageType(StorageType storageType) {
        this.storageType = storageType;
        try {
            switch (storageType) {
                case QUASAVIK_TXT: {
                    File file = new File(new String(Constants.TXT_FILE));
                    if (!file.exists()) {
                        file.createNewFile();
                        break;
                    }
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        this.sendMessage(line.trim());
                    }
                    reader.close();
                    break;
                }
                case QUASAVIK_ENCODE: {
                    File file = new File(new String(Constants.ENCODE_FILE));
                    if (!file.exists()) {
                        file.createNewFile();
                        break;
                    }
                    DataInputStream gI = new DataInputStream(new FileInputStream(file));
                    int count = gI.readInt();
                    for (int i = 0; i < count; i++) {
                        this.sendMessage(gI.readUTF().trim());
                    }
                    gI.close();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return this;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    @Override
    public SocketServer close() {
        if (!this.running) {
            return this;
        }
        // Cleared before the socket is closed, so when the pending accept fails the loop condition
        // is already false and the thread ends.
        this.running = false;
        ServerSocket serverSocket = this.serverSocket;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Acceptor acceptor = this.acceptor;
        if (acceptor != null) {
            acceptor.close();
        }
        try {
            this.save();
            System.out.println(String.format(new String(Constants.STOP_FORMAT),
                    Utils.getAddress(new String(Constants.HOST_KEY)),
                    Utils.formatElapsed(this.startTime)));
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public SocketServer dispose() {
        this.handshake = null;
        this.thread = null;
        this.serverSocket = null;
        return this;
    }

    @Override
    public SocketServer setRegistry(Class clazz) throws Exception {
        this.HandshakeRegistry = clazz;
        return this;
    }

    @Override
    public SocketServer setBlockedIp(boolean ipLimitEnabled) {
        this.ipLimitEnabled = ipLimitEnabled;
        return this;
    }

    @Override
    public boolean isBackground() {
        return this.limitEnabled;
    }

    @Override
    public void addBlockedIp(String address) {
        if (this.blockedIps != null) {
            this.blockedIps.remove(address);
        }
        if (this.ipCounts != null) {
            this.ipCounts.remove(address);
        }
    }

    @Override
    public SocketServer addHandler(handshake handler) {
        this.handshake = handler;
        return this;
    }

    // Counts connections per IP; refuses once the count reaches maxPerIp.
    @Override
    public boolean isBlockedIp(String ip) {
        if (this.maxPerIp == -1) {
            return false;
        } else {
            Object ipHit = this.ipHits.get(ip);
            if (ipHit == null) {
                this.ipHits.put(ip, 1);
                return false;
            }
            int hits = Integer.parseInt(String.valueOf(ipHit));
            if (hits < this.maxPerIp) {
                this.ipHits.put(ip, hits + 1);
                return false;
            }
            return true;
        }
    }

    @Override
    public SocketServer setIpLimit(int ipLimit) {
        this.maxPerIp = ipLimit;
        return this;
    }

    @Override
    public boolean isLimitEnabled() {
        return this.running;
    }

    @Override
    public void clearBlockedIps() {
        if (this.blockedIps != null) {
            this.blockedIps.clear();
        }
        if (this.ipCounts != null) {
            this.ipCounts.clear();
        }
    }

    // Adds an IP to the blocked list once its count exceeds maxConcurrent.
    @Override
    public boolean checkIp(String ip) {
        if (!this.ipLimitEnabled) {
            return false;
        } else {
            if (this.blockedIps.contains(ip)) {
                return true;
            }
            if (this.maxConcurrent == -1) {
                return false;
            }
            Object v = this.ipCounts.get(ip);
            if (v == null) {
                this.ipCounts.put(ip, 1);
            } else {
                int i = Integer.parseInt(String.valueOf(v));
                if (i > this.maxConcurrent) {
                    this.sendMessage(ip);
                    this.ipCounts.remove(ip);
                    return true;
                }
                this.ipCounts.put(ip, i + 1);
            }
            return false;
        }
    }

    /**
     * Defaults to false, so checkIp does nothing until setBlockedIp(true).
     */
    private boolean ipLimitEnabled;

    @Override
    public SocketServer setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
        return this;
    }

    @Override
    public SocketServer init() {
        this.thread = new Thread(this);
        return this;
    }

    @Override
    public void run() {
        this.running = true;
        while (this.running) {
            if (this.maxPending != -1 && Audit.getInstance().getCount() >= this.maxPending) {
                try {
                    // An interrupt skips the continue, so one connection is accepted despite the
                    // pending limit.
                    Thread.sleep(1L);
                    continue;
                } catch (InterruptedException ignored) {
                }
            }

            try {
                Socket client = this.serverSocket.accept();
                // Removes the slash that InetAddress.toString puts in front of the address, giving
                // the key used by every per-IP map and the list.
                String ip = ((InetSocketAddress) client.getRemoteSocketAddress()).getAddress().toString().replace("/", "");
                // isBlockedIp runs first and increments ipHits, so a socket then refused by
                // checkIp leaves that increment in place.
                if (this.isBlockedIp(ip)) {
                    client.close();
                    continue;
                }
                // The list is checked again because checkIp skips it when ipLimitEnabled is false.
                if (this.checkIp(ip) || this.blockedIps.contains(ip)) {
                    client.close();
                    continue;
                }

                // The handler, the optional listener and Audit receive the new channel in that
                // order.
                Channel conn = ChannelFactory.getInstance().createChannel(this.HandshakeRegistry, client);
                this.handshake.addClient(conn);
                if (alpha != null) {
                    alpha.onConnect(conn);
                }
                Audit.getInstance().add(conn);
            } catch (Exception e) {
            }
        }
    }
}

package com.quasavik.network.server;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;

/**
 * The socket server's surface, as Server implements it: settings return the server so calls
 * chain, and run() is the accept loop that init() puts on its own thread.
 */
public interface SocketServer extends Runnable {

    /** Where the blocked list is kept between runs: one address a line, or a count then UTF strings. */
    enum StorageType {
        QUASAVIK_TXT,
        QUASAVIK_ENCODE
    }

    /** Stopped with the server. */
    interface Acceptor {
        void close();
    }

    /** Told of each accepted channel after the handler. */
    interface ConnectListener {
        void onConnect(Channel channel);
    }

    /** The handler the server hands each accepted channel to; a channel that fails is taken back. */
    interface handshake {
        void addClient(Channel channel);

        void removeClient(Channel channel);
    }

    void sendMessage(String address);

    String getAddress2();

    SocketServer start(int port) throws Exception;

    SocketServer removeChannel(Channel channel);

    SocketServer setAcceptor(Acceptor acceptor);

    SocketServer setMaxConcurrent(int value);

    SocketServer releaseIp(Channel channel);

    SocketServer setAlpha(ConnectListener alpha);

    handshake getHandshake() throws Exception;

    SocketServer setMaxPending(int value);

    SocketServer setStorageType(StorageType storageType);

    long getStartTime();

    SocketServer close();

    SocketServer dispose();

    SocketServer setRegistry(Class clazz) throws Exception;

    SocketServer setBlockedIp(boolean ipLimitEnabled);

    boolean isBackground();

    void addBlockedIp(String address);

    SocketServer addHandler(handshake handler);

    boolean isBlockedIp(String ip);

    SocketServer setIpLimit(int ipLimit);

    boolean isLimitEnabled();

    void clearBlockedIps();

    boolean checkIp(String ip);

    SocketServer setLimitEnabled(boolean limitEnabled);

    SocketServer init();
}

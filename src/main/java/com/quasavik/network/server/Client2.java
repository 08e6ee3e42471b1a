package com.quasavik.network.server;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;

/**
 * The socket server's surface, as Server implements it: settings return the server so calls
 * chain, and run() is the accept loop that init() puts on its own thread.
 */
public interface Client2 extends Runnable {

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

    Client2 start(int port) throws Exception;

    Client2 removeChannel(Channel channel);

    Client2 setAcceptor(Acceptor acceptor);

    Client2 setMaxConcurrent(int value);

    Client2 releaseIp(Channel channel);

    Client2 setAlpha(ConnectListener alpha);

    handshake getHandshake() throws Exception;

    Client2 setMaxPending(int value);

    Client2 setStorageType(StorageType storageType);

    long getStartTime();

    Client2 close();

    Client2 dispose();

    Client2 setRegistry(Class clazz) throws Exception;

    Client2 setBlockedIp(boolean ipLimitEnabled);

    boolean isBackground();

    void addBlockedIp(String address);

    Client2 addHandler(handshake handler);

    boolean isBlockedIp(String ip);

    Client2 setIpLimit(int ipLimit);

    boolean isLimitEnabled();

    void clearBlockedIps();

    boolean checkIp(String ip);

    Client2 setLimitEnabled(boolean limitEnabled);

    Client2 init();
}

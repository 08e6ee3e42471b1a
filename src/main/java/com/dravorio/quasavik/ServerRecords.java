/*
 * Holds a list entry for one game server as a name, host and port, each set once by the
 * constructor and never changed.
 */
package com.dravorio.quasavik;

/**
 * The game servers that the settings keep.
 */
public class ServerRecords {
    public static class Server {
        public final String name;
        public final String host;
        public final int port;

        public Server(String name, String host, int port) {
            this.name = name;
            this.host = host;
            this.port = port;
        }
    }
}

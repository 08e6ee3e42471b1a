package com.dravorio.quasavik;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The client's state: what the server's messages fill in and the screens read.
 */
public class GameWorld {
    /**
     * The key of the encrypted resource files that CachedTexture falls back on. Nothing in the tree
     * provides it, so it stays null.
     */
    public static byte[] key;

    // filled by the network part (issue 4)
    /** The last heartbeat's round trip, in ms. */
    public static int ping;
    /** The servers kept in the settings (amountserver, servername_i ...). */
    public static final Array<ServerRecords.Server> serverList = new Array<>();
    /** Set while a session is being closed or opened. */
    public static boolean connecting;
    /** Whether the loading overlay is up. */
    public static boolean loading;
    /** The server's strings by key (command 19). */
    public static final ObjectMap<String, String> strings = new ObjectMap<>();
    /** The versions of the game, map, item and skill data (commands 15-18). */
    public static final int[] dataVersions = new int[4];

    public static void setLoading(boolean loading) {
        GameWorld.loading = loading;
    }
}

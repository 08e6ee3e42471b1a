package com.dravorio.quasavik;

/**
 * The client's state: what the server's messages fill in and the screens read.
 */
public class GameWorld {
    /**
     * The key of the encrypted resource files that CachedTexture falls back on. Nothing in the tree
     * provides it, so it stays null.
     */
    public static byte[] key;
}

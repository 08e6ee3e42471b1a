/*
 * Holds one received chunk of a message too large for one write: a command code, its bytes and two
 * integers.
 */
package com.dravorio.io;

import java.io.Serializable;

/**
 * Serializable packet envelope used by Kryo network transport.
 */
public class PacketInfo implements Serializable {

    public int cmd;
    public byte[] data;
    public int x;
    public int y;

    /**
     * Kryo needs this no-argument constructor to build instances when reading.
     */
    public PacketInfo() {
    }

    public PacketInfo(int cmd, byte[] data, int x, int y) {
        this.cmd = cmd;
        this.data = data;
        this.x = x;
        this.y = y;
    }
}

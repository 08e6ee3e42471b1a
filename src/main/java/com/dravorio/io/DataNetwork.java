package com.dravorio.io;

import message.Message;

/**
 * What travels over kryonet: a command and its payload (Kryo id 75 on both ends, byte[] 74).
 */
public class DataNetwork {
    public byte cmd;
    public byte[] data;

    public DataNetwork() {
    }

    public DataNetwork(Message msg) {
        cmd = msg.getValue();
        data = msg.getBytes();
    }
}

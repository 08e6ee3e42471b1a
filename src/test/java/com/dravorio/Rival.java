package com.dravorio;

import com.badlogic.gdx.Preferences;
import com.dravorio.io.DataNetwork;
import com.dravorio.io.PacketInfo;
import com.dravorio.quasavik.utils.GameFiles;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import network.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Another player of the stand-in game server (the one GameHarness started): a kryonet client of
 * the test's own that enters the start map and sends what a client sends; it keeps what it gets.
 */
public final class Rival {
    private final Client client = new Client(65536, 65536);
    /** Its hero's id, from the 10 that put it on the map. */
    public volatile int id;
    /** What it got, in order (whole commands; a map in chunks is left out). */
    public final List<DataNetwork> received = Collections.synchronizedList(new ArrayList<>());

    public Rival() throws Exception {
        client.getKryo().register(DataNetwork.class, 75);
        client.getKryo().register(byte[].class, 74);
        client.getKryo().register(PacketInfo.class, 76);
        client.addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                if (!(object instanceof DataNetwork)) return;
                DataNetwork data = (DataNetwork) object;
                try {
                    if (data.cmd == 10 && id == 0) id = new Packet(data.cmd, data.data).readInt();
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                received.add(data);
            }
        });
        client.start();
        Preferences settings = GameFiles.preferences("setting");
        client.connect(5000, "127.0.0.1", settings.getInteger("serverport"), settings.getInteger("serverudpport"));
        send(28, -1);
        long end = System.currentTimeMillis() + 5000;
        while (id == 0 && System.currentTimeMillis() < end) Thread.sleep(5);
    }

    /** A command with ints and floats, in order. */
    public void send(int cmd, Number... values) throws IOException {
        Packet out = new Packet(cmd);
        for (Number value : values) {
            if (value instanceof Float) out.writeFloat((Float) value);
            else out.writeInt(value.intValue());
        }
        client.sendTCP(new DataNetwork(out));
    }

    /** Moves its hero (20), in metres. */
    public void moveTo(float x, float y) throws IOException {
        send(20, x, y);
    }

    public void close() {
        client.stop();
    }
}

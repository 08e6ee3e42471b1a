package com.dravorio.io.handle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;

import java.io.IOException;

import message.Message;

/**
 * The incoming side: SessionManager hands each message from the server to the method of its
 * command. A command without a body here is filled by the issue whose job reads it.
 */
public class MessageHandler {
    private static MessageHandler handler;

    /** The game screen that the messages update, set by SessionManager before the first one. */
    public GameScreen instance;

    public static MessageHandler getInstance() {
        if (handler == null) {
            handler = new MessageHandler();
        }
        return handler;
    }

    /** Strings: a count, then that many pairs of key and text; stored on the render thread. */
    public void readStringsAndPost(Message msg) throws IOException {
        final ObjectMap<String, String> strings = new ObjectMap<>();
        for (int i = msg.readInt(); i > 0; i--) {
            strings.put(msg.readUTF(), msg.readUTF());
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameWorld.strings.putAll(strings);
            }
        });
    }

    /** Items lying on the map (29), read on the network thread. */
    public void readItemMapData(Message msg) throws IOException {
    }

    /** The answer to the heartbeat: the client's own send time, so the round trip is the ping. */
    public void processCommand1(Message msg) throws IOException {
        GameWorld.ping = (int) (System.currentTimeMillis() - msg.readLong());
    }

    public void processCommand2(Message msg) throws IOException {}
    public void processCommand3(Message msg) throws IOException {}
    public void processCommand4(Message msg) throws IOException {}
    public void processCommand5(Message msg) throws IOException {}

    /** The server ended the session (SessionManager has closed the link): its reason is shown. */
    public void processCommand6(Message msg) throws IOException {
        GameApp.showMessage(msg.readUTF());
    }

    public void processCommand7(Message msg) throws IOException {}
    public void processCommand10(Message msg) throws IOException {}
    public void processCommand12(Message msg) throws IOException {}
    public void processCommand13(Message msg) throws IOException {}
    public void processCommand14(Message msg) throws IOException {}

    /** The version of the game data. */
    public void processCommand15(Message msg) throws IOException {
        GameWorld.dataVersions[0] = msg.readInt();
    }

    /** The version of the map data. */
    public void processCommand16(Message msg) throws IOException {
        GameWorld.dataVersions[1] = msg.readInt();
    }

    /** The version of the item data. */
    public void processCommand17(Message msg) throws IOException {
        GameWorld.dataVersions[2] = msg.readInt();
    }

    /** The version of the skill data. */
    public void processCommand18(Message msg) throws IOException {
        GameWorld.dataVersions[3] = msg.readInt();
    }

    public void processCommand20(Message msg) throws IOException {}
    public void processCommand21(Message msg) throws IOException {}
    public void processCommand22(Message msg) throws IOException {}
    public void processCommand23(Message msg) throws IOException {}
    public void processCommand24(Message msg) throws IOException {}
    public void processCommand25(Message msg) throws IOException {}
    public void processCommand26(Message msg) throws IOException {}
    public void processCommand27(Message msg) throws IOException {}
    public void processCommand28(Message msg) throws IOException {}
    public void processCommand30(Message msg) throws IOException {}
    public void processCommand31(Message msg) throws IOException {}
    public void processCommand32(Message msg) throws IOException {}
    public void processCommand33(Message msg) throws IOException {}
    public void processCommand34(Message msg) throws IOException {}
    public void processCommand35(Message msg) throws IOException {}
    public void processCommand36(Message msg) throws IOException {}
    public void processCommand37(Message msg) throws IOException {}
    public void processCommand39(Message msg) throws IOException {}
    public void processCommand40(Message msg) throws IOException {}
    public void processCommand41(Message msg) throws IOException {}
    public void processCommand42(Message msg) throws IOException {}
    public void processCommand43(Message msg) throws IOException {}
    public void processCommand44(Message msg) throws IOException {}
    public void processCommand45(Message msg) throws IOException {}
    public void processCommand46(Message msg) throws IOException {}
    public void processCommand47(Message msg) throws IOException {}
    public void processCommand48(Message msg) throws IOException {}
    public void processCommand49(Message msg) throws IOException {}
    public void processCommand50(Message msg) throws IOException {}
    public void processCommand51(Message msg) throws IOException {}
    public void processCommand52(Message msg) throws IOException {}
    public void processCommand53(Message msg) throws IOException {}
    public void processCommand54(Message msg) throws IOException {}
    public void processCommand55(Message msg) throws IOException {}
    public void processCommand56(Message msg) throws IOException {}
    public void processCommand57(Message msg) throws IOException {}
    public void processCommand59(Message msg) throws IOException {}
    public void processCommand60(Message msg) throws IOException {}
    public void processCommand61(Message msg) throws IOException {}
    public void processCommand62(Message msg) throws IOException {}
    public void processCommand63(Message msg) throws IOException {}
    public void processCommand64(Message msg) throws IOException {}
    public void processCommand65(Message msg) throws IOException {}
    public void processCommand66(Message msg) throws IOException {}
    public void processCommand67(Message msg) throws IOException {}
    public void processCommand68(Message msg) throws IOException {}
    public void processCommand69(Message msg) throws IOException {}
    public void processCommand70(Message msg) throws IOException {}
    public void processCommand71(Message msg) throws IOException {}
    public void processCommand72(Message msg) throws IOException {}
    public void processCommand73(Message msg) throws IOException {}
    public void processCommand74(Message msg) throws IOException {}
    public void processCommand75(Message msg) throws IOException {}
    public void processCommand78(Message msg) throws IOException {}
    public void processCommand79(Message msg) throws IOException {}
    public void processCommand80(Message msg) throws IOException {}
    public void processCommand81(Message msg) throws IOException {}
    public void processCommand82(Message msg) throws IOException {}
    public void processCommand83(Message msg) throws IOException {}

}

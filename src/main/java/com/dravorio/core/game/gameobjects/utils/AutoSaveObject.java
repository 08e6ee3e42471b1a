/*
 * Sends a heartbeat through the shared PacketSender from the tick loop, throttled by a 1000
 * millisecond interval measured from the last send.
 */
package com.dravorio.core.game.gameobjects.utils;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;

public class AutoSaveObject extends GameObject {
    private long lastSaveTime;

    public AutoSaveObject(GameScreen screen) {
        super(screen);
    }


    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onTick(float delta) {
        if (!GameUtils.hasElapsed(lastSaveTime, 1000)) return;
        // The timestamp is taken before sending, so the next interval counts from this tick.
        lastSaveTime = System.currentTimeMillis();
        PacketSender.getInstance().sendHeartbeat();
    }
}

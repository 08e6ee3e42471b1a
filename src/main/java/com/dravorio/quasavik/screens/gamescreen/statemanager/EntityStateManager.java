package com.dravorio.quasavik.screens.gamescreen.statemanager;

import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.quasavik.utils.GameUtils;

/**
 *  Defines entry structure in order to identify the situation of the entity
 *  based on the passed time when transitioning to new states (actions).
 */
public class EntityStateManager<T extends GameObject> extends State<T> {
    public static class Entry { public int index; public long timestamp; }

    private final ObjectMap<T, Entry> entries = new ObjectMap<>();

    protected final Entry getState(T entity, int stateCount, int intervalMillis, boolean nextStateOnTimeElapsed) {
        Entry entry = entries.get(entity);
        if (entry == null) {
            entry = new Entry();
            entries.put(entity, entry);
            entry.timestamp = System.currentTimeMillis();
        } else if (nextStateOnTimeElapsed) {
            // Calls made before the interval passes step through states cyclically; with
            // stateCount 3 that gives 0, 1, 2, 0. A slower call restarts at 0. stateCount must be
            // nonzero.
            if (!GameUtils.hasElapsed(entry.timestamp, intervalMillis))
                entry.index = ++entry.index % stateCount;
            else
                entry.index = 0;

            entry.timestamp = System.currentTimeMillis();
        }

        return entry;
    }
}

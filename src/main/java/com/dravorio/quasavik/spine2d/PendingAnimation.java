package com.dravorio.quasavik.spine2d;

/**
 * An animation asked for before its skeleton has loaded.
 */
public class PendingAnimation {
    public boolean pending;
    public String name;
    public boolean loop;
    public float time;

    public void clear() {
        pending = false;
        name = null;
    }
}

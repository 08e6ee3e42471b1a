package com.dravorio.quasavik.spine2d;

/**
 * A skeleton load that waits to be tried again (by BackgroundLayer, once a second).
 */
public class PendingSkeleton {
    public boolean pending;
    public long lastAttempt;
    public String name;
    public float scale;
    public SpineLoader.Options options;
    public String[] skins;

    public void clear() {
        pending = false;
        name = null;
        options = null;
        skins = null;
    }
}

package com.dravorio.quasavik.spine2d;

/**
 * Skins asked for before their skeleton has loaded.
 */
public class PendingSkins {
    public boolean pending;
    public String[] skins;

    public void clear() {
        pending = false;
        skins = null;
    }
}

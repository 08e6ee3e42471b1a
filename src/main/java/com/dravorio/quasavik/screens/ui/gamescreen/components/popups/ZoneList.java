package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

/**
 * The zones of the current map, as the server lists them for the zone popup.
 */
public class ZoneList {
    /**
     * A zone: its id, its crowd level (0 low, 1 medium, 2 high: the popup's icon and colour), the
     * players in it, how many it takes and its teams.
     */
    public static class Zone {
        public int id;
        public int level;
        public int count;
        public int max;
        public int team;
    }
}

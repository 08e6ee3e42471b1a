package com.dravorio.quasavik.screens.ui.gamescreen.components;

/**
 * The player's active buffs (GameWorld.cooldowns, command 35), shown on the HUD's buff grid and
 * in CountdownPopup.
 */
public class Cooldowns {
    /**
     * A buff: what it is, when it began (ms since the epoch) and how long it lasts in ms; -1 lasts
     * until the server takes it away.
     */
    public static class Cooldown {
        public final Data data = new Data();
        public long startTime;
        public long duration;
    }

    /**
     * The buff's icon region (id), its name and its description.
     */
    public static class Data {
        public String id = "";
        public String title = "";
        public String description = "";
    }
}

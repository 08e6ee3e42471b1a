package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

/**
 * The state of the upgrade an upgrading NPC (kind 18) shows, as the server sends it.
 */
public class UpgradeState {
    public static class UpgradeData {
        /** Upgrading until endTime (plus bonusTime); otherwise producing one item each timePerItem ms since startTime, up to retries. */
        public boolean active;
        public long startTime;
        public long endTime;
        public long bonusTime;
        public long timePerItem = 1;
        public int retries;
        public int level;
    }
}

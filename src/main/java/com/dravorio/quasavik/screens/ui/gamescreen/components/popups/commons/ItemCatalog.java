package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

/**
 * What the banner of a page (ItemInfoPanel) shows of a character or a pet.
 */
public class ItemCatalog {
    /**
     * Its name, title, kind and level, how far the level has gone, and the spine skeleton and skin
     * it is drawn with (none: nothing is drawn).
     */
    public static class Item {
        public String name = "";
        public String title = "";
        public String kind = "";
        public int level;
        public long exp;
        public long maxExp;
        public String skeleton;
        public String skin;

        public float getProgress() {
            return maxExp <= 0 ? 0 : (float) exp / maxExp;
        }
    }
}

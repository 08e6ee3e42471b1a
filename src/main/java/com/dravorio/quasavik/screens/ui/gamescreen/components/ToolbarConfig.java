package com.dravorio.quasavik.screens.ui.gamescreen.components;

/**
 * The toolbar that slides out of the avatar button (ActionBarPanel): one button an item, which
 * sends the item's ordinal to the server. Each turns on one of the character's buffs.
 */
public class ToolbarConfig {
    public static class Section {
        public enum Item {
            EXP("ui/14"), GOLD("ui/15"), SPEED("ui/16"), SHIELD("ui/17");

            public final String iconName;

            Item(String iconName) {
                this.iconName = iconName;
            }
        }
    }
}

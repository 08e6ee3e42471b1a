package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shortcutskill;

/**
 * A skill's template: its id and its icons (icon/&lt;n&gt; keys), one per player form; the icon
 * shown is picked by the player's state.
 */
public class SkillData {
    public int id;
    public int[] iconIds;

    /** A skill of the player, in a shortcut slot (GameWorld.slotList). */
    public static class WorldRegistry {
        public SkillData template;
    }
}

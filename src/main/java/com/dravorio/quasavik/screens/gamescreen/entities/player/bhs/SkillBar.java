package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.dravorio.core.gdxUnBox2d.AnimState;

/**
 * The local player's skill bar: the six slots the server sends (GameWorld.slotList), of which one
 * is selected (GameWorld.selectedSlot) and used on the target.
 */
public class SkillBar {
    /**
     * A skill in a slot, and when it was last used: it is ready again cooldown ms after startTime.
     */
    public static class Slot {
        public final Template template = new Template();
        public final Info info = new Info();
        public long startTime;
    }

    /**
     * What the skill is: its id (sent to use it), its type (1 aimed at a target, 2 without one),
     * the state the player plays for it, its name and icon region.
     */
    public static class Template {
        public int id;
        public int type;
        public AnimState state = AnimState.IDLE;
        public String name = "";
        public String icon = "";
    }

    /**
     * The skill at the player's level: its range in metres and its cooldown in ms.
     */
    public static class Info {
        public float range;
        public int cooldown;

        public float getRange() {
            return range;
        }
    }
}

package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

/**
 * The outfit panel's names of the ten equipment places (GameWorld.equipment), by index.
 */
public class Items {
    public enum SlotName {
        WEAPON("Vũ khí"), ARMOR("Áo"), PANTS("Quần"), HAT("Mũ"), SHOES("Giày"),
        GLOVES("Găng tay"), RING("Nhẫn"), NECKLACE("Dây chuyền"), AMULET("Ngọc bội"), WINGS("Cánh");

        public final String name;

        SlotName(String name) {
            this.name = name;
        }

        /** Null past the ten places. */
        public static SlotName of(int index) {
            return index >= 0 && index < values().length ? values()[index] : null;
        }
    }
}

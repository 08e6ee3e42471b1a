package com.dravorio.core.graphics;

/**
 * The nine anchor points, in keypad order: A_1 is top-left, A_5 the centre, A_7 bottom-left, A_8
 * bottom-centre and A_9 bottom-right. Each takes its id and its gdx Align value from the Slot of
 * the same number.
 */
public enum Alignment {
    OFFSET_TOP_LEFT(Slot.SLOT_1), OFFSET_TOP_CENTER(Slot.SLOT_2), OFFSET_TOP_RIGHT(Slot.SLOT_3),
    OFFSET_CENTER_LEFT(Slot.SLOT_4), OFFSET_CENTER(Slot.SLOT_5), OFFSET_CENTER_RIGHT(Slot.SLOT_6),
    OFFSET_BOTTOM_LEFT(Slot.SLOT_7), OFFSET_BOTTOM_CENTER(Slot.SLOT_8), OFFSET_BOTTOM_RIGHT(Slot.SLOT_9);

    public static final Alignment A_1 = OFFSET_TOP_LEFT, A_2 = OFFSET_TOP_CENTER, A_3 = OFFSET_TOP_RIGHT,
            A_4 = OFFSET_CENTER_LEFT, A_5 = OFFSET_CENTER, A_6 = OFFSET_CENTER_RIGHT,
            A_7 = OFFSET_BOTTOM_LEFT, A_8 = OFFSET_BOTTOM_CENTER, A_9 = OFFSET_BOTTOM_RIGHT;

    /** The gdx Align value (left 8, centre 1, right 16) that text drawn at this anchor uses. */
    public final int horizontalAlign;

    Alignment(Slot slot) {
        this.horizontalAlign = slot.size;
    }

    /** The anchor with the given keypad id (1 to 9), or null for any other value. */
    public static Alignment fromValue(int value) {
        Slot slot = Slot.fromId(value);
        return slot == null ? null : values()[slot.id - 1];
    }
}

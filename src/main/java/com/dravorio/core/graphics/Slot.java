/*
 * Nine slots pair an id from 1 to 9 with a size of 1, 8 or 16; fromId scans them by id.
 */
package com.dravorio.core.graphics;

public enum Slot {
    SLOT_1(1, 8), SLOT_2(2, 1), SLOT_3(3, 16), SLOT_4(4, 8),
    SLOT_5(5, 1), SLOT_6(6, 16), SLOT_7(7, 8), SLOT_8(8, 1), SLOT_9(9, 16);

    public int id;
    public int size;

    Slot(int id, int size){
        this.id = id;
        this.size = size;
    }

    public static Slot fromId(int id){
        Slot[] list = Slot.values();
        for(Slot s : list){
            if(s.id == id){
                return s;
            }
        }
        // Ids outside 1 to 9 give null.
        return null;
    }
}

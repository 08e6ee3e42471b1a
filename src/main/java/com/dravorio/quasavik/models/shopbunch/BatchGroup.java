/*
 * Holds a title, an index and a list of slots, and on release hands every slot back to its pool.
 */
package com.dravorio.quasavik.models.shopbunch;

import com.badlogic.gdx.utils.Array;

public class BatchGroup {

    public String title;
    public int index;

    public Array<BatchSlot> slots = new Array<BatchSlot>();

    public void release() {
        for (BatchSlot s : this.slots) {
            s.release();
        }
        this.slots.clear();
    }

}

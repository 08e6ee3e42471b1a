/*
 * Stores records of id, title and value in one static list shared across the program, filled by
 * add and emptied by clearEntries.
 */
package com.dravorio.quasavik.models.shopconsignment;

import com.badlogic.gdx.utils.Array;

public class ConsignEntry {

    public int id;

    public String title;

    public int value;

    /**
     * Final, so only its contents change.
     */
    public static final Array<ConsignEntry> entries = new Array<ConsignEntry>();

    public ConsignEntry(int id, String title, int value) {
        this.id = id;
        this.title = title;
        this.value = value;
    }

    public static void add(ConsignEntry c) {
        entries.add(c);
    }

    public static void clearEntries() {
        entries.clear();
    }
}

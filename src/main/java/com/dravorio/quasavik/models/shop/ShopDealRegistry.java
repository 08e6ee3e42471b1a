/*
 * Shop container whose reset cascades through entries to their deals. Its flags, rank and title
 * persist.
 */
package com.dravorio.quasavik.models.shop;

import com.badlogic.gdx.utils.Array;

public class ShopDealRegistry {

    public boolean enabled;
    public int rank;
    public byte flag;
    public String title;
    public Array<ShopDealEntry> entries = new Array<>();

    public void reset() {
        for (ShopDealEntry entry : this.entries) {
            entry.reset();
        }
        entries.clear();
    }

}

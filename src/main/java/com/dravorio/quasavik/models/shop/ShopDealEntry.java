/*
 * Pooled shop entry with a label, code and price. It owns a list of deals and points to a
 * registry. reset releases each deal, empties the list and frees the entry.
 */
package com.dravorio.quasavik.models.shop;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class ShopDealEntry {

    public static Pool<ShopDealEntry> entryPool = new Pool<ShopDealEntry>() {
        @Override
        protected ShopDealEntry newObject() {
            return new ShopDealEntry();
        }
    };

    public String label;
    public String code;
    public int price;
    public Array<ShopDeal> deals = new Array<>();
    public ShopDealRegistry registry;

    /**
     * Deals are freed before the list is cleared; otherwise their references would be gone and
     * they would never reach the pool.
     */
    public void reset() {
        for (ShopDeal shopDeal : deals) {
            shopDeal.reset();
        }
        deals.clear();
        entryPool.free(this);
    }
}

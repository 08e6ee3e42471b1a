/*
 * Pooled shop deal that links item data and an item to a slot, an amount and its owning entry.
 */
package com.dravorio.quasavik.models.shop;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import data.ItemData;

import com.badlogic.gdx.utils.Pool;

public class ShopDeal {

    public static Pool<ShopDeal> shopDealPool = new Pool<ShopDeal>() {
        @Override
        protected ShopDeal newObject() {
            return new ShopDeal();
        }
    };

    public ItemData shopItem;
    public int slot;
    public int amount;
    public Item item;
    public ShopDealEntry entry;

    /**
     * Only returns the deal to shopDealPool. item and entry are not touched; ShopDealEntry.reset
     * is what calls this for each deal.
     */
    public void reset() {
        shopDealPool.free(this);
    }

}

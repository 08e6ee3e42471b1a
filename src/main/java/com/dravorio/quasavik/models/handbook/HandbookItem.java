/*
 * Handbook entry with a sort position, name, description, item array, owning category and a
 * scene2d Table; instances come from a shared pool whose newObject returns blank entries.
 */
package com.dravorio.quasavik.models.handbook;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pool;

public class HandbookItem {
    public static Pool<HandbookItem> pool = new Pool<HandbookItem>() {
        @Override
        protected HandbookItem newObject() {
            return new HandbookItem();
        }
    };

    public int sortOrder;

    public String description;

    public String name;

    public Item[] items;

    public HandbookCategory category;

    public Table table;
}

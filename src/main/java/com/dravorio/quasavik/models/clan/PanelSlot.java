/*
 * Pooled record of slot fields; since it is not Pool.Poolable, a freed instance keeps its old
 * values until a caller sets them again.
 */
package com.dravorio.quasavik.models.clan;

import com.badlogic.gdx.utils.Pool;

public class PanelSlot {
    public static final Pool<PanelSlot> pool = new Pool<PanelSlot>() {
        @Override
        protected PanelSlot newObject() {
            return new PanelSlot();
        }
    };

    /**
     * Private, so other classes get instances only from pool.
     */
    private PanelSlot() {
    }

    public int index;
    public int slot;
    public app.registry.Panel panel;
    public String ItemList;
}

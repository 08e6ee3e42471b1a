/*
 * Pooled record of a position, two strings, an index and an active flag, meant to be filled by
 * init after pool.obtain().
 */
package com.dravorio.quasavik.models.friend;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool;

public class FriendEntry implements Pool.Poolable {

    public static final Pool<FriendEntry> pool = new Pool<FriendEntry>() {
        @Override
        protected FriendEntry newObject() {
            return new FriendEntry();
        }
    };

    public int x;
    public int y;
    public String label;
    public String title;
    public int index;
    public boolean active;

    /**
     * Sets every field and returns this, so pool.obtain().init(...) fills a recycled entry in one
     * expression.
     */
    public FriendEntry init(int x, int y, String label, String title, int index, boolean active) {
        this.x = x;
        this.y = y;
        this.label = label;
        this.title = title;
        this.index = index;
        this.active = active;
        return this;
    }

    @Override
    public void reset() {
        this.label = null;
    }
}

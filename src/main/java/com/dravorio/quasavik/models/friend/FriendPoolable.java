/*
 * Pooled record holding x and y, two strings, an index and an active flag, reused through the
 * shared pool.
 */
package com.dravorio.quasavik.models.friend;

import com.badlogic.gdx.utils.Pool;

public class FriendPoolable implements Pool.Poolable {

    public static final Pool<FriendPoolable> pool = new Pool<FriendPoolable>() {
        @Override
        protected FriendPoolable newObject() {
            return new FriendPoolable();
        }
    };

    public int x;
    public int y;
    public String label;
    public String title;
    public int index;
    public boolean active;

    /**
     * Writes all six fields and returns this, so it can be chained straight after pool.obtain().
     */
    public FriendPoolable init( int x, int y, String label, String title, int index, boolean active) {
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

/*
 * Defines shared Box2D collision filters; two fixtures collide only when each one's category bit
 * appears in the other's mask.
 */
package com.dravorio.quasavik.managers;

import com.badlogic.gdx.physics.box2d.Filter;

public class FilterPresets {
    /**
     * Mask 6 covers categories 2 and 4, and the masks of filter2 (25) and filter4 (1) both include
     * bit 1, so both of those pairs collide.
     */
    public static final CollisionFilter filter1 = new CollisionFilter(1, 6);
    public static final CollisionFilter filter2 = new CollisionFilter(2, 25);
    public static final CollisionFilter filter4 = new CollisionFilter(4, 1);
    public static final CollisionFilter filter8 = new CollisionFilter(8, 2);
    public static final CollisionFilter filter16 = new CollisionFilter(16, 2);

    public static class CollisionFilter extends Filter {
        public CollisionFilter(int category, int mask) {
            categoryBits = (short) category;
            maskBits = (short) mask;
        }
    }
}

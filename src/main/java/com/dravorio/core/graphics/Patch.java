/*
 * Caches nine-patch definitions per image path and four border insets, so each distinct
 * combination maps to one shared Patch. The libGDX NinePatch itself is built lazily on the first
 * getPatch call whose texture region is available, and is then reused.
 */
package com.dravorio.core.graphics;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.utils.ObjectMap;

public class Patch {
    /**
     * Shared by all callers and never cleared; keyed by the string that load builds.
     */
    private static final ObjectMap<String, Patch> cache;

    private CachedTexture region;

    /**
     * Stays null until getPatch succeeds in building it.
     */
    private NinePatch patch;

    private int left;

    private int right;

    private int top;

    private int bottom;

    static {
        cache = new ObjectMap<>();
    }

    private Patch(CachedTexture region, int left, int right, int top, int bottom){
        this.region = region;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public static Patch load(String path, int padding){
        return load(path, padding, padding, padding, padding);
    }

    /**
     * The first padding sets left and right, and the second sets top and bottom.
     */
    public static Patch createSymmetric(String path, int padding1, int padding2){
        return load(path, padding1, padding1, padding2, padding2);
    }

    public static Patch load(String path, int left, int right, int top, int bottom){
        // Key example: load("a.png", 4) gives "a.png.4.4.4.4"; equal arguments return the same
        // cached instance.
        String key = path + "." + left + "." + right + "." + top + "." + bottom;
        Patch patch = cache.get(key);
        if(patch == null){
            patch = new Patch(CachedTexture.get(path), left, right, top, bottom);
            cache.put(key, patch);
        }
        return patch;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public int getHorizontalPadding(){
        return getLeft() + getRight();
    }

    public int getVerticalPadding(){
        return getTop() + getBottom();
    }

    public NinePatch getPatch(){
        if(patch == null){
            CachedTexture region = this.region;
            // If the region is missing or loadRegion returns null, patch stays null and null is
            // returned; the next call tries again.
            if(region != null && region.loadRegion() != null){
                this.patch = new NinePatch(this.region.loadRegion(), left, right, top, bottom);
            }
        }
        return patch;
    }
}

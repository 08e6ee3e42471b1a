/*
 * Interns sets of three textures plus a vertical flag, so equal path combinations return one
 * shared TextureSet. create hashes the paths and flag, then probes integer keys upward from that
 * hash until it finds a matching set or an empty key, where it stores a new one.
 */
package com.dravorio.core.graphics;

import com.badlogic.gdx.utils.Null;
import com.badlogic.gdx.utils.ObjectMap;

public class TextureSet {
    /**
     * Keys are probe positions starting at the hash; entries are never removed.
     */
    private static final ObjectMap<Integer, TextureSet> cache;

    public final String topPath;
    public final String normalPath;
    public final String bottomPath;

    public final CachedTexture top;

    public final CachedTexture normal;

    public final CachedTexture bottom;

    public final boolean vertical;

    static {
        cache = new ObjectMap<Integer, TextureSet>();
    }

    private TextureSet(String topPath, String normalPath, String bottomPath, boolean vertical){
        this.topPath = topPath;
        this.normalPath = normalPath;
        this.bottomPath = bottomPath;
        this.top = CachedTexture.get(topPath);
        this.normal = CachedTexture.get(normalPath);
        this.bottom = CachedTexture.get(bottomPath);
        this.vertical = vertical;
    }

    private static boolean equalStrings(@Null String str1, @Null String str2){
        // The reference check covers both being null and the same instance.
        if(str1 == str2) return true;
        if(str1 == null || str2 == null) return false;
        return str1.equals(str2);
    }

    // FNV-1a step over the characters; a null string mixes in 0xff once
    private static int hashString(@Null String str, int start){
        final int PRIME = 0x01000193;
        if(str == null) return (start ^ 0xff) * PRIME;
        int result = start;
        int len = str.length();
        for(int i=0; i<len; i++)
            result = (result ^ str.charAt(i)) * PRIME;
        return result;
    }

    /**
     * Chains FNV-1a steps over the three strings, then folds in the flag; create passes top,
     * normal, bottom and vertical here.
     */
    private static int hash(@Null String diffuse, @Null String normal, @Null String specular, boolean mipmaps){
        final int PRIME = 0x01000193;
        int result = hashString(diffuse, 0x811C9DC5);
        result = hashString(normal, result);
        result = hashString(specular, result);
        result = (result ^ ((mipmaps) ? 1 : 0)) * PRIME;
        // Zero is mapped to 1, so the result is never 0.
        return (result == 0) ? 1 : result;
    }

    public static TextureSet create(String top, String normal, String bottom, boolean vertical){
        int hash = hash(top, normal, bottom, vertical);
        // linear probing over the cache keys until a free or matching slot is found
        for(int i=0; ; i++){
            // Adding i wraps past Integer.MAX_VALUE, so probing continues from Integer.MIN_VALUE.
            int slot = hash + i;
            TextureSet texture = cache.get(slot);
            if(texture == null){
                TextureSet newTexture = new TextureSet(top, normal, bottom, vertical);
                cache.put(slot, newTexture);
                return newTexture;
            } else if(texture.vertical == vertical) {
                if(equalStrings(texture.topPath, top)){
                    if(equalStrings(texture.normalPath, normal)){
                        if(equalStrings(texture.bottomPath, bottom)){
                            return texture;
                        }
                    }
                }
            }
        }
    }
}

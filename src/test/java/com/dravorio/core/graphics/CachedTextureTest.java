/*
 * Checks how CachedTexture resolves a key to a region and how its cache expires. A key is looked
 * up first in an atlas, then in a standalone image, then in a pack, and yields null when none has
 * it; get returns one instance per key while that key is cached. disposeExpired drops entries idle
 * for over two minutes and deletes a standalone texture but not an atlas page. The headless GL
 * records its calls, and texture deletions are counted from them.
 */
package com.dravorio.core.graphics;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dravorio.HeadlessGdx;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.*;

public class CachedTextureTest {

    @BeforeClass
    public static void gdx() {
        // Starts the headless backend once so textures can be loaded.
        HeadlessGdx.start();
    }

    @Test
    public void findsARegionInTheAtlasThenTheImageFileThenThePack() {
        // images/tst/a.png exists too, but the atlas images/tst.atlas is asked first
        TextureRegion atlas = CachedTexture.get("tst/a").loadRegion();
        assertTrue(atlas instanceof TextureAtlas.AtlasRegion);
        assertEquals(4, atlas.getRegionWidth());

        TextureRegion file = CachedTexture.get("tsf/b").loadRegion();
        assertEquals(6, file.getRegionWidth());
        assertEquals(4, file.getRegionHeight());

        TextureRegion packed = CachedTexture.get("tsp/c").loadRegion();
        assertEquals(7, packed.getRegionWidth());

        // An unknown key yields a null region instead of an exception.
        assertNull(CachedTexture.get("tsq/none").loadRegion());
        assertSame(CachedTexture.get("tsf/b"), CachedTexture.get("tsf/b"));
    }

    @Test
    public void expiresEntriesUntouchedForTwoMinutesAndKeepsSharedAtlasPages() throws Exception {
        CachedTexture file = CachedTexture.get("tsf/b");
        CachedTexture atlas = CachedTexture.get("tst/a");
        CachedTexture recent = CachedTexture.get("tsp/c");
        file.loadRegion();
        atlas.loadRegion();
        recent.loadRegion();
        // Reflection sets lastAccessTime to 120001 ms ago, one millisecond past two minutes, which
        // ages two entries without waiting.
        Field access = CachedTexture.class.getDeclaredField("lastAccessTime");
        access.setAccessible(true);
        long old = System.currentTimeMillis() - 120_001;
        access.setLong(file, old);
        access.setLong(atlas, old);

        // Counts the deletions made before the purge, so the later check sees only the ones
        // disposeExpired makes.
        int deletes = Collections.frequency(HeadlessGdx.GL_CALLS, "glDeleteTexture");
        CachedTexture.disposeExpired();

        // Expired entries leave the cache, so get builds new instances for them, while the recent
        // entry remains.
        assertNotSame(file, CachedTexture.get("tsf/b"));
        assertNotSame(atlas, CachedTexture.get("tst/a"));
        assertSame(recent, CachedTexture.get("tsp/c"));
        // only the file's own texture goes; the atlas page still serves its other regions
        assertEquals(deletes + 1, Collections.frequency(HeadlessGdx.GL_CALLS, "glDeleteTexture"));
        // Loading from the atlas again still yields an AtlasRegion, so the page is still usable.
        assertTrue(CachedTexture.get("tst/a").loadRegion() instanceof TextureAtlas.AtlasRegion);
    }
}

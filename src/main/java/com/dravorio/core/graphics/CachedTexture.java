/*
 * Wraps a libGDX TextureRegion and keeps a static cache of them keyed by path, loading each image
 * lazily from an atlas, a remote URL, an internal or external file, or a pack index. get creates
 * and caches an entry and calls loadRegion. Each later loadRegion call refreshes the access time
 * that disposeExpired checks, and disposeExpired frees textures that are not keepAlive and have
 * been idle for two minutes. Remote images are fetched on the Scheduler and applied on the render
 * thread through postRunnable, so region stays null until that runnable runs. Atlases are cached
 * separately, one per directory, and are never freed here.
 */
package com.dravorio.core.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.Scheduler;
import com.dravorio.quasavik.utils.Downloader;
import com.dravorio.quasavik.utils.GameFiles;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.quasavik.utils.PackArchive;
import utils.CryptoUtils;

import java.util.concurrent.TimeUnit;

public class CachedTexture implements Disposable {

    /**
     * Keyed by the exact string passed to get, so "ui/star" and "ui/star.png" become two entries
     * that load the same image.
     */
    private static final ObjectMap<String, CachedTexture> cache = new ObjectMap<>();
    /**
     * Keyed by the directory part of a path, for example "ui/icons" for "ui/icons/star", and
     * shared by every entry in that directory.
     */
    private static final ObjectMap<String, TextureAtlas> atlases = new ObjectMap<>();

    /**
     * Refreshed by every loadRegion call and compared by disposeExpired.
     */
    private long lastAccessTime;
    /**
     * Limits remote downloads to one attempt every 5 seconds while region is still null.
     */
    private long lastRetryTime;
    private boolean keepAlive;
    protected TextureRegion region;

    private String path;

    public CachedTexture() {

    }

    /**
     * The offsets are relative to t's region, and t is loaded first if needed; like the other
     * public constructors, this leaves path null, so loadRegion never reloads the instance and it
     * never enters the cache.
     */
    public CachedTexture(CachedTexture t, int x, int y, int w, int h) {
        this.region = new TextureRegion(t.loadRegion(), x, y, w, h);
    }

    public CachedTexture(byte[] b) {
        this.region = new TextureRegion(bytesToTexture(b));
    }

    public CachedTexture(TextureRegion region) {
        this.region = region;
    }

    public CachedTexture(Texture t) {
        this.region = new TextureRegion(t);
    }

    /**
     * Each call creates a new, uncached Texture from images/<key>.png.
     */
    public CachedTexture(String key, int x, int y, int w, int h) {
        this.region = new TextureRegion(new Texture(Gdx.files.internal("images/" + key + ".png")), x, y, w, h);
    }

    /**
     * Private, so path-based instances can only come from get and always sit in the cache.
     */
    private CachedTexture(String path) {
        this.path = path;
    }

    public static CachedTexture get(String path) {
        return get(path, false);
    }

    /**
     * keepAlive only takes effect when the entry is first created; a later call with another flag
     * returns the existing entry unchanged, and region may still be null for remote or missing
     * images.
     */
    public static CachedTexture get(String path, boolean keepAlive) {
        CachedTexture g = cache.get(path);
        if (g == null) {
            g = new CachedTexture(path);
            g.keepAlive = keepAlive;
            cache.put(path, g);
            g.loadRegion();
        }
        return g;
    }

    public static void disposeExpired() {
        // Keys are collected first and removed after the loop so the map is not changed while its
        // entries are being iterated.
        Array<String> array = new Array<>();
        for (ObjectMap.Entry<String, CachedTexture> entry : cache.entries()) {
            CachedTexture g = entry.value;
            // Entries with a null region, such as pending downloads, are skipped; 60_000 * 2 is
            // 120,000 ms, two minutes of idleness.
            if (!g.keepAlive && g.region != null && GameUtils.hasElapsed(g.lastAccessTime, 60_000 * 2)) {
                array.add(g.getPath());
                g.dispose();
            }
        }
        for (String key : array) {
            cache.remove(key);
        }
    }

    private void downloadAndLoad() {
        // Runs on a Scheduler thread; the texture must be built on the render thread, hence the
        // posted runnable.
        byte[] bytes = Downloader.download(this.path, 1, null, null);
        CachedTexture self = this;
        Gdx.app.postRunnable(() -> self.applyBytes(bytes));
    }

    private void applyBytes(byte[] bytes) {
        setBytes(bytes);
    }

    private Texture bytesToTexture(byte[] bytes) {
        Pixmap pix;
        try {
            pix = new Pixmap(bytes, 0, bytes.length);
        } catch (Exception e) {
            // tried again with the leading bytes reversed, as GameUtils.loadTexture reads them
            bytes = GameUtils.reverseBytes(bytes);
            pix = new Pixmap(bytes, 0, bytes.length);
        }
        // The Pixmap can be disposed once the Texture has been created from it.
        Texture t = new Texture(pix);
        pix.dispose();
        return t;
    }

    public final int getRegionHeight() {
        return region != null ? region.getRegionHeight() : 0;
    }

    public final int getRegionWidth() {
        return region != null ? region.getRegionWidth() : 0;
    }

    // Looks the image up in an atlas, then remotely, as a file, as an encrypted file, and finally in the pack index.
    public TextureRegion loadRegion() {
        // Stamped even when the region is already loaded, so any use keeps the entry from
        // expiring.
        this.lastAccessTime = System.currentTimeMillis();
        if (region == null && path != null) {
            // For example, "ui\icons\star" becomes "ui/icons/star.png", giving packDir "ui/icons"
            // and regionName "star".
            String fileName = path.endsWith(".png") ? path : path + ".png";
            fileName = fileName.replace('\\', '/');

            if (fileName.contains("/")) {
                String packDir = fileName.substring(0, fileName.lastIndexOf("/"));
                String regionName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf(".png"));
                TextureAtlas atlas = atlases.get(packDir);
                if (atlas == null) {
                    FileHandle fh = Gdx.files.internal("images/" + packDir + ".atlas");
                    if (fh.exists()) {
                        atlas = new TextureAtlas(fh);
                        atlases.put(packDir, atlas);
                    } else {
                        fh = GameFiles.externalFile(packDir + ".atlas");
                        if (fh.exists()) {
                            atlas = new TextureAtlas(fh);
                            atlases.put(packDir, atlas);
                        }
                    }
                }
                // When an atlas exists, its answer is final: if findRegion returns null, no other
                // source is tried, and the method returns before the filter step.
                if (atlas != null) {
                    return region = atlas.findRegion(regionName);
                }
            }

            if (path.startsWith("http")) {
                // Returns null at once; region is set later by applyBytes.
                if (GameUtils.hasElapsed(this.lastRetryTime, 5_000)) {
                    this.lastRetryTime = System.currentTimeMillis();
                    CachedTexture self = this;
                    Scheduler.schedule(() -> self.downloadAndLoad(), 0L, TimeUnit.MILLISECONDS);
                }
            } else {
                FileHandle fh = Gdx.files.internal("images/" + fileName);
                if (fh.exists()) {
                    region = new TextureRegion(new Texture(fh));
                } else {
                    fh = GameFiles.externalFile(fileName);
                    if (fh.exists()) {
                        byte[] bytes2 = fh.readBytes();
                        try {
                            // Plain bytes are tried first, then bytes decrypted with
                            // GameWorld.key; if both fail, region silently stays null.
                            region = new TextureRegion(GameUtils.loadTexture(bytes2));
                        } catch (Exception ex) {
                            try {
                                region = new TextureRegion(GameUtils.loadTexture(CryptoUtils.decrypt(bytes2, GameWorld.key)));
                            } catch (Exception ignored) {}
                        }
                    } else {
                        // The internal index is used in preference to the external one.
                        FileHandle index = Gdx.files.internal("packs/images.index");
                        if (!index.exists()) {
                            index = GameFiles.externalFile("packs/images.index");
                        }
                        if (index.exists()) {
                            byte[] packedBytes = PackArchive.readEntry(index, fileName);
                            if (packedBytes != null) {
                                region = new TextureRegion(bytesToTexture(packedBytes));
                            }
                        }
                    }
                }
            }
            if (region != null) {
                // Every non-atlas load gets linear filtering for both minification and
                // magnification.
                region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }
        return region;
    }

    public CachedTexture withLinearFilter() {
        if (this.region != null) this.region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Returns this so the call can be chained after get.
        return this;
    }

    @Override
    public void dispose() {
        // An atlas region shares its page with the other regions of the atlas, so the page stays.
        if (this.region != null && this.region.getTexture() != null && !(this.region instanceof TextureAtlas.AtlasRegion)) this.region.getTexture().dispose();
        this.path = this.path;
        // path is left unchanged, so an instance still held after disposeExpired removes it
        // reloads on its next loadRegion call.
        this.region = null;
    }

    public final void setBytes(byte[] bytes) {
        // Reached from applyBytes on the render thread.
        region = new TextureRegion(bytesToTexture(bytes));
    }

    public String getPath() {
        return path;
    }

    /**
     * Unlike loadRegion, this sets no filter and leaves the access time unchanged.
     */
    public final void setRegion(TextureRegion region) {
        this.region = region;
    }
}

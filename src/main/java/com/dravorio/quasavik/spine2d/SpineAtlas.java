/*
 * Builds a libGDX texture atlas whose page images may be stored in a packed format or as
 * key-decoded image bytes. The constructor hands the atlas file and its directory to the parent
 * class, which parses the file and then calls load with the parsed data. Load fills every page
 * texture first because each region is cut from its page's texture.
 */
package com.dravorio.quasavik.spine2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.utils.GameUtils;
import utils.CryptoUtils;

public class SpineAtlas extends TextureAtlas {

    public SpineAtlas(FileHandle path) {
        // Page image files are looked up relative to the atlas file's own directory.
        super(path, path.parent());
    }
    // Tries the packed texture format first, then the key-decoded image bytes, and finally a fallback icon.
    private Texture loadTexture(FileHandle file, Pixmap.Format format, boolean useMipMaps,
                                byte[] xorKey) {
        byte[] xored = null;
        try {
            xored = file.readBytes();
            return GameUtils.loadTexture(xored);
        } catch (Exception ignored){}
        try {
            byte[] raw = CryptoUtils.decrypt(xored, xorKey);
            // The decoded bytes are read as an encoded image file, and the pixmap is disposed once
            // the texture has been created from it.
            Pixmap pixmap = new Pixmap(raw, 0, raw.length);
            Texture texture = new Texture(pixmap, format, useMipMaps);
            pixmap.dispose();
            return texture;
        } catch (Exception e){
            return CachedTexture.get("icon/1").loadRegion().getTexture();
        }
    }

    @Override
    public void load(TextureAtlasData data) {
        getTextures().ensureCapacity(data.getPages().size);

        for (TextureAtlasData.Page page : data.getPages()) {
                // Pages that already hold a texture keep it; only the rest go through loadTexture
                // with the world-wide key.
                if(page.texture == null){
                    page.texture = loadTexture(page.textureFile, page.format, page.useMipMaps, GameWorld.key);
                }
                page.texture.setFilter(page.minFilter, page.magFilter);
                page.texture.setWrap(page.uWrap, page.vWrap);
                getTextures().add(page.texture);
        }

        getRegions().ensureCapacity(data.getRegions().size);
        for (TextureAtlasData.Region region : data.getRegions()) {
            // A rotated region lies turned on the page, so its width and height are swapped: a
            // 40x20 region marked rotate covers 20 wide and 40 tall.
            AtlasRegion atlasRegion = new AtlasRegion(region.page.texture, region.left, region.top, region.rotate ? region.height : region.width,
                    region.rotate ? region.width : region.height);
            atlasRegion.index = region.index;
            atlasRegion.name = region.name;
            atlasRegion.offsetX = region.offsetX;
            atlasRegion.offsetY = region.offsetY;
            atlasRegion.originalHeight = region.originalHeight;
            atlasRegion.originalWidth = region.originalWidth;
            atlasRegion.rotate = region.rotate;
            atlasRegion.degrees = region.degrees;
            atlasRegion.names = region.names;
            atlasRegion.values = region.values;
            // Only the y axis is flipped.
            if (region.flip) atlasRegion.flip(false, true);
            getRegions().add(atlasRegion);
        }
    }
}

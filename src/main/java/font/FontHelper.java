/*
 * Loads prebuilt bitmap fonts or rasterises TrueType fonts from the fonts folder, then scales and
 * tints them and wraps them as textra Font objects. The three create methods all pass through
 * generateFont with different border and shadow settings. Styling methods all pass through
 * applyStyle, which changes the given BitmapFont in place and returns that same instance.
 * getCachedFont keeps wrapped fonts in a shared static map, keyed by BitmapFont and size.
 */
package font;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.ObjectMap;
import com.github.tommyettinger.textra.Font;

public class FontHelper {

    public static final String SYMBOLS = "~`!@#$%^&*()_-+=[{]}\\|;:'\",<.>/?";
    public static final String VIETNAMESE = "AÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬBCDĐEÈÉẺẼẸÊỀẾỂỄỆFGHIÌÍỈĨỊJKLMN\nOÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢPQRSTUÙÚỦŨỤŨƯỪỨỬỮỰVWXYÝỲỶỸỴZaàá\nảãạăằắẳẵặâầấẩẫậbcdđeèéẻẽẹêềếểễệfghiìíỉĩịjklmnoòó\nỏõọôồốổỗộơờớởỡợpqrstuùúủũụũưừứửữựvwxyýỳỷỹỵz012345\n6789" + SYMBOLS;
    public static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    public static final String DIGITS = "0123456789";

    /**
     * @param name the font file name under "fonts/", without the ".fnt" extension
     * @return the {@link BitmapFont} object
     */
    public static BitmapFont loadFont(String name) {
        // The false argument leaves glyphs unflipped, keeping the y axis pointing up.
        BitmapFont font = new BitmapFont(Gdx.files.internal("fonts/" + name + ".fnt"), false);

        // Linear filter
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        return font;
    }

    // Creates a font without border
    public static BitmapFont createBasicFont(String name, String characters) {
        // Zero border width and zero shadow offsets mean no stroke or shadow is drawn, so the
        // black colours have no effect.
        return generateFont(name, 0, Color.BLACK, Color.BLACK, 0, 0, 0, 0, characters);
    }

    public static BitmapFont createBorderedFont(String name, float borderWidth, Color borderColor, String characters) {
        return generateFont(name, borderWidth, borderColor, Color.BLACK, 0, 0, 0, 0, characters);
    }

    public static BitmapFont createOutlinedFont(String name, float borderWidth, Color borderColor,
                                                Color outlineColor, int shadowOffsetX, int shadowOffsetY,
                                                String characters) {
        // outlineColor becomes the shadow colour drawn at the given offsets, while glyph spacing
        // stays at zero.
        return generateFont(name, borderWidth, borderColor, outlineColor, shadowOffsetX, shadowOffsetY, 0, 0, characters);
    }

    public static BitmapFont applyScale(BitmapFont bmf, float scale) {
        // White tinting leaves glyph colours unchanged, so only the scale takes effect.
        Color c = Color.WHITE;
        return applyStyle(bmf, scale, c.r, c.g, c.b, c.a);
    }

    public static BitmapFont applyColor(BitmapFont bmf, float scale, Color color) {
        return applyStyle(bmf, scale, color.r, color.g, color.b, color.a);
    }

    public static BitmapFont applyStyle(BitmapFont bmf, float scale, float r, float g, float b, float a) {
        if (bmf == null) return null;

        // Convert the target size to a scale factor
        scale = scale * 2 / 100;

        // The size argument is converted to a scale factor relative to the 50-pixel generation
        // size: a target of 25 gives 25 * 2 / 100 = 0.5, and 0.5 * 50 = 25 pixels.
        bmf.getData().setScale(scale);
        bmf.setColor(r, g, b, a);
        return bmf;
    }

    public static BitmapFont generateFont(String name,
                                          float borderWidth, Color borderColor,
                                          Color shadowColor, int shadowOffsetX, int shadowOffsetY,
                                          int spaceX, int spaceY, String characters) {

        FileHandle fontFile = Gdx.files.internal("fonts/" + name + ".ttf");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = characters;
        // Fixed rasterisation size, which the 2 / 100 factor in applyStyle depends on.
        parameter.size = 50;
        parameter.color = Color.WHITE;

        //Filter & Mipmap
        parameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        // Mipmaps are generated so the MipMapLinearLinear min filter has levels to sample when
        // text is drawn smaller.
        parameter.genMipMaps = true;

        //Stroke & Shadow
        parameter.borderWidth = borderWidth;
        parameter.borderColor = borderColor;
        parameter.shadowColor = shadowColor;
        parameter.shadowOffsetX = shadowOffsetX;
        parameter.shadowOffsetY = shadowOffsetY;

        // Padding
        parameter.spaceX = spaceX;
        parameter.spaceY = spaceY;
        parameter.kerning = true;

        return generator.generateFont(parameter);
    }

    private static final ObjectMap<String, Font> FONT_CACHE = new ObjectMap<>();

    public static Font createFont(BitmapFont bmf, int size, float lineHeight) {
        bmf = applyColor(bmf, size, Color.WHITE);
        // The size passes through applyStyle's scaling, and lineHeight then goes to
        // adjustLineHeight on the new Font.
        return new Font(bmf).adjustLineHeight(lineHeight);
    }

    public static Font getFont(BitmapFont bmp, int sizedp) {
        return getCachedFont(bmp, sizedp, Color.WHITE);
    }

    public static Font getCachedFont(BitmapFont bmp, int sizedp, Color color) {
        // Colour is not part of the key, so a later call with the same font and size returns the
        // first Font whatever colour is passed.
        String key = bmp.hashCode() + "_" + sizedp;
        Font font = FONT_CACHE.get(key);
        if (font == null) {
            // Scales and tints the caller's BitmapFont itself before wrapping it, so other users
            // of that object see the change.
            applyColor(bmp, sizedp, color);
            font = new Font(bmp);
            FONT_CACHE.put(key, font);
        }
        return font;
    }

    public static Font createColoredFont(BitmapFont bmf, int size, Color color, float lineHeight) {
        bmf = applyColor(bmf, size, color);
        return new Font(bmf).adjustLineHeight(lineHeight);
    }
}

/*
 * Static helpers for a libGDX game, grouped around random values, clock-driven timing and
 * animation, number and size formatting, 2D geometry, textures and byte masking. The random
 * helpers share the single RANDOM generator, and formatWithPattern reuses one DecimalFormat. The
 * timing helpers read System.currentTimeMillis on each call, so repeated calls move with the wall
 * clock. unmaskBytes reverses the layout that maskWithRandomKey writes, and loadTexture falls back
 * on reverseBytes when the first decode throws. fractalPath picks a recursion depth, and buildPath
 * and displaceMidpoints then fill in the points in path order.
 */
package com.dravorio.quasavik.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * Every member is static, and the class keeps no per-instance state.
 */
public class GameUtils {

    /**
     * Shared generator behind most of the random helpers; randomString and the MathUtils-based
     * helpers use their own sources instead.
     */
    public static final Random RANDOM = new Random();

    private static final JsonReader jsonReader = new JsonReader();

    /**
     * applyPattern replaces this pattern on each formatWithPattern call, so its starting pattern
     * only holds until the first call.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,###");

    /**
     * Expects the layout from maskWithRandomKey: byte 0 is the mask length n, the next n bytes are
     * the mask, and the rest is payload XORed with the mask repeated. For example, n = 2 with mask
     * {5, 9} turns payload {6, 10, 7} into {3, 3, 2}.
     */
    public static byte[] unmaskBytes(byte[] x) {
        final byte mask_length = x[0];
        final byte[] result = new byte[x.length - 1 - mask_length];
        final byte[] mask = new byte[mask_length];
        System.arraycopy(x, 1, mask, 0, mask_length);
        for (int j = 0; j < result.length; j++) {
            result[j] = (byte) (x[j + 1 + mask_length] ^ mask[j % mask_length]);
        }
        return result;
    }

    /**
     * Fraction of duration elapsed since time, capped at 1 but not floored, so a future start
     * gives a negative value. For example, 500 ms after time with duration 2000 gives 0.25.
     */
    public static float progress(long time, int duration) {
        float calc = 1f * (System.currentTimeMillis() - time) / duration;
        return calc > 1 ? 1 : calc;
    }

    /**
     * Builds a single RGBA8888 pixel; the Pixmap can be disposed once the Texture is built from
     * it, and the caller owns the Texture.
     */
    public static Texture createColorTexture(final Color color) {
        final Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);

        pixmap.setColor(color);
        pixmap.drawPixel(0, 0);
        final Texture texture = new Texture(pixmap);

        pixmap.dispose();

        return texture;
    }

    public static JsonValue parseJson(final String json) {
        return jsonReader.parse(json);
    }

    /**
     * Changes the shared DecimalFormat, so the pattern stays in place for later calls as well.
     */
    public static String formatWithPattern(long score, String pattern) {
        DECIMAL_FORMAT.applyPattern(pattern);
        return DECIMAL_FORMAT.format(score);
    }

    /**
     * Reverses only the first min(51, length) bytes of a copy and leaves the input unchanged. A
     * 10-byte array is fully reversed, while in a 100-byte array bytes 51 to 99 keep their places.
     */
    public static byte[] reverseBytes(byte[] myByteArray) {
        int maxLength = 51;
        if (myByteArray.length <= maxLength) {
            maxLength = myByteArray.length;
        }
        byte[] reversedBytes = myByteArray.clone();
        for (int i = 0; i < maxLength / 2; i++) {
            byte temp = reversedBytes[i];
            reversedBytes[i] = reversedBytes[maxLength - 1 - i];
            reversedBytes[maxLength - 1 - i] = temp;
        }
        return reversedBytes;
    }

    /**
     * Returns null for a null or empty argument; otherwise each element is equally likely.
     */
    public static <T> T pickRandom(T... list) {
        if (list != null && list.length != 0) {
            return list[randomInt(0, list.length - 1)];
        }
        return null;
    }

    /**
     * Solves |p1 + t(p2 - p1) - p2|² = r², so the circle is centred on point2 and only t in [0, 1]
     * counts as on the segment. It returns null when the line misses the circle, and a new zero
     * vector when both roots fall outside the segment.
     */
    public static Vector2 lineCircleIntersection(Vector2 point1, Vector2 point2, float radius) {
        Vector2 invalidPoint = new Vector2();

        float x1 = point1.x;
        float y1 = point1.y;
        float x2 = point2.x;
        float y2 = point2.y;

        float dx = x2 - x1;
        float dy = y2 - y1;

        float a = dx * dx + dy * dy;
        float b = 2 * (dx * (x1 - x2) + dy * (y1 - y2));
        float c = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) - radius * radius;

        float d = b * b - 4 * a * c;

        if (d < 0) {
            return null;
        } else {
            float t1 = (-b + (float) Math.sqrt(d)) / (2 * a);
            float t2 = (-b - (float) Math.sqrt(d)) / (2 * a);

            Vector2 result1 = invalidPoint;

            if (0 <= t1 && t1 <= 1) {
                result1 = new Vector2(x1 + t1 * (x2 - x1), y1 + t1 * (y2 - y1));
            }
            // Prefer the second intersection, fall back to the first one
            Vector2 result2 = result1;
            if (0 <= t2 && t2 <= 1) {
                result2 = new Vector2(x1 + t2 * (x2 - x1), y1 + t2 * (y2 - y1));
            }

            return result2;
        }
    }

    /**
     * Copies values in the map's iteration order into a new Array.
     */
    public static <K, V> Array<V> valuesToArray(ObjectMap<K, V> map) {
        Array<V> array = new Array<>();
        for (V value : map.values()) {
            array.add(value);
        }
        return array;
    }

    /**
     * Direction from a to b in degrees, measured counterclockwise from the positive x axis in [0,
     * 360); b is copied, so neither input changes.
     */
    public static float angleDegrees(Vector2 a, Vector2 b) {
        return b.cpy().sub(a).angleDeg();
    }

    /**
     * Clock seconds, taken modulo 1000 s, are folded into 0→1→0 over two periods, then eased and
     * scaled. For example, with period 2 and n = 3, value = 1.5 folds to 0.5.
     */
    public static float pingPongInterpolate(final Interpolation interp, final float period,
                                            float min, float max) {
        float n = (float) (System.currentTimeMillis() % 1000000) / 1000f;
        float value = (n / period) % 2f;
        if (value > 1f) {
            value = 2f - value;
        }

        return min + interp.apply(value) * (max - min);
    }

    /**
     * The pixmap is prepared if needed, consumed, written as PNG and then disposed here.
     */
    public static void saveTexture(Texture texture, FileHandle file) {
        final TextureData texData = texture.getTextureData();
        if (!texData.isPrepared()) {
            texData.prepare();
        }
        final Pixmap pixmap = texData.consumePixmap();
        PixmapIO.writePNG(file, pixmap);
        pixmap.dispose();
    }

    /**
     * Draws from 62 letters and digits plus a space, using a fresh Random on each call rather than
     * RANDOM.
     */
    public static String randomString(final int length) {
        final char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ".toCharArray();
        final StringBuilder sb = new StringBuilder();
        final Random random = new Random();
        for (int i = 0; i < length; i++) {
            final char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    public static float nextFloat() {
        return RANDOM.nextFloat();
    }

    /**
     * When f is below 1, both f and b are multiplied by 10 so that one decimal of f still counts.
     * For example, f = 0.5 and b = 100 become 5 and 1000, a 0.5% chance.
     */
    public static boolean rollChance(float f, int b) {
        if (f < 1) {
            f *= 10;
            b *= 10;
        }

        int a = randomBelow(b);

        return a < f;
    }

    public static Color randomColor() {
        return new Color(RANDOM.nextFloat(), RANDOM.nextFloat(), RANDOM.nextFloat(), 1f);
    }

    /**
     * Returns an empty array for null, empty or non-positive input. "abcdefg" with part length 3
     * gives ["abc", "def", "g"].
     */
    public static String[] splitString(String value, int partLength) {
        if (value == null || value.isEmpty() || partLength <= 0) {
            return new String[]{};
        }

        int lenInput = value.length();
        int lenOutput = (int) Math.ceil(lenInput / (double) partLength);
        String[] parts = new String[lenOutput];

        for (int i = 0, offset = 0; i < lenOutput; i++, offset += partLength) {
            int validLen = Math.min(offset + partLength, lenInput);
            parts[i] = value.substring(offset, validLen);
        }

        return parts;
    }

    /**
     * Inclusive on both ends, and returns a when a > b. The range <= 0 check catches b - a + 1
     * overflowing, as with a = Integer.MIN_VALUE and b = Integer.MAX_VALUE.
     */
    public static int randomInt(int a, int b) {
        if (a > b) {
            return a;
        }

        int range = b - a + 1;
        if (range <= 0) {
            return a;
        }

        return a + RANDOM.nextInt(range);
    }

    /**
     * Rises linearly from min to max and back over one period in seconds. With period 2, min 0 and
     * max 1, t = 0 gives 0, t = 0.5 gives 0.5 and t = 1 gives 1.
     */
    public static float triangleWave(float period, float min, float max) {
        final float t = (System.currentTimeMillis() % 1000000) / 1000f;

        final float d = max - min;
        return min + (d - Math.abs((t * ((2f * d) / period)) % (2f * d) - d));
    }

    public static boolean hasElapsed(long start, int duration) {
        return System.currentTimeMillis() - start >= duration;
    }

    /**
     * Result is in [0, i); Random.nextInt throws IllegalArgumentException when i is not positive.
     */
    public static int randomBelow(int i) {
        return RANDOM.nextInt(i);
    }

    /**
     * The value drawn from minPoints and maxPoints is used as recursion depth, so depth k yields
     * 2^k - 1 midpoints plus both ends; depth 3 gives 9 points.
     */
    public static Array<Vector2> fractalPath(Vector2 start, Vector2 end, float offsetMax, int minPoints, int maxPoints) {
        return buildPath(start, end, offsetMax, randomInt(minPoints, maxPoints));
    }

    /**
     * Radians in [-π, π] from atan2(cross, dot), positive when b lies counterclockwise of a.
     */
    public static float signedAngle(Vector2 a, Vector2 b) {
        float dot = a.dot(b);
        float det = a.x * b.y - a.y * b.x;
        return (float) Math.atan2(det, dot);
    }

    /**
     * Drops seconds once at or above an hour: 3725 gives "1h02m", while 125 gives "2m05s".
     */
    public static String formatDuration(int totalSeconds) {
        if (totalSeconds >= 3600) { // Nếu hơn hoặc bằng 1 giờ
            int hours = totalSeconds / 3600;
            int minutes = (totalSeconds % 3600) / 60;
            return String.format("%dh%02dm", hours, minutes);
        } else { // Nếu dưới 1 giờ
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            return String.format("%dm%02ds", minutes, seconds);
        }
    }

    /**
     * Uses powers of 1024 with two decimals, so 1536 gives "1.50 KB"; the decimal separator
     * follows the default locale.
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1048576) { // Nếu số byte lớn hơn hoặc bằng 1024 (1KB)
            double kb = (double) bytes / 1024;
            return String.format("%.2f KB", kb);
        } else if (bytes < 1073741824) { // Nếu số byte lớn hơn hoặc bằng 1048576 (1MB)
            double mb = (double) bytes / 1048576;
            return String.format("%.2f MB", mb);
        } else { // Nếu số byte lớn hơn hoặc bằng 1073741824 (1GB)
            double gb = (double) bytes / 1073741824;
            return String.format("%.2f GB", gb);
        }
    }

    /**
     * Numbers below 10 million, including every negative one, keep full grouping. Above that,
     * magnitude = floor(log10 / 3), capped at "t": 12,345,678 gives 12.345678, truncated to 12.3m,
     * and 15,000,000 gives 15m.
     */
    public static String formatCompact(long number) {
        // Nếu số nhỏ hơn 10 triệu, hiển thị đầy đủ với dấu phẩy phân cách
        if (number < 10_000_000) {
            return String.format("%,d", number);
        }

        String[] suffixes = {"", "k", "m", "b", "t"};
        int magnitude = (int) (Math.log10(number) / 3);
        magnitude = Math.min(magnitude, suffixes.length - 1); // Giới hạn đến phần "t" (trillion)

        // Tính toán phần đơn vị sau dấu "."
        double result = number / Math.pow(1000, magnitude);
        double truncatedResult = Math.floor(result * 10) / 10;

        if (truncatedResult == (long) truncatedResult) {
            return String.format("%d%s", (long) truncatedResult, suffixes[magnitude]);
        } else {
            return String.format("%.1f%s", truncatedResult, suffixes[magnitude]);
        }
    }

    /**
     * Frame duration is whole milliseconds, so frameRate 10 gives 100 ms and the index is (now /
     * 100) mod totalFrames.
     */
    public static int frameIndex(int totalFrames, int frameRate) {
        if (totalFrames <= 0 || frameRate <= 0) {
            return 0; // Tránh lỗi chia cho 0 hoặc giá trị âm
        }

        long frameDuration = 1000 / frameRate; // Thời gian mỗi frame (ms)
        long time = System.currentTimeMillis();
        long frameIndex = (time / frameDuration) % totalFrames; // Lấy index frame

        return (int) frameIndex; // Ép về int
    }

    /**
     * Any exception from Thread.sleep is swallowed and the method simply returns.
     */
    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception ignored) {
        }
    }

    /**
     * Result is in [min, max) because nextFloat never reaches 1.
     */
    public static float randomFloat(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    /**
     * Only x is jittered, by up to ±jitter; y is kept as given.
     */
    public static Vector2 jitterVector(float x, float y, float jitter) {
        return new Vector2(x + MathUtils.random(-jitter, jitter), y);
    }

    /**
     * True with probability c / b when 0 <= c <= b.
     */
    public static boolean chanceRoll(int c, int b) {
        int r = randomBelow(b);
        return r < c;
    }

    /**
     * With int bounds, MathUtils.random yields whole degrees from 0 to 360. Because distance is
     * uniform rather than square-rooted, points cluster toward the centre, unlike
     * randomPointInDisc.
     */
    public static Vector2 randomPointInCircle(float centerX, float centerY, float radius) {
        float angle = MathUtils.random(0, 360);
        float distance = MathUtils.random(0, radius);
        float x = centerX + distance * MathUtils.cosDeg(angle);
        float y = centerY + distance * MathUtils.sinDeg(angle);
        return new Vector2(x, y);
    }

    /**
     * Each level offsets the midpoint by up to ±offsetMax per axis and halves offsetMax for both
     * halves, so detail shrinks as depth grows.
     */
    private static void displaceMidpoints(Vector2 from, Vector2 to, float offsetMax, int depth, Array<Vector2> result) {
        if (depth <= 0) return;

        Vector2 mid = new Vector2((from.x + to.x) / 2f, (from.y + to.y) / 2f);
        mid.add((GameUtils.nextFloat() - 0.5f) * offsetMax * 2,
            (GameUtils.nextFloat() - 0.5f) * offsetMax * 2);
        float nextOffset = offsetMax / 2f;
        // The midpoint goes between its two halves' points, so the path runs from start to end.
        displaceMidpoints(from, mid, nextOffset, depth - 1, result);
        result.add(mid);
        displaceMidpoints(mid, to, nextOffset, depth - 1, result);
    }

    /**
     * The square root of a uniform value spreads points evenly over the disc's area.
     */
    public static Vector2 randomPointInDisc(Vector2 center, float radius) {
        final float angle = RANDOM.nextFloat() * (MathUtils.PI * 2.0f);
        final float dist = (float) Math.sqrt(RANDOM.nextFloat()) * radius;
        return new Vector2(center.x + dist * (float) Math.cos(angle), center.y + dist * (float) Math.sin(angle));
    }

    /**
     * Elapsed time is truncated to whole seconds before subtracting and the result is clamped at
     * 0: duration 30 after 12.7 s gives 18.
     */
    public static int remainingSeconds(long time, int duration) {
        int r = duration - (int) ((System.currentTimeMillis() - time) / 1000);
        return r < 0 ? 0 : r;
    }

    /**
     * XORs the caller's array in place, then returns a new array of [mask length][mask][masked
     * data] for unmaskBytes. A UUID string is 36 characters, so the length fits in one byte.
     */
    public static byte[] maskWithRandomKey(byte[] x) {
        final byte[] mask = UUID.randomUUID().toString().getBytes();
        for (int j = 0; j < x.length; j++) {
            x[j] ^= mask[j % mask.length];
        }
        final byte[] result = new byte[mask.length + x.length + 1];
        result[0] = (byte) mask.length;
        for (int j = 0; j < mask.length; j++) {
            result[j + 1] = mask[j];
        }
        for (int j = 0; j < x.length; j++) {
            result[j + 1 + mask.length] = x[j];
        }
        return result;
    }

    /**
     * Desktop is capped at 2. Other platforms step from 1 to 4 by resolution; for example,
     * 1000×800 meets the 960×720 threshold and gives 3.
     */
    public static byte screenScale() {
        int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        switch (Gdx.app.getType()) {
            case Desktop:
                return w >= 640 && h >= 480 ? (byte) 2 : 1;
            default:
                return w >= 1280 && h >= 960 ? (byte) 4 : w >= 960 && h >= 720 ? (byte) 3 : w >= 640 && h >= 480 ? (byte) 2 : 1;
        }
    }

    /**
     * If decoding fails, the leading bytes are reversed and decoding is retried once; a second
     * failure propagates.
     */
    public static Texture loadTexture(byte[] bytes) {
        Pixmap pixmap;
        try {
            pixmap = new Pixmap(bytes, 0, bytes.length);
        } catch (Exception e) {
            bytes = reverseBytes(bytes);
            pixmap = new Pixmap(bytes, 0, bytes.length);
        }
        final Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    /**
     * A new SimpleDateFormat is built on each call, using the default locale and time zone.
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * Adds the caller's from and to objects themselves, not copies, around the recursively built
     * midpoints.
     */
    private static Array<Vector2> buildPath(Vector2 from, Vector2 to, float offsetMax, int depth) {
        Array<Vector2> points = new Array<>();
        points.add(from);

        displaceMidpoints(from, to, offsetMax, depth, points);

        points.add(to);
        return points;
    }

    /**
     * Each element is equally likely.
     */
    public static int pickRandomInt(int... possible) {
        return possible[randomInt(0, possible.length - 1)];
    }

}

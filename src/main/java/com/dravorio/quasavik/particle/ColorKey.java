/*
 * Holds gradient color keyframes and samples a color at a time by interpolating linearly between
 * the two keys that bracket it. copyInto refills an existing array with new keys, copyOf builds a
 * fresh array, and assignFrom overwrites the target's existing key objects in place. Each copy
 * copies color values rather than Color references, and sets notFirst from position: false at
 * index 0, true for every later key.
 */
package com.dravorio.quasavik.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public class ColorKey {

    public float time;
    public Color color;

    // true cho mọi key trừ key đầu tiên
    public boolean notFirst;

    public ColorKey(float time, Color color, boolean notFirst) {
        this.time = time;
        this.color = color;
        this.notFirst = notFirst;
    }

    private static Color lerpColor(Color a, Color b, float alpha) {
        float r = a.r + (b.r - a.r) * alpha;
        float g = a.g + (b.g - a.g) * alpha;
        float bb = a.b + (b.b - a.b) * alpha;
        float alphaColor = a.a + (b.a - a.a) * alpha;
        return new Color(r, g, bb, alphaColor);
    }

    // Sample màu tại thời điểm time (0..1)
    public static Color sample(Array<ColorKey> colors, float time) {
        // Null or empty input returns the shared Color.WHITE constant rather than a new Color, so
        // a caller that modifies the result would change that constant.
        if (colors == null || colors.size == 0) return Color.WHITE;
        if (colors.size == 1) return new Color(colors.first().color);

        // Clamp time vào [0,1]
        time = Math.max(0f, Math.min(1f, time));

        // Tìm 2 key nằm giữa
        ColorKey prev = colors.first();
        ColorKey next = colors.peek();
        for (int i = 0; i < colors.size - 1; i++) {
            ColorKey k1 = colors.get(i);
            ColorKey k2 = colors.get(i + 1);
            // The scan expects keys in ascending time order; the first pair whose span contains
            // time is chosen, so a time exactly on a shared key uses the earlier pair.
            if (time >= k1.time && time <= k2.time) {
                prev = k1;
                next = k2;
                break;
            }
        }

        float range = next.time - prev.time;
        // Example: keys at 0.2 and 0.6 with time 0.5 give range 0.4 and alpha 0.75. Equal key
        // times give range 0, so alpha becomes 0 and prev's color is used without dividing by
        // zero.
        float alpha = (range == 0f) ? 0f : (time - prev.time) / range;
        return lerpColor(prev.color, next.color, alpha);
    }

    public static void copyInto(Array<ColorKey> src, Array<ColorKey> dst) {
        if (dst == null) return;
        dst.clear();
        if (src == null) return;

        for (int i = 0; i < src.size; i++) {
            ColorKey k = src.get(i);
            // copy màu riêng biệt
            dst.add(new ColorKey(
                k.time,
                new Color(k.color), // copy
                i != 0
                // giữ đúng semantics "notFirst"
            ));
        }
    }

    public static Array<ColorKey> copyOf(Array<ColorKey> src) {
        if (src == null) return new Array<>();
        Array<ColorKey> out = new Array<>(src.size);
        for (int i = 0; i < src.size; i++) {
            ColorKey k = src.get(i);
            out.add(new ColorKey(
                k.time,
                new Color(k.color),
                i != 0
            ));
        }
        return out;
    }

    // Gán 'from' vào 'to' in-place, reuse ColorKey cũ nếu có để giảm GC
    public static void assignFrom(Array<ColorKey> from, Array<ColorKey> to) {
        if (from == null || to == null) return;

        int size = from.size;

        // resize bằng cách add đủ object
        if (to.size < size) {
            for (int i = to.size; i < size; i++) {
                // Placeholder keys get their own Color so the copy loop can call set on them.
                to.add(new ColorKey(0f, new Color(), true));
            }
        }

        // copy data
        for (int i = 0; i < size; i++) {
            ColorKey f = from.get(i);
            ColorKey t = to.get(i);
            t.time = f.time;
            t.color.set(f.color);
            t.notFirst = (i != 0);
        }

        // nếu dư thì xóa bớt
        if (to.size > size) {
            // Dropping the surplus trailing keys leaves to with exactly from.size entries.
            to.truncate(size);
        }
    }
}

/*
 * Holds float constants of whole millions, and a main that prints Java declarations for them. main
 * walks the class's static final float fields by reflection and numbers them from zero in the
 * order getDeclaredFields returns them, which Java does not fix. It prints each field as that
 * number times one million, not the field's own value, and prints a field named DART as 6_500_000.
 * formatWithUnderscores does the digit grouping.
 */
package com.dravorio.quasavik.managers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class FontManager {
    public static final float cost4M = 4000000.0F;
    public static final float cost3M = 3000000.0F;
    public static final float cost6_5M = 6500000.0F;
    public static final float cost5_5M = 5500000.0F;
    public static final float cost4_5M = 4500000.0F;
    public static final float costZero = 0.0F;
    public static final float cost2M = 2000000.0F;
    public static final float cost10M = 10000000.0F;
    public static final float cost1M = 1000000.0F;
    public static final float cost9M = 9000000.0F;
    public static final float cost8M = 8000000.0F;
    public static final float cost100M = 100000000.0F;
    public static final float cost12M = 12000000.0F;
    public static final float cost5M = 5000000.0F;
    public static final float cost6M = 6000000.0F;
    public static final float cost11M = 11000000.0F;

    /**
     * Groups decimal digits in threes from the right. For example, 6500000 has 7 digits, so the
     * first group is "6", then "_500" and "_000", giving 6_500_000.
     */
    private static String formatWithUnderscores(long value) {
        if (value == 0L) {
            return "0";
        }

        String raw = Long.toString(value);
        StringBuilder builder = new StringBuilder();
        int length = raw.length();
        int start = length % 3;
        // When the length is a multiple of three, the first group must be a full three digits. For
        // example, 100000 gives start 3 and "100_000", with no leading underscore.
        if (start == 0) {
            start = 3;
        }

        builder.append(raw, 0, start);
        while (start < length) {
            builder.append('_');
            builder.append(raw, start, start + 3);
            start += 3;
        }

        return builder.toString();
    }

    public static void main(String[] args) {
        try {
            int seed = 0;
            for (Field field : FontManager.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        && Modifier.isFinal(field.getModifiers())
                        && field.getType() == float.class) {
                    String name = field.getName();
                    // The long multiply keeps large counts from overflowing int. For example, seed
                    // 3 prints 3_000_000.
                    long value = (long) seed * 1_000_000L;
                    if ("DART".equals(name)) {
                        value = 6_500_000L;
                    }
                    System.out.printf("public static final float %s = %s;%n", name, formatWithUnderscores(value));
                    seed++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

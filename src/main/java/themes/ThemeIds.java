/*
 * Holds integer lookup tables in static nested classes, one per resource group, which callers read
 * by field name; the tables have no behavior of their own. None of the classes can be
 * instantiated, so every value is reached as a static field. The fields are static but not final,
 * so they are not compile-time constants: callers read the current value at run time, and an
 * assignment anywhere changes what all later readers see.
 */
package themes;

/**
 * Resource identifier tables, grouped by resource type.
 */
public final class ThemeIds {

    private ThemeIds() {
    }

    /**
     * Within each table the numeric suffixes do not follow the order of the values (id1 here is
     * larger than id2), so lookups must go by field name and never by position or sorted order.
     */
    public static final class StringIds {
        private StringIds() {
        }

        public static int id1 = 2130968580;
        public static int id2 = 2130968579;
        public static int id3 = 2130968585;
        public static int id4 = 2130968583;
        public static int id5 = 2130968581;
        public static int id6 = 2130968576;
        public static int id7 = 2130968592;
        public static int id8 = 2130968578;
        public static int id9 = 2130968588;
        public static int id10 = 2130968577;
        public static int id11 = 2130968594;
        public static int id12 = 2130968587;
        public static int id13 = 2130968586;
        public static int id14 = 2130968591;
        public static int id15 = 2130968590;
        public static int id16 = 2130968593;
        public static int id17 = 2130968598;
        public static int id18 = 2130968582;
        public static int id19 = 2130968597;
        public static int id20 = 2130968584;
        public static int id21 = 2130968589;
    }

    public static final class ColorIds {
        private ColorIds() {
        }

        public static int id1 = 2130837516;
        public static int id2 = 2130837515;
        public static int id3 = 2130837521;
        public static int id4 = 2130837519;
        public static int id5 = 2130837517;
        public static int id6 = 2130837512;
        public static int id7 = 2130837514;
        public static int id8 = 2130837513;
        public static int id9 = 2130837522;
        public static int id10 = 2130837518;
        public static int id11 = 2130837520;
    }

    public static final class IntIds {
        private IntIds() {
        }

        public static int id1 = 2131296269;
        public static int id2 = 2131296268;
        public static int id3 = 2131296275;
        public static int id4 = 2131296272;
        public static int id5 = 2131296270;
        public static int id6 = 2131296265;
        public static int id7 = 2131296282;
        public static int id8 = 2131296267;
        public static int id9 = 2131296278;
        public static int id10 = 2131296266;
        public static int id11 = 2131296277;
        public static int id12 = 2131296276;
        public static int id13 = 2131296281;
        public static int id14 = 2131296280;
        public static int id15 = 2131296271;
        public static int id16 = 2131296274;
        public static int id17 = 2131296279;
    }

    public static final class FlagIds {
        private FlagIds() {
        }

        /**
         * flag3 and flag5 have no initializer, so they hold the int default of 0; across the six
         * flags the only values are 0, 1 and 2.
         */
        public static int flag1 = 2;
        public static int flag2 = 2;
        public static int flag3;
        public static int flag4 = 1;
        public static int flag5;
        public static int flag6 = 1;
        /**
         * Each element of values1 equals a BaseIds entry (id6, id2, id1, in that order), and
         * values2 matches BaseIds id4, id5, id3. These are separate literals, so reassigning a
         * BaseIds field does not update these arrays.
         */
        public static int[] values1 = {2130771970,
                2130771984, 2130771985};
        public static int[] values2 = {2130771969,
                2130771971, 2130771989};
    }

    public static final class DimenIds {
        private DimenIds() {
        }

        public static int id1 = 2131034168;
        public static int id2 = 2131034161;
        public static int id3 = 2131034181;
        public static int id4 = 2131034171;
        public static int id5 = 2131034150;
        public static int id6 = 2131034153;
        public static int id7 = 2131034151;
        public static int id8 = 2131034174;
        public static int id9 = 2131034202;
    }

    /**
     * The six values here are exactly the six elements of the two FlagIds arrays, with none
     * repeated.
     */
    public static final class BaseIds {
        private BaseIds() {
        }

        public static int id1 = 2130771985;
        public static int id2 = 2130771984;
        public static int id3 = 2130771989;
        public static int id4 = 2130771969;
        public static int id5 = 2130771971;
        public static int id6 = 2130771970;
    }

}

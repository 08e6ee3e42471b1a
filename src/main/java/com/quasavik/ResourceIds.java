/*
 * Holds Android resource ids as plain integers, grouped by resource type into nested holders whose
 * private constructors stop instantiation. The fields are public static but not final, so other
 * code can reassign them.
 */
package com.quasavik;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class StringIds {
        public static int appName = 2130837523;
        private StringIds() {
        }
    }

    public static final class DrawableIds {
        public static int splash = 2130968605;
        public static int logo = 2130968606;
        private DrawableIds() {
        }
    }

    public static final class LayoutIds {
        public static int root = 2131296257;
        private LayoutIds() {
        }
    }

    public static final class MipmapIds {
        public static int launcherIcon = 2131361792;
        private MipmapIds() {
        }
    }
}

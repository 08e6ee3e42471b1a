package logging;

import android.util.Log;

/**
 * Logging helpers that prefix every tag with "TRuntime." and only log
 * when Log.isLoggable allows the requested level for that tag.
 */
public final class RuntimeLogger {
    private RuntimeLogger() {}

    private static final int MAX_TAG_LENGTH = 23;
    private static final String TAG_PREFIX = "TRuntime.";
    /**
     * Callers pass the bare tag. "Net" becomes "TRuntime.Net", cut to the tag length limit, and
     * that name is what isLoggable checks.
     */
    private static String prefixTag(String tag) {
        return truncatedTag(TAG_PREFIX, tag);
    }
    // Joins both parts and cuts the result down to the tag length limit.
    private static String truncatedTag(String base, String suffix) {
        String tag = base + suffix;
        if (tag.length() > MAX_TAG_LENGTH) {
            return tag.substring(0, MAX_TAG_LENGTH);
        }
        return tag;
    }

    public static void debug(String tag, String format, Object... args) {
        String prefixedTag = prefixTag(tag);
        // The level check comes before String.format, so a disabled level costs no formatting.
        if (Log.isLoggable(prefixedTag, Log.DEBUG)) {
            Log.d(prefixedTag, String.format(format, args));
        }
    }

    /**
     * The fixed-argument overloads serve one- and two-argument calls without building a varargs
     * array.
     */
    public static void debug(String tag, String format, Object arg1, Object arg2) {
        String prefixedTag = prefixTag(tag);
        if (Log.isLoggable(prefixedTag, Log.DEBUG)) {
            Log.d(prefixedTag, String.format(format, arg1, arg2));
        }
    }

    public static void info(String tag, String format, Object arg1) {
        String prefixedTag = prefixTag(tag);
        if (Log.isLoggable(prefixedTag, Log.INFO)) {
            Log.i(prefixedTag, String.format(format, arg1));
        }
    }

    /**
     * The message is logged as given, not as a format string, so '%' in it needs no escaping.
     */
    public static void error(String tag, String message, Throwable t) {
        String prefixedTag = prefixTag(tag);
        if (Log.isLoggable(prefixedTag, Log.ERROR)) {
            Log.e(prefixedTag, message, t);
        }
    }

    public static void warn(String tag, String format, Object arg1) {
        String prefixedTag = prefixTag(tag);
        if (Log.isLoggable(prefixedTag, Log.WARN)) {
            Log.w(prefixedTag, String.format(format, arg1));
        }
    }

    public static void debug(String tag, String format, Object arg1) {
        String prefixedTag = prefixTag(tag);
        if (Log.isLoggable(prefixedTag, Log.DEBUG)) {
            Log.d(prefixedTag, String.format(format, arg1));
        }
    }

    /**
     * The message is not formatted.
     */
    public static void debug(String tag, String message) {
        String prefixedTag = prefixTag(tag);
        if (Log.isLoggable(prefixedTag, Log.DEBUG)) {
            Log.d(prefixedTag, message);
        }
    }

}

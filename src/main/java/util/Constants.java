package util;

/**
 * The server's texts and file names. The server reads each one through new String(...) and
 * holds none of their values, which stay hidden: each is empty here, and no plain text stands in
 * for it. So the server prints blank lines, and its blocked list has no file until a run gives
 * TXT_FILE or ENCODE_FILE a path (only the tests do).
 */
public final class Constants {

    public static byte[] TXT_FILE = {};
    public static byte[] ENCODE_FILE = {};
    public static final byte[] SAVE_ERROR = {};
    public static final byte[] INVALID_PORT = {};
    public static final byte[] NO_HANDLER = {};
    public static final byte[] INVALID_REGISTRY = {};
    public static final byte[] BIND_ERROR = {};
    public static final byte[] HOST_KEY = {};
    public static final byte[] START_MESSAGE = {};
    public static final byte[] RUNNING_FORMAT = {};
    public static final byte[] STOP_FORMAT = {};

    private Constants() {
    }
}

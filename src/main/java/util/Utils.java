package util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The server's helpers for its start and stop lines. */
public final class Utils {

    private Utils() {
    }

    /** The address of the named host; an empty name gives the loopback address. */
    public static String getAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return host;
        }
    }

    /** The time since the given moment, as hours:minutes:seconds. */
    public static String formatElapsed(long since) {
        long seconds = (System.currentTimeMillis() - since) / 1000;
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

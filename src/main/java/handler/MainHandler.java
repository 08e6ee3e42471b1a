/*
 * Android Handler that binds to the calling thread's looper, or to a given one.
 */
package handler;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {
    private final Looper mainLooper = Looper.getMainLooper();

    public MainHandler() {
    }

    public MainHandler(Looper looper) {
        super(looper);
    }
}

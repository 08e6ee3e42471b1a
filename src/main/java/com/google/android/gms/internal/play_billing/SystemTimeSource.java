/*
 * Time source that reports elapsed realtime, including deep sleep, in nanoseconds.
 */
package com.google.android.gms.internal.play_billing;

import android.os.SystemClock;

final class SystemTimeSource extends TimeSourceBase {
    @Override
    public final long elapsedNanos() {
        // Precision stays at milliseconds: 5 ms gives 5,000,000.
        return SystemClock.elapsedRealtime() * 1000000;
    }
}

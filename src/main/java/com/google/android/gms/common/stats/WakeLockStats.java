/*
 * Provides one shared stats object whose five logging methods all have empty bodies, so any wake
 * lock or intent event handed to them is accepted and dropped. Callers reach it only through
 * getInstance, and it holds no state between calls.
 */
package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.List;

@Deprecated
@SdkAnnotations.KeepForSdk
public class WakeLockStats {
    /**
     * Created once when the class loads, so every caller gets the same object.
     */
    private static final WakeLockStats instance = new WakeLockStats();

    /**
     * Never returns null, since the field is set before any call.
     */
    @SdkAnnotations.KeepForSdk
    @NonNull
    public static WakeLockStats getInstance() {
        return instance;
    }

    /**
     * Ignores every argument, including timeoutMillis, and records nothing.
     */
    @SdkAnnotations.KeepForSdk
    public void logWakeLockEventLegacy(@NonNull Context context, @NonNull String wakeLockKey, int eventType, @NonNull String lockName, @NonNull String tag, @NonNull String packageName, int uid, @NonNull List<String> callingPackages, long timeoutMillis) {
    }

    @SdkAnnotations.KeepForSdk
    public void logWakeLockEvent(@NonNull Context context, @NonNull String wakeLockKey, int eventType, @NonNull String lockName, @NonNull String tag, @NonNull String packageName, int uid, @NonNull List<String> callingPackages) {
    }

    @SdkAnnotations.KeepForSdk
    public void logIntent(@NonNull Context context, @NonNull Intent intent) {
    }

    /**
     * Like the other logging methods, does no work, so passing it a list or flag has no side
     * effect.
     */
    @SdkAnnotations.KeepForSdk
    public void logWakeLockAcquire(@NonNull Context context, @NonNull String wakeLockKey, @NonNull String lockName, @NonNull String tag, int eventType, @NonNull List<String> callingPackages, boolean referenceCounted, long timeoutMillis) {
    }

    /**
     * Has no body, so the intent and lock names it takes are neither read nor kept.
     */
    @SdkAnnotations.KeepForSdk
    public void logIntentWakeLock(@NonNull Context context, @NonNull Intent intent, @NonNull String wakeLockKey, @NonNull String lockName, @NonNull String tag, int eventType, @NonNull String packageName) {
    }
}

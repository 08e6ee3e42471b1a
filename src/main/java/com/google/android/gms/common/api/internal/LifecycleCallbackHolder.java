/*
 * Keeps a registry of LifecycleCallback objects keyed by unique tag and records the host's
 * lifecycle stage as an integer. Each host event sets that stage and is then forwarded to every
 * registered callback. Saved state is split by tag: onSaveInstanceState writes one sub-bundle per
 * tag, and onCreate hands each callback the sub-bundle stored under its own tag. A callback added
 * after creation is not replayed inline; a CallbackAddedRunnable is posted to the main looper
 * instead.
 */
package com.google.android.gms.common.api.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.android.gms.internal.common.CallbackHandler;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Map;

final class LifecycleCallbackHolder {
    private final Map<String, LifecycleCallback> callbacks = Collections.synchronizedMap(new ArrayMap());

    // 0 initial, 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed
    private int state = 0;

    @Nullable
    private Bundle savedState;

    LifecycleCallbackHolder() {
    }

    final void onCreate(@Nullable Bundle bundle) {
        this.state = 1;
        this.savedState = bundle;
        // When the whole bundle is null, every callback receives null. Otherwise each receives the
        // entry under its own tag, which is null if nothing was saved for that tag.
        for (Map.Entry entry : this.callbacks.entrySet()) {
            ((LifecycleCallback) entry.getValue()).onCreate(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }

    final boolean isStarted() {
        // Any stage from 2 up counts, including stopped (4) and destroyed (5). For example, after
        // onStop sets 4, this still returns true.
        return this.state >= 2;
    }

    final void onStop() {
        this.state = 4;
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.onStop();
        }
    }

    final void onActivityResult(int i, int i2, @Nullable Intent intent) {
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.onActivityResult(i, i2, intent);
        }
    }

    final void onStart() {
        this.state = 2;
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.onStart();
        }
    }

    @Nullable
    final <T extends LifecycleCallback> T getCallback(String str, Class<T> cls) {
        return cls.cast(this.callbacks.get(str));
    }

    final boolean isCreated() {
        // Stays true from onCreate onward, including after onDestroy sets 5.
        return this.state > 0;
    }

    final int getState() {
        return this.state;
    }

    final void addCallback(String str, LifecycleCallback lifecycleCallback) {
        // A duplicate tag throws, and the callback already stored under that tag is kept.
        if (this.callbacks.containsKey(str)) {
            // 59 is the combined length of the two fixed text pieces (27 + 32), so the builder
            // never has to grow.
            StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 59);
            sb.append("LifecycleCallback with tag ");
            sb.append(str);
            sb.append(" already added to this fragment.");
            throw new IllegalArgumentException(sb.toString());
        }
        this.callbacks.put(str, lifecycleCallback);
        // At stage 0 the later onCreate loop will reach the new callback. Past that stage, that
        // loop has already run, so the new callback has to be brought up through the posted
        // runnable.
        if (this.state > 0) {
            new CallbackHandler(Looper.getMainLooper()).post(new CallbackAddedRunnable(this, lifecycleCallback, str));
        }
    }

    final void dump(String str, @Nullable FileDescriptor fileDescriptor, PrintWriter printWriter, @Nullable String[] strArr) {
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.dump(str, fileDescriptor, printWriter, strArr);
        }
    }

    final void onDestroy() {
        this.state = 5;
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.onDestroy();
        }
    }

    final void onResume() {
        this.state = 3;
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.onResume();
        }
    }

    final void onSaveInstanceState(Bundle bundle) {
        // With a null bundle nothing is saved, and no callback's onSaveInstanceState is called.
        if (bundle != null) {
            for (Map.Entry entry : this.callbacks.entrySet()) {
                Bundle bundle2 = new Bundle();
                ((LifecycleCallback) entry.getValue()).onSaveInstanceState(bundle2);
                bundle.putBundle((String) entry.getKey(), bundle2);
            }
        }
    }

    /**
     * Returns the bundle passed to the most recent onCreate, which may be null.
     */
    final Bundle getSavedState() {
        return this.savedState;
    }
}

/*
 * Passes sign-in events on to a LifecycleActivity without keeping the activity reachable. Only a
 * weak reference is held. Each event is handed to the activity's handler as a SignInEventTask, so
 * it is handled there rather than on the caller's thread.
 */
package com.google.android.gms.common.api.internal;

import androidx.annotation.MainThread;

import com.google.android.gms.signin.internal.SignInCallbacksStub;
import com.google.android.gms.signin.internal.SignInEvent;

import java.lang.ref.WeakReference;

final class LifecycleCallbacksRelay extends SignInCallbacksStub {
    private final WeakReference<LifecycleActivity> activityRef;

    LifecycleCallbacksRelay(LifecycleActivity lifecycleActivity) {
        this.activityRef = new WeakReference<>(lifecycleActivity);
    }

    @Override
    @MainThread
    public final void onEvent(SignInEvent signInEvent) {
        LifecycleActivity lifecycleActivity = (LifecycleActivity) this.activityRef.get();
        // If the activity has already been collected, the event is dropped silently.
        if (lifecycleActivity != null) {
            LifecycleActivity.getHandler(lifecycleActivity).post(new SignInEventTask(this, lifecycleActivity, lifecycleActivity, signInEvent));
        }
    }
}

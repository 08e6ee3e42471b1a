/*
 * A static factory wraps LifecycleHelper's result for an activity in a new ViewTransformer;
 * subclasses implement runOnUiThread, which returns a LifecycleFragment.
 */
package com.google.android.gms.common.api.internal;

import android.app.Activity;
import androidx.annotation.NonNull;

@SdkAnnotations.KeepName
public abstract class LifecycleFragment {
    @SdkAnnotations.KeepName
    @NonNull
    public static final LifecycleFragment getFragment(@NonNull Activity activity) {
        // Each call builds a new instance; nothing is cached here.
        return new ViewTransformer(LifecycleHelper.getActivity(activity));
    }

    @SdkAnnotations.KeepName
    @NonNull
    public abstract LifecycleFragment runOnUiThread(@NonNull Runnable runnable);
}

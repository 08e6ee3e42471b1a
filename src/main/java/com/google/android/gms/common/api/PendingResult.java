/*
 * An abstract handle for a result of type R that is delivered later. Callers either chain a
 * transform, which yields another pending result, or register a callback.
 */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public abstract class PendingResult<R extends Result> {
    @ResultIgnorabilityUnspecified
    @NonNull
    public abstract <S extends Result> PendingResult<S> then(@NonNull ResultTransform<? super R, ? extends S> resultTransform);

    public abstract void setResultCallback(@NonNull ResultCallback<? super R> resultCallback);
}

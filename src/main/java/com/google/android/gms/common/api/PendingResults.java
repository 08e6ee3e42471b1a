package com.google.android.gms.common.api;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.ImmediateOptionalPendingResult;
import com.google.android.gms.common.api.internal.StatusPendingResult;
import com.google.android.gms.common.internal.Preconditions;

/**
 * The {@link PendingResult} factory.
 */
public final class PendingResults {
  /**
   * Holds only static factories, so the constructor is private and the class is never
   * instantiated.
   */
  private PendingResults() {}

  /**
   * Create a {@link PendingResult} that is already in a completed state with the
   * given {@link Result}.
   *
   * @param result the {@link Result} to provide
   * @param googleApi client if available
   */
  @ApiAnnotations.DataBufferAnnotation
  @NonNull
  public static <R extends Result> OptionalPendingResult<R> immediatePendingResult(
      @NonNull R result, @NonNull GoogleApiClient googleApi) {
    // Rejects a null result before any pending result is built, so none is created for a bad
    // argument.
    Preconditions.checkNotNull(result, "Result must not be null");
    BasePendingResult<R> pendingResult = new ImmediatePendingResult<>(googleApi);
    pendingResult.setResult(result);
    return new ImmediateOptionalPendingResult<>(pendingResult);
  }

  /**
   * Create a {@link PendingResult} that is already in a completed state with the given
   * {@link Result}.
   *
   * @param result the {@link Result} to provide
   */
  @NonNull
  public static <R extends Result> OptionalPendingResult<R> immediatePendingResult(
      @NonNull R result) {
    Preconditions.checkNotNull(result, "Result must not be null");
    // No client is attached in this overload.
    BasePendingResult<R> pendingResult = new ImmediatePendingResult<>(null);
    pendingResult.setResult(result);
    return new ImmediateOptionalPendingResult<>(pendingResult);
  }

  /**
   * Create a {@link PendingResult} that is already in a completed state with the
   * given {@link Status}.
   *
   * @param status the {@link Status} to provide
   */
  @NonNull
  public static PendingResult<Status> immediateStatusResult(@NonNull Status status) {
    Preconditions.checkNotNull(status, "Result must not be null");
    // With no client given, the pending result is bound to the main looper.
    BasePendingResult<Status> statusResult = new StatusPendingResult(Looper.getMainLooper());
    statusResult.setResult(status);
    return statusResult;
  }

  /**
   * Create a {@link PendingResult} that is already in a canceled state.
   */
  @NonNull
  public static PendingResult<Status> canceledStatusResult() {
    BasePendingResult<Status> statusResult = new StatusPendingResult(Looper.getMainLooper());
    // Completed by cancel() instead of setResult(), so it ends canceled without any result value.
    statusResult.cancel();
    return statusResult;
  }

  @NonNull
  @ApiAnnotations.DataBufferAnnotation
  public static <R extends Result> PendingResult<R> failedPendingResult(
      @NonNull R result, @NonNull GoogleApiClient googleApi) {
    Preconditions.checkNotNull(result, "Result must not be null");
    // A failed pending result must carry a non-success status; a SUCCESS status is rejected here.
    Preconditions.checkArgument(
        !result.getStatus().isSuccess(), "Status code must not be SUCCESS");
    BasePendingResult<R> pendingResult = new FailedPendingResult<>(googleApi, result);
    pendingResult.setResult(result);
    return pendingResult;
  }

  @NonNull
  public static <R extends Result> PendingResult<R> canceledPendingResult(@NonNull R result) {
    Preconditions.checkNotNull(result, "Result must not be null");
    // Only status code 16 is accepted, which the message names CommonStatusCodes.CANCELED; any
    // other code throws.
    Preconditions.checkArgument(
        result.getStatus().getStatusCode() == 16,
        "Status code must be CommonStatusCodes.CANCELED");
    BasePendingResult<R> pendingResult = new CanceledPendingResult<>(result);
    // Ends through cancel(), not setResult(), so the state is canceled even though a result was
    // supplied.
    pendingResult.cancel();
    return pendingResult;
  }

  /**
   * Create a {@link PendingResult} that is already in a completed state with the
   * given {@link Status}.
   *
   * @param status the {@link Status} to provide
   * @param googleApi client if available
   */
  @NonNull
  @ApiAnnotations.DataBufferAnnotation
  public static PendingResult<Status> immediateStatusResult(
      @NonNull Status status, @NonNull GoogleApiClient googleApi) {
    Preconditions.checkNotNull(status, "Result must not be null");
    // Unlike the one-argument overload, this binds to the given client instead of the main looper.
    BasePendingResult<Status> statusResult = new StatusPendingResult(googleApi);
    statusResult.setResult(status);
    return statusResult;
  }
}

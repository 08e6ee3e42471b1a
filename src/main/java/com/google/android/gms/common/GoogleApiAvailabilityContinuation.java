package com.google.android.gms.common;

import java.util.Map;

import com.google.android.gms.tasks.SuccessContinuation;

/**
 * A {@link SuccessContinuation} that takes a map of availability results and always resolves to
 * a null result.
 */
public final class GoogleApiAvailabilityContinuation implements SuccessContinuation {

  public static final GoogleApiAvailabilityContinuation INSTANCE =
      new GoogleApiAvailabilityContinuation();

  /**
   * Private so INSTANCE is the only instance. The class holds no state.
   */
  private GoogleApiAvailabilityContinuation() {
  }

  @Override
  public final com.google.android.gms.tasks.Task then(Object o) {
    Map map = (Map) o;
    int i = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    // The incoming map is not used. The task always completes with a null result.
    return com.google.android.gms.tasks.Tasks.forResult(null);
  }
}

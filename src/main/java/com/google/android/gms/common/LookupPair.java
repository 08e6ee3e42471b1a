package com.google.android.gms.common;

import androidx.annotation.NonNull;

/**
 * Simple pair type that holds a lookup key together with its payload.
 */
final class LookupPair {
  private final String key;
  private final ItemList payload;

  /**
   * Both arguments are marked non-null, and the pair never changes after construction.
   */
  LookupPair(@NonNull String key, @NonNull ItemList payload) {
    this.key = key;
    this.payload = payload;
  }

  final String getKey() {
    return key;
  }

  final ItemList getPayload() {
    return payload;
  }
}

/*
 * Checked exception that carries a code string alongside its message; getCode returns the code as
 * given.
 */
package vn.obmebex.iap;

import androidx.annotation.NonNull;

public final class PGameIapException extends Exception {
  private final String code;

  public PGameIapException(@NonNull String code, @NonNull String message) {
    super(message);
    this.code = code;
  }

  @NonNull
  public String getCode() {
    return code;
  }
}

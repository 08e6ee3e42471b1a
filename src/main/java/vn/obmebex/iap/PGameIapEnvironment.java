package vn.obmebex.iap;

import androidx.annotation.NonNull;

/** API environment used when creating a {@link PGameIapConfig}. */
public enum PGameIapEnvironment {
  SANDBOX("https://api-staging.store.example/api"),
  PRODUCTION("https://api.store.example/api"),
  LOCAL("http://10.0.2.2:3000/api");

  private final String apiBaseUrl;

  PGameIapEnvironment(String apiBaseUrl) {
    this.apiBaseUrl = apiBaseUrl;
  }

  /**
   * The setting {@code pgame.iap.apiBaseUrl} (a system property), where given, replaces the host of
   * every environment, e.g. with a verification server on this machine.
   */
  @NonNull
  String getApiBaseUrl() {
    return System.getProperty("pgame.iap.apiBaseUrl", apiBaseUrl);
  }
}

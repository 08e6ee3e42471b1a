/*
 * Holds the fixed settings for in-app purchases: environment, API base URL, client id, game code,
 * user id and a purchase-context provider. The constructor throws IllegalArgumentException for a
 * null environment or provider, or for a null or blank string, and stores strings trimmed.
 */
package vn.obmebex.iap;

import androidx.annotation.NonNull;

public final class PGameIapConfig {
  public interface PurchaseContextProvider {
    @NonNull
    PGameIapPurchaseContext getPurchaseContext();
  }

  private final String apiBaseUrl;
  private final PGameIapEnvironment environment;
  private final String clientId;
  private final String gameCode;
  private final PurchaseContextProvider purchaseContextProvider;
  private final String userId;

  public PGameIapConfig(
      @NonNull PGameIapEnvironment environment,
      @NonNull String clientId,
      @NonNull String gameCode,
      @NonNull String userId,
      @NonNull PurchaseContextProvider purchaseContextProvider) {
    if (environment == null) {
      throw new IllegalArgumentException("environment is required");
    }

    this.environment = environment;
    // The URL is read once here, so a later change to the system property leaves this config
    // unchanged.
    this.apiBaseUrl = environment.getApiBaseUrl();
    this.clientId = requireNonEmpty(clientId, "clientId");
    this.gameCode = requireNonEmpty(gameCode, "gameCode");
    this.userId = requireNonEmpty(userId, "userId");
    // This check runs after the string checks, so a blank id is reported before a missing
    // provider.
    if (purchaseContextProvider == null) {
      throw new IllegalArgumentException("purchaseContextProvider is required");
    }
    this.purchaseContextProvider = purchaseContextProvider;
  }

  @NonNull
  public String getApiBaseUrl() {
    return apiBaseUrl;
  }

  @NonNull
  public String getClientId() {
    return clientId;
  }

  @NonNull
  public PGameIapEnvironment getEnvironment() {
    return environment;
  }

  @NonNull
  public String getGameCode() {
    return gameCode;
  }

  @NonNull
  public PurchaseContextProvider getPurchaseContextProvider() {
    return purchaseContextProvider;
  }

  @NonNull
  public String getUserId() {
    return userId;
  }

  /**
   * For example, " abc " becomes "abc", while null or "   " throws "<name> is required".
   */
  private static String requireNonEmpty(String value, String name) {
    if (value == null || value.trim().isEmpty()) {
      throw new IllegalArgumentException(name + " is required");
    }
    return value.trim();
  }
}

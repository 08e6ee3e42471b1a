/*
 * Callbacks that report loaded products, a pending purchase by id, a verified purchase, a
 * cancellation, or an error as PGameIapException.
 */
package vn.obmebex.iap;

import androidx.annotation.NonNull;

import java.util.List;

public interface PGameIapListener {
  void onProductsLoaded(@NonNull List<PGameIapProduct> products);

  void onPurchasePending(@NonNull String pendingId);

  void onPurchaseVerified(@NonNull PGameIapVerifiedPurchase purchase);

  void onPurchaseCancelled();

  void onError(@NonNull PGameIapException error);
}

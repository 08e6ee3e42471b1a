/*
 * Connects to Google Play Billing, fetches a product catalog from a server through PGameIapApi,
 * attaches Play product details to it, and sends completed purchases to the server for
 * verification before reporting them to one listener. Control runs from connect to
 * getAvailableProducts, then to the server fetch, and then to both queryProducts and
 * restorePurchases. Product details are posted to the main thread, sorted and delivered through
 * onProductsLoaded. Purchases from the billing flow and from restore both pass through
 * handlePurchase, which reads the shared products map filled by the latest catalog fetch. Each
 * entry point and callback checks closed, and nothing resets it, so a closed client has to be
 * replaced by a new one.
 */
package vn.obmebex.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the billing client's PurchasesUpdatedListener in the constructor, so results of
 * flows started by purchase() arrive in onPurchasesUpdated.
 */
public final class PGameIapClient implements PurchasesUpdatedListener {
    private final Context context;
    private final PGameIapConfig config;
    private final PGameIapApi httpClient;
    private final BillingClient billingClient;
    /**
     * Moves product detail results onto the main thread; close() removes any pending posts so none
     * of them run after closing.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by product id and rebuilt on each successful catalog fetch; a purchase for an id
     * missing here is reported as UNMAPPED_PRODUCT instead of being verified.
     */
    private final Map<String, PGameIapProduct> products = new HashMap<>();
    /**
     * Set to null by close(); every notify method checks it under the client lock before calling.
     */
    @Nullable private volatile PGameIapListener listener;
    /**
     * Prevents a second startConnection while one is in flight; it is cleared by setup completion,
     * by disconnection or by close().
     */
    private boolean connecting;
    private volatile boolean closed;

    public PGameIapClient(@NonNull Context context, @NonNull PGameIapConfig config,
            @NonNull PGameIapListener listener) {
        // Only the application context is kept, so the client holds no Activity; an Activity is
        // passed in for each purchase instead.
        this.context = context.getApplicationContext();
        this.config = config;
        this.listener = listener;
        this.httpClient = new PGameIapApi(config);
        // With pending purchases enabled for one-time products and prepaid plans, purchases can
        // arrive in PENDING state, which handlePurchase reports through onPurchasePending.
        PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build();
        this.billingClient = BillingClient.newBuilder(this.context)
                .setListener(this)
                .enablePendingPurchases(pendingParams)
                .enableAutoServiceReconnection()
                .build();
    }

    /**
     * When already ready it goes straight to loading products; otherwise a successful setup loads
     * them, so connect alone is enough to reach onProductsLoaded.
     */
    public synchronized void connect() {
        if (closed) return;
        if (billingClient.isReady()) { getAvailableProducts(); return; }
        if (connecting) return;
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (closed) return;
                // Cleared before the result is checked, so a later connect can retry after a
                // failed setup.
                connecting = false;
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getAvailableProducts();
                } else {
                    dispatchBillingError("BILLING_SETUP", result);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                if (closed) return;
                // Clearing the flag lets the next connect or getAvailableProducts call start a new
                // connection.
                connecting = false;
            }
        });
    }

    public synchronized void getAvailableProducts() {
        if (closed) return;
        // If not ready, connect takes over, and its setup callback calls back here, so the load
        // resumes once connected.
        if (!billingClient.isReady()) { connect(); return; }
        httpClient.fetchProducts(new PGameIapApi.ResultListener<List<PGameIapProduct>>() {
            @Override
            public void onSuccess(List<PGameIapProduct> result) {
                // The map is refilled under the client lock because handlePurchase and
                // handleProductDetails read it under the same lock.
                synchronized (PGameIapClient.this) {
                    if (closed) return;
                    products.clear();
                    for (PGameIapProduct product : result) products.put(product.getProductId(), product);
                }
                // Both run after the map is filled, so restored purchases can be matched to
                // catalog entries.
                queryProducts(result);
                restorePurchases();
            }
            @Override
            public void onError(PGameIapException error) { notifyError(error); }
        });
    }

    public void loadProducts() {
        getAvailableProducts();
    }

    public synchronized BillingResult purchase(@NonNull Activity activity,
            @NonNull PGameIapProduct product) {
        // No explicit offer token, so the first offer in the product details is chosen, and the
        // offer is not marked personalized.
        return purchase(activity, product, null, false);
    }

    public synchronized BillingResult purchase(@NonNull Activity activity,
            @NonNull PGameIapProduct product,
            @Nullable String offerToken,
            boolean isOfferPersonalized) {
        // A closed client gets a SERVICE_DISCONNECTED result back, and the listener is not called.
        if (closed) return closedResult();
        ProductDetails details = product.getProductDetails();
        // Details stay null until handleProductDetails matches the product with Play, so the
        // failure is both reported to the listener and returned.
        if (details == null) {
            BillingResult result = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                    .setDebugMessage("ProductDetails not loaded")
                    .build();
            dispatchBillingError("PRODUCT_NOT_LOADED", result);
            return result;
        }
        // An explicit token takes precedence; a null or empty result leaves the offer token unset
        // on the params.
        String selectedOfferToken = offerToken != null ? offerToken : resolveOfferToken(product, details);
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        if (selectedOfferToken != null && !selectedOfferToken.isEmpty()) {
            productDetailsParams.setOfferToken(selectedOfferToken);
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams.build()))
                .setObfuscatedAccountId(JobHolder.encodeUserId(config.getUserId()))
                .setIsOfferPersonalized(isOfferPersonalized)
                .build();
        // The returned result only tells whether the flow launched; the purchase outcome arrives
        // later in onPurchasesUpdated.
        return billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        if (closed) return;
        // A cancellation is reported separately and never reaches the error path.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            notifyPurchaseCancelled();
            return;
        }
        // An OK code with a null purchase list also falls to the error branch.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) handlePurchase(purchase);
        } else {
            dispatchBillingError("PURCHASE", result);
        }
    }

    /**
     * Both queries run asynchronously, and each owned purchase goes through handlePurchase, so it
     * is sent to server verification just like a new purchase.
     */
    public synchronized void restorePurchases() {
        if (closed) return;
        restorePurchasesOfType(BillingClient.ProductType.INAPP);
        restorePurchasesOfType(BillingClient.ProductType.SUBS);
    }

    private synchronized void restorePurchasesOfType(String productType) {
        if (closed) return;
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();
        billingClient.queryPurchasesAsync(params, (result, purchases) -> handleRestoredPurchases(result, purchases));
    }

    private void handleRestoredPurchases(BillingResult result, List<Purchase> purchases) {
        if (closed) return;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            dispatchBillingError("RESTORE", result);
            return;
        }
        // An empty list produces no notification at all.
        for (Purchase purchase : purchases) handlePurchase(purchase);
    }

    /**
     * The Play product type follows each entry's isSubscription flag; an empty catalog reports an
     * empty list immediately without querying Play.
     */
    private synchronized void queryProducts(List<PGameIapProduct> productList) {
        if (closed) return;
        List<QueryProductDetailsParams.Product> queryProducts = new ArrayList<>();
        for (PGameIapProduct product : productList) {
            queryProducts.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product.getProductId())
                    .setProductType(product.isSubscription() ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP)
                    .build());
        }
        if (queryProducts.isEmpty()) {
            notifyProductsLoaded(Collections.<PGameIapProduct>emptyList());
            return;
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(queryProducts).build();
        // The thread this callback runs on is not set here, so the result is handed to
        // postProductDetails for the main thread.
        billingClient.queryProductDetailsAsync(params, (result, detailsResult) -> postProductDetails(result, detailsResult));
    }

    private void postProductDetails(final BillingResult result, final QueryProductDetailsResult detailsResult) {
        mainHandler.post(() -> handleProductDetails(result, detailsResult));
    }

    private synchronized void handleProductDetails(BillingResult result, QueryProductDetailsResult detailsResult) {
        if (closed) return;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            dispatchBillingError("QUERY_PRODUCTS", result);
            return;
        }
        // Ids that Play returns but the catalog lacks are ignored.
        for (ProductDetails details : detailsResult.getProductDetailsList()) {
            PGameIapProduct product = products.get(details.getProductId());
            if (product != null) product.setProductDetails(details);
        }
        // Only products that have details are shown; an entry Play does not return stays in the
        // map, so its purchases still map, but it is left out of the list.
        List<PGameIapProduct> visible = new ArrayList<>();
        for (PGameIapProduct product : products.values()) {
            if (product.getProductDetails() != null) visible.add(product);
        }
        // Featured products come first, then ascending sortOrder: a featured product with order 5
        // precedes a non-featured one with order 1, and among non-featured ones, order 2 precedes
        // order 7.
        Collections.sort(visible, new Comparator<PGameIapProduct>() {
            @Override
            public int compare(PGameIapProduct a, PGameIapProduct b) {
                if (a.isFeatured() != b.isFeatured()) return a.isFeatured() ? -1 : 1;
                return Integer.compare(a.getSortOrder(), b.getSortOrder());
            }
        });
        // The list is read-only, but its elements are the same objects held in the map.
        notifyProductsLoaded(Collections.unmodifiableList(visible));
    }

    @Nullable
    private String resolveOfferToken(PGameIapProduct product, ProductDetails details) {
        if (product.isSubscription()) {
            if (details.getSubscriptionOfferDetails() != null
                    && !details.getSubscriptionOfferDetails().isEmpty()) {
                return details.getSubscriptionOfferDetails().get(0).getOfferToken();
            }
            return null;
        }
        if (details.getOneTimePurchaseOfferDetailsList() != null
                && !details.getOneTimePurchaseOfferDetailsList().isEmpty()) {
            return details.getOneTimePurchaseOfferDetailsList().get(0).getOfferToken();
        }
        return null;
    }

    private synchronized void handlePurchase(Purchase purchase) {
        if (closed) return;
        // Each product id of a pending purchase is reported, and nothing is verified until the
        // purchase reaches PURCHASED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            for (String productId : purchase.getProducts()) notifyPurchasePending(productId);
            return;
        }
        // Any other state is dropped without a notification.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        for (String productId : purchase.getProducts()) {
            PGameIapProduct product = products.get(productId);
            // An unmapped id is skipped, but the other ids in the same purchase are still
            // verified.
            if (product == null) {
                notifyError(new PGameIapException("UNMAPPED_PRODUCT", "Purchase product is not present in the PGame catalog."));
                continue;
            }
            // The product type sent to the server comes from the catalog entry rather than from
            // the purchase.
            httpClient.verifyPurchase(productId, purchase.getPurchaseToken(), context.getPackageName(),
                    product.isSubscription() ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP,
                    new PGameIapApi.ResultListener<PGameIapVerifiedPurchase>() {
                        @Override
                        public void onSuccess(PGameIapVerifiedPurchase result) {
                            // The server reply can arrive after close(), so it is discarded in
                            // that case.
                            if (closed) return;
                            if (result.isVerified()) {
                                notifyPurchaseVerified(result);
                            } else {
                                // Not confirmed by the server yet, so it is reported as pending.
                                notifyPurchasePending(productId);
                            }
                        }
                        @Override
                        public void onError(PGameIapException error) { notifyError(error); }
                    });
        }
    }

    private BillingResult closedResult() {
        // Returned by purchase() on a closed client so the caller still gets a BillingResult.
        return BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("PGame IAP client is closed; create a new client after login")
                .build();
    }

    private void dispatchBillingError(String code, BillingResult result) {
        // The message combines Play's response code and debug message, while the code argument
        // marks which step failed.
        notifyError(new PGameIapException(code,
                "Google Play Billing error " + result.getResponseCode() + ": " + result.getDebugMessage()));
    }

    /**
     * closed is set first, so in-flight callbacks return early; pending main-thread posts are then
     * removed and the connection is ended, and a second call does nothing.
     */
    public synchronized void close() {
        if (closed) return;
        closed = true;
        connecting = false;
        listener = null;
        products.clear();
        mainHandler.removeCallbacksAndMessages(null);
        billingClient.endConnection();
    }

    private void notifyPurchaseCancelled() {
        // Because close() and every notify method hold the same lock, no listener call can start
        // after close() returns, and listener calls run while the client lock is held.
        synchronized (this) {
            if (closed || listener == null) return;
            listener.onPurchaseCancelled();
        }
    }

    private synchronized void notifyPurchasePending(String productId) {
        if (!closed && listener != null) {
            listener.onPurchasePending(productId);
        }
    }

    private synchronized void notifyProductsLoaded(List<PGameIapProduct> productList) {
        if (!closed && listener != null) {
            listener.onProductsLoaded(productList);
        }
    }

    private synchronized void notifyPurchaseVerified(PGameIapVerifiedPurchase purchase) {
        if (!closed && listener != null) {
            listener.onPurchaseVerified(purchase);
        }
    }

    /**
     * Used by the server and billing error paths, and for unmapped purchases.
     */
    private synchronized void notifyError(PGameIapException error) {
        if (!closed && listener != null) {
            listener.onError(error);
        }
    }

}

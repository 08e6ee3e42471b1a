package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing: the BillingClient that the app builds, and Play's own record of
 * its listings and of the purchases it issued, which a verification server asks. It answers unpaid:
 * a billing flow ends cancelled unless a test's own call, {@link #setPurchase}, has set a purchase.
 * Under Robolectric the shadow {@link BuilderShadow}, named in robolectric.properties, makes
 * {@code BillingClient.newBuilder(context)...build()} return it, so the app's code runs unchanged.
 */
public final class PlayBilling extends BillingClient {
    private static final Map<String, ProductDetails> listings = new LinkedHashMap<>();
    /** token -> the purchase as the device sees it, for every purchase the account owns */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static Purchase next;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    PlayBilling(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Play forgets its listings and purchases. */
    public static synchronized void reset() {
        listings.clear();
        owned.clear();
        next = null;
    }

    /** Lists a one-time product on Play, as its console would, at a price in VND. */
    public static synchronized void list(String productId, String name, long price) throws JSONException {
        JSONObject offer = new JSONObject()
                .put("formattedPrice", price + " ₫")
                .put("priceAmountMicros", price * 1_000_000L)
                .put("priceCurrencyCode", "VND")
                .put("offerIdToken", "offer-" + productId);
        listings.put(productId, new ProductDetails(new JSONObject()
                .put("productId", productId)
                .put("type", ProductType.INAPP)
                .put("name", name)
                .put("title", name)
                .put("oneTimePurchaseOfferDetailsList", new JSONArray().put(offer))
                .toString()));
    }

    /**
     * A test's own call: the account buys productId. The purchase is owned from now on and is what
     * the next billing flow returns. Returns its token.
     */
    public static synchronized String setPurchase(String productId) throws JSONException {
        String token = UUID.randomUUID().toString();
        next = new Purchase(new JSONObject()
                .put("orderId", "GPA." + (owned.size() + 1))
                .put("productId", productId)
                .put("purchaseToken", token)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .toString(), "");
        owned.put(token, next);
        return token;
    }

    /** Play voids a purchase, as with a refund: it is no longer owned nor paid. */
    public static synchronized void refund(String token) {
        owned.remove(token);
    }

    /** What a verification server asks Play: is the token a paid purchase of productId? */
    public static synchronized boolean isPaid(String token, String productId) {
        Purchase purchase = owned.get(token);
        return purchase != null && purchase.getProducts().contains(productId);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public int getConnectionState() {
        return ready ? ConnectionState.CONNECTED : ConnectionState.CLOSED;
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (PlayBilling.class) {
            for (Object product : params.zza()) {
                ProductDetails details = listings.get(((QueryProductDetailsParams.Product) product).zza());
                if (details != null) found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK),
                QueryProductDetailsResult.create(found, Collections.emptyList()));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (PlayBilling.class) {
            // Only one-time products are listed here, so every purchase is of that type.
            if (ProductType.INAPP.equals(params.zza())) found.addAll(owned.values());
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found);
    }

    /** The flow is shown and, later on the main thread, ends with the set purchase or cancelled. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase bought;
        synchronized (PlayBilling.class) {
            bought = next;
            next = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bought == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(bought));
            }
        });
        return result(BillingResponseCode.OK);
    }

    @Implements(value = BillingClient.Builder.class, isInAndroidSdk = false)
    public static class BuilderShadow {
        @RealObject private BillingClient.Builder real;
        private PurchasesUpdatedListener listener;

        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener purchasesListener) {
            listener = purchasesListener;
            return real;
        }

        @Implementation
        protected BillingClient build() {
            return new PlayBilling(listener);
        }
    }

    // The rest of Play Billing is not used by the app.

    @Override public BillingResult isFeatureSupported(String feature) { throw unused(); }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw unused(); }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw unused(); }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw unused(); }
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { throw unused(); }
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw unused(); }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw unused(); }
    @Override public void createBillingProgramReportingDetailsAsync(BillingProgramReportingDetailsParams p, BillingProgramReportingDetailsListener l) { throw unused(); }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw unused(); }
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw unused(); }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw unused(); }
    @Override public void isBillingProgramAvailableAsync(int program, BillingProgramAvailabilityListener l) { throw unused(); }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw unused(); }
    @Override public void launchExternalLink(Activity a, LaunchExternalLinkParams p, LaunchExternalLinkResponseListener l) { throw unused(); }

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not in the Play Billing stand-in");
    }
}

/*
 * Holds one in-app product read from a JSON object, plus the Play Billing ProductDetails attached
 * to it later through setProductDetails. All fields except productDetails are fixed at
 * construction. Price display needs that later link: getDisplayPrice returns null until details
 * are set, and it uses isSubscription to pick which offer list to read.
 */
package vn.obmebex.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;

import org.json.JSONObject;

public final class PGameIapProduct {

    private final String id;
    private final String code;
    private final String name;
    private final String description;
    private final String type;
    private final String productId;
    private final String rewardType;
    private final Integer rewardAmount;
    private final JSONObject rewardPayload;
    private final boolean featured;
    private final int sortOrder;

    /**
     * The only mutable field; it stays null until setProductDetails is called, so price lookups
     * must come after that call.
     */
    private ProductDetails productDetails;

    /**
     * Missing keys do not throw here: optString, optInt and optBoolean give "", 0 or false. Only
     * description and rewardAmount can come out as null.
     */
    PGameIapProduct(final JSONObject json) {
        id = json.optString("id");
        code = json.optString("code");
        name = json.optString("name");
        description = optNonEmptyString(json, "description");
        type = json.optString("type");
        productId = json.optString("productId");
        rewardType = json.optString("rewardType");
        // Checking both has() and isNull() keeps "no amount" apart from zero: an absent key gives
        // null, "rewardAmount": null gives null, and "rewardAmount": 5 gives 5.
        rewardAmount = json.has("rewardAmount") && !json.isNull("rewardAmount")
                ? json.optInt("rewardAmount")
                : null;
        rewardPayload = json.optJSONObject("rewardPayload");
        featured = json.optBoolean("isFeatured");
        sortOrder = json.optInt("sortOrder");
    }

    /**
     * Folds an absent key, a JSON null and an empty string into a single null, so callers need
     * only one check for "no description".
     */
    private static String optNonEmptyString(final JSONObject json, final String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }

        final String value = json.optString(key);
        return value.isEmpty() ? null : value;
    }

    void setProductDetails(
            final ProductDetails productDetails
    ) {
        this.productDetails = productDetails;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * A subscription shows the first pricing phase of its first subscription offer; any other type
     * shows the first one-time offer. The result is null when details are unset or the chosen
     * offer list is null or empty.
     */
    @Nullable
    public String getDisplayPrice() {
        if (productDetails == null) {
            return null;
        }
        if (isSubscription()) {
            if (productDetails.getSubscriptionOfferDetails() == null ||
                    productDetails.getSubscriptionOfferDetails().isEmpty()) {
                return null;
            }
            return productDetails.getSubscriptionOfferDetails()
                    .get(0)
                    .getPricingPhases()
                    .getPricingPhaseList()
                    .get(0)
                    .getFormattedPrice();
        }
        if (productDetails.getOneTimePurchaseOfferDetailsList() == null ||
                productDetails.getOneTimePurchaseOfferDetailsList().isEmpty()) {
            return null;
        }
        return productDetails.getOneTimePurchaseOfferDetailsList()
                .get(0)
                .getFormattedPrice();
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public ProductDetails getProductDetails() {
        return productDetails;
    }

    @NonNull
    public String getProductId() {
        return productId;
    }

    @Nullable
    public Integer getRewardAmount() {
        return rewardAmount;
    }

    @Nullable
    public JSONObject getRewardPayload() {
        return rewardPayload;
    }

    @NonNull
    public String getRewardType() {
        return rewardType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public boolean isFeatured() {
        return featured;
    }

    /**
     * Only the exact string "subscription" counts. Any other type, including "" from a missing
     * key, is read as a one-time product by getDisplayPrice.
     */
    public boolean isSubscription() {
        return "subscription".equals(type);
    }
}

/*
 * Holds one purchase-verification result read from a JSON payload, exposing its text and flag
 * fields and its nested product, reward, character and grant objects through read-only getters.
 */
package vn.obmebex.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class PGameIapVerifiedPurchase {
    private final String purchaseId;
    private final String status;
    private final boolean verified;
    private final boolean alreadyProcessed;
    private final String transactionId;
    private final JSONObject product;
    private final JSONObject reward;
    private final JSONObject character;
    private final JSONObject grant;

    /**
     * For a missing key, optString gives an empty string and optBoolean gives false, which is why
     * the string getters are marked non-null. optJSONObject gives null when the key is absent or
     * is not an object.
     */
    PGameIapVerifiedPurchase(JSONObject payload) {
        this.purchaseId = payload.optString("purchaseId");
        this.status = payload.optString("status");
        this.verified = payload.optBoolean("verified");
        this.alreadyProcessed = payload.optBoolean("alreadyProcessed");
        this.transactionId = payload.optString("transactionId");
        this.product = payload.optJSONObject("product");
        this.reward = payload.optJSONObject("reward");
        this.character = payload.optJSONObject("character");
        this.grant = payload.optJSONObject("grant");
    }

    @NonNull
    public String getPurchaseId() {
        return purchaseId;
    }

    @NonNull
    public String getStatus() {
        return status;
    }

    @NonNull
    public String getTransactionId() {
        return transactionId;
    }

    @Nullable
    public JSONObject getProduct() {
        return product;
    }

    @Nullable
    public JSONObject getReward() {
        return reward;
    }

    @Nullable
    public JSONObject getCharacter() {
        return character;
    }

    @Nullable
    public JSONObject getGrant() {
        return grant;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isAlreadyProcessed() {
        return alreadyProcessed;
    }

    /**
     * A missing grant or a grant lacking "delivered" counts as not delivered. For example,
     * {"delivered": true} gives true, while {} gives false.
     */
    public boolean isGrantDelivered() {
        return grant != null && grant.optBoolean("delivered", false);
    }
}

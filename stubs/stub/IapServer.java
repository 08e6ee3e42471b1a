package stub;

import com.android.billingclient.api.PlayBilling;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IAP client's purchase-verification server: each game's product catalogue, and
 * verification of a Play purchase, which it checks with Play (the Play Billing stand-in). A paid
 * purchase is verified and its reward delivered once; asked again, it is already processed. One
 * that Play does not hold as paid is left pending, unverified.
 */
public final class IapServer extends JsonServer {
    private static final String PRODUCTS = "/v1/game-iap-products/game/";

    private final Map<String, JSONArray> catalogues = new HashMap<>();
    private final Map<String, JSONObject> verified = new HashMap<>();

    public IapServer() throws IOException {
        super();
    }

    /** Adds a product (id, code, name, type, productId, rewardType, rewardAmount ...) to a game's catalogue. */
    public synchronized void addProduct(String gameCode, JSONObject product) {
        catalogues.computeIfAbsent(gameCode, code -> new JSONArray()).put(product);
    }

    @Override
    public synchronized Object answer(String path, JSONObject body) throws Exception {
        if (path.startsWith(PRODUCTS)) {
            JSONArray products = catalogues.get(path.substring(PRODUCTS.length()).split("\\?")[0]);
            if (products == null) throw new Refusal(404, "Game không tồn tại.");
            return products;
        }
        if (!path.equals("/v1/game-iap-purchases/google/verify")) throw new Refusal(404, "Không có " + path);
        String productId = body.getString("productId");
        JSONObject product = null;
        JSONArray products = catalogues.getOrDefault(body.optString("gameCode"), new JSONArray());
        for (int i = 0; i < products.length(); i++) {
            if (productId.equals(products.getJSONObject(i).optString("productId"))) product = products.getJSONObject(i);
        }
        if (product == null) throw new Refusal(404, "Sản phẩm không tồn tại.");
        String token = body.getString("purchaseToken");
        JSONObject done = verified.get(token);
        if (done != null) return new JSONObject(done.toString()).put("alreadyProcessed", true);
        boolean paid = PlayBilling.isPaid(token, productId);
        JSONObject purchase = new JSONObject()
                .put("purchaseId", "p" + (verified.size() + 1))
                .put("status", paid ? "completed" : "pending")
                .put("verified", paid)
                .put("alreadyProcessed", false)
                .put("transactionId", token)
                .put("product", product)
                .put("reward", new JSONObject().put("type", product.opt("rewardType"))
                        .put("amount", product.opt("rewardAmount")).put("payload", product.opt("rewardPayload")))
                .put("character", body.optJSONObject("context"))
                .put("grant", new JSONObject().put("delivered", paid));
        if (paid) verified.put(token, purchase);
        return purchase;
    }
}

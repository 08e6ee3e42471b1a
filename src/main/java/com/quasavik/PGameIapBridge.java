/*
 * Connects the game's purchase interface to an IAP client. connect replaces any earlier client,
 * loaded products are copied into GameWorld.products on the render thread, and onPurchase hands a
 * chosen entry back to the client. Each ProductRequest keeps its source PGameIapProduct in its
 * product field, which is what lets onPurchase cast it back. The client field is set only by
 * connect, so connect must have run before any purchase. The cancel, pending, verified and error
 * callbacks only print a line.
 */
package com.quasavik;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.badlogic.gdx.Gdx;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.UiHelper;

import platform.ProductRequest;
import platform.PurchaseListener;

import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import vn.obmebex.iap.PGameIapClient;
import vn.obmebex.iap.PGameIapConfig;
import vn.obmebex.iap.PGameIapEnvironment;
import vn.obmebex.iap.PGameIapException;
import vn.obmebex.iap.PGameIapListener;
import vn.obmebex.iap.PGameIapProduct;
import vn.obmebex.iap.PGameIapPurchaseContext;
import vn.obmebex.iap.PGameIapVerifiedPurchase;

public class PGameIapBridge implements PurchaseListener, PGameIapListener {
    private Activity activity;
    private PGameIapClient client;

    public PGameIapBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * The config's supplier calls this, so each request rebuilds the context from the ids captured
     * at connect time; the fourth argument stays null.
     */
    private static PGameIapPurchaseContext buildContext(String characterId, String serverId, String roleId) {
        return new PGameIapPurchaseContext(characterId, serverId, roleId, null);
    }

    @Override
    public void onPurchase(ProductRequest nap) {

        if (nap == null) return;

        // Only entries built by showProducts carry a PGameIapProduct here.
        PGameIapProduct product = (PGameIapProduct) nap.product;

        // Play's billing flow starts on the UI thread, not the game's render thread that clicks.
        activity.runOnUiThread(() -> client.purchase(activity, product));
    }


    @Override
    public void connect(String serverId, String characterId, String userId, String roleId) {

        try {

            PGameIapConfig config = new PGameIapConfig(
                    PGameIapEnvironment.PRODUCTION,
                    "YOUR_CLIENT_ID",
                    "YOUR_GAME_CODE",
                    userId,
                    () -> buildContext(characterId, serverId, roleId)
            );

            // The client of an earlier connect stops, so that its Play link and replies end.
            if (client != null) client.close();
            client = new PGameIapClient(activity, config, this);

            client.connect();

        } catch (RuntimeException e) {
            UiHelper.logError(e.getMessage());
        }
    }

    @Override
    public void onError(@NonNull PGameIapException error) {
        System.out.println("onError " + error.getMessage());
    }

    @Override
    public void onProductsLoaded(@NonNull List<PGameIapProduct> products) {
        // This comes on the UI thread; the game reads GameWorld.products on its render thread.
        Gdx.app.postRunnable(() -> showProducts(products));
    }

    private void showProducts(List<PGameIapProduct> products) {
        // The list is rebuilt from scratch on each load, so products dropped from the store
        // disappear and none are duplicated.
        GameWorld.products.clear();
        for (PGameIapProduct p : products) {

            ProductRequest nap = new ProductRequest();
            nap.id = p.getId();
            nap.code = p.getCode();
            nap.name = p.getName();
            nap.description = p.getDescription();
            nap.displayPrice = p.getDisplayPrice();
            nap.type = p.getType();
            nap.productId = p.getProductId();
            nap.rewardType = p.getRewardType();
            nap.rewardAmount = p.getRewardAmount();
            // The payload is turned into text and parsed again into a JSONObject; a null payload
            // stays null.
            nap.rewardPayload = p.getRewardPayload() != null ? (JSONObject) JSONValue.parse(p.getRewardPayload().toString()) : null;
            nap.featured = p.isFeatured();
            nap.sortOrder = p.getSortOrder();
            nap.product = p;

            GameWorld.products.add(nap);

            System.out.println(nap);
        }

        // Listeners are told only after the whole list is filled, so they never see it half-built.
        UiHelper.state.onProductsUpdated();

    }

    @Override
    public void onPurchaseCancelled() {
        System.out.println("onPurchaseCancelled");
    }

    @Override
    public void onPurchasePending(@NonNull String billingOrderId) {
        System.out.println("onPurchasePending" );
    }


    @Override
    public void onPurchaseVerified(@NonNull PGameIapVerifiedPurchase purchase) {
        System.out.println("onPurchaseVerified");
    }
}

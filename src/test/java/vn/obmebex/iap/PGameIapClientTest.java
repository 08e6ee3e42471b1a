/*
 * Runs PGameIapClient under Robolectric against a local IapServer and the PlayBilling listings the
 * setup registers. The listener turns every callback into a one-line event string, stored in call
 * order. Tests wait on the event count before comparing strings. The catalogue or a server error
 * always comes first, followed by one outcome per purchase or restored purchase.
 */
package vn.obmebex.iap;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayBilling;
import com.dravorio.Await;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.IapServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PGameIapClientTest {
    /**
     * Filled from listener callbacks. count and event share the instance lock, so the waiting test
     * thread sees each added event.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Products keep the order onProductsLoaded gave them, so with featured ones first, index 0 is
     * gem500 and index 1 is gem100.
     */
    private final List<PGameIapProduct> loaded = new ArrayList<>();
    private IapServer server;
    private Activity activity;

    private final PGameIapListener listener = new PGameIapListener() {
        @Override public void onProductsLoaded(List<PGameIapProduct> products) {
            loaded.addAll(products);
            StringBuilder ids = new StringBuilder("products");
            // Writes id=price pairs, for example "products gem500=90000 ₫ gem100=20000 ₫".
            for (PGameIapProduct product : products) ids.append(' ').append(product.getProductId()).append('=').append(product.getDisplayPrice());
            event(ids.toString());
        }
        @Override public void onPurchasePending(String pendingId) { event("pending " + pendingId); }
        @Override public void onPurchaseVerified(PGameIapVerifiedPurchase purchase) {
            // Appends delivered only when the grant was delivered, so one line shows product,
            // reward amount, character and delivery.
            event("verified " + purchase.getProduct().optString("productId") + " " + purchase.getReward().optInt("amount")
                    + " to " + purchase.getCharacter().optString("characterId") + (purchase.isGrantDelivered() ? " delivered" : ""));
        }
        @Override public void onPurchaseCancelled() { event("cancelled"); }
        @Override public void onError(PGameIapException error) { event(error.getCode() + ": " + error.getMessage()); }
    };

    private synchronized void event(String event) {
        events.add(event);
    }

    private synchronized int count() {
        return events.size();
    }

    /**
     * Builds one server catalogue entry. code, name and productId all take the same id, and the
     * reward is that many gems.
     */
    private static JSONObject product(String productId, int amount, boolean featured, int sortOrder) throws Exception {
        return new JSONObject().put("id", productId).put("code", productId).put("name", productId).put("type", "consumable")
                .put("productId", productId).put("rewardType", "gem").put("rewardAmount", amount)
                .put("isFeatured", featured).put("sortOrder", sortOrder);
    }

    @Before
    public void setUp() throws Exception {
        // Listings and purchases are reset before each test, so a purchase set in one test does
        // not carry into the next.
        PlayBilling.reset();
        PlayBilling.list("gem100", "100 Ngọc", 20000);
        PlayBilling.list("gem500", "500 Ngọc", 90000);
        server = new IapServer();
        server.addProduct("game-1", product("gem100", 100, false, 1));
        server.addProduct("game-1", product("gem500", 500, true, 5));
        // vip is featured with the lowest sort order but has no Play listing.
        server.addProduct("game-1", product("vip", 1, true, 0));
        // Points the client at the local server. tearDown clears the property so later tests do
        // not inherit it.
        System.setProperty("pgame.iap.apiBaseUrl", server.apiBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("pgame.iap.apiBaseUrl");
        server.close();
    }

    private PGameIapClient connect(String gameCode) throws Exception {
        // The config ties the client to a game code and a user. The context supplier gives every
        // purchase the character char-3 on server-1.
        PGameIapClient client = new PGameIapClient(activity, new PGameIapConfig(PGameIapEnvironment.PRODUCTION,
                "client-1", gameCode, "user-7", () -> new PGameIapPurchaseContext("char-3", "server-1")), listener);
        client.connect();
        // connect reports asynchronously, so this waits for the first event, either the catalogue
        // or an error, before handing the client back.
        Await.until(() -> count() > 0);
        return client;
    }

    @Test
    public void connectReportsTheServersCatalogueWithPlayPricesFeaturedFirst() throws Exception {
        connect("game-1");
        // vip has no Play listing, so it is left out.
        assertEquals("products gem500=90000 ₫ gem100=20000 ₫", events.get(0));
    }

    @Test
    public void aCatalogueTheServerRefusesIsReportedAsAServerError() throws Exception {
        connect("game-2");
        // No products were added for game-2, and the server's refusal text comes through under the
        // SERVER code.
        assertEquals("SERVER: Game không tồn tại.", events.get(0));
    }

    @Test
    public void aPurchaseOnTheStandInComesBackCancelled() throws Exception {
        PGameIapClient client = connect("game-1");
        // With no purchase set, launching the flow returns OK, yet the outcome that follows is a
        // cancel. loaded.get(1) is gem100.
        assertEquals(BillingClient.BillingResponseCode.OK, client.purchase(activity, loaded.get(1)).getResponseCode());
        Await.until(() -> count() == 2);
        assertEquals("cancelled", events.get(1));
    }

    @Test
    public void aPurchaseSetByTheTestIsVerifiedAndOnePlayRefundedIsPending() throws Exception {
        PGameIapClient client = connect("game-1");
        // A purchase set beforehand is what the flow returns, so gem100 is verified and its 100
        // gems are granted to char-3.
        PlayBilling.setPurchase("gem100");
        client.purchase(activity, loaded.get(1));
        Await.until(() -> count() == 2);
        assertEquals("verified gem100 100 to char-3 delivered", events.get(1));

        // refund takes what setPurchase returns. A refunded gem500 purchase is reported as pending
        // rather than verified.
        PlayBilling.refund(PlayBilling.setPurchase("gem500"));
        client.purchase(activity, loaded.get(0));
        Await.until(() -> count() == 3);
        assertEquals("pending gem500", events.get(2));
    }

    @Test
    public void restoreVerifiesOwnedPurchasesAfterTheCatalogue() throws Exception {
        // A purchase owned before connecting is verified right after the catalogue arrives, as the
        // second event.
        PlayBilling.setPurchase("gem500");
        connect("game-1");
        Await.until(() -> count() == 2);
        assertEquals("products gem500=90000 ₫ gem100=20000 ₫", events.get(0));
        assertEquals("verified gem500 500 to char-3 delivered", events.get(1));
    }
}

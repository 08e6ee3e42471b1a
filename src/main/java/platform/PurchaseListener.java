package platform;

/**
 * The store's side of the mobile recharge tab (the Android start hands one in): connect loads the
 * products into GameWorld.products for this server, character, user and role; onPurchase buys one.
 */
public interface PurchaseListener {
    void connect(String serverId, String characterId, String userId, String roleId);

    void onPurchase(ProductRequest product);
}

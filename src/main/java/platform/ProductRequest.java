package platform;

import org.json.simple.JSONObject;

/**
 * A product of the store as the purchase listener loaded it (GameWorld.products): what the mobile
 * recharge tab shows, and what a click hands back to the listener to buy. {@code product} is the
 * listener's own object for it.
 */
public class ProductRequest {
    public String id;
    public String code;
    public String name;
    public String description;
    public String displayPrice;
    public String type;
    public String productId;
    public String rewardType;
    public Integer rewardAmount;
    public JSONObject rewardPayload;
    public boolean featured;
    public int sortOrder;
    public Object product;
}

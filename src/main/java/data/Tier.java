/*
 * Ordered list of tiers, each with a threshold per tier index. findTier returns the first added
 * tier whose threshold at that index exceeds fame.
 */
package data;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class Tier {


    /**
     * findTier walks this list in add order, so the earliest added match wins.
     */
    private static final Array<Tier> tiers = new Array();
    public int id;
    public int ItemList;
    public int[] thresholds;

    public Tier(int id, int ItemList, int[] thresholds) {
        this.id = id;
        this.ItemList = ItemList;
        this.thresholds = thresholds;
    }

    public static void add(Tier t) {
        Tier.tiers.add(t);
    }

    public static Tier findTier(int fame, int _tier) {
        Iterator iterator = Tier.tiers.iterator();
        Tier t;
        while (iterator.hasNext()) {
            t = (Tier) iterator.next();
            // _tier is 1-based. For example, thresholds {100, 300} with _tier 2 and fame 250
            // matches because 250 < 300.
            if (fame < t.thresholds[_tier - 1]) {
                return t;
            }
        }
        // Reached when fame meets or exceeds the threshold at that index in every tier.
        return null;
    }

    public static void clearAll() {
        Tier.tiers.clear();
    }
}

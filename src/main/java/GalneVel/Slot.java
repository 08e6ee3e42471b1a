package GalneVel;

import resource.Resource;

/**
 * State -1 and an empty label mark an unused slot, as on creation and after release().
 */
public class Slot {
    public Resource firstItem;
    public Resource ItemList;
    public Resource thirdItem;
    public Resource fourthItem;
    public String label = "";
    public byte state = -1;

    /**
     * Each field is nulled after release, so a repeated call releases nothing twice.
     */
    public void release() {
        state = -1;
        Resource first = firstItem;
        if (first != null) {
            first.release();
            firstItem = null;
        }
        Resource second = ItemList;
        if (second != null) {
            second.release();
            ItemList = null;
        }
        Resource third = thirdItem;
        if (third != null) {
            third.release();
            thirdItem = null;
        }
        Resource fourth = fourthItem;
        if (fourth != null) {
            fourth.release();
            fourthItem = null;
        }
        label = "";
    }
}

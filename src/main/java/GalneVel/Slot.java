package GalneVel;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

/**
 * State -1 and an empty label mark an unused slot, as on creation and after reset().
 */
public class Slot {
    public Item firstItem;
    public Item secondItem;
    public Item thirdItem;
    public Item fourthItem;
    public String label = "";
    public byte state = -1;

    /**
     * Each field is nulled after reset, so a repeated call resets nothing twice.
     */
    public void reset() {
        state = -1;
        Item first = firstItem;
        if (first != null) {
            first.reset();
            firstItem = null;
        }
        Item second = secondItem;
        if (second != null) {
            second.reset();
            secondItem = null;
        }
        Item third = thirdItem;
        if (third != null) {
            third.reset();
            thirdItem = null;
        }
        Item fourth = fourthItem;
        if (fourth != null) {
            fourth.reset();
            fourthItem = null;
        }
        label = "";
    }
}

package GalneVel;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

/**
 * State -1, count 0 and an empty label are what a new table holds and what reset()
 * restores.
 */
public class SlotTable {
    public Item sixthItem;
    public Item fifthItem;
    public Item firstItem;
    public Item secondItem;
    public Item thirdItem;
    public Item fourthItem;
    public Item seventhItem;
    public Item eighthItem;
    public int count;
    public String label = "";
    public byte state = -1;

    /**
     * Each field is nulled after reset, so a repeated call resets nothing twice; resources go
     * first to fourth item, fifthItem, sixthItem, then seventh and eighth.
     */
    public void reset() {
        state = -1;
        count = 0;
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
        Item fifth = fifthItem;
        if (fifth != null) {
            fifth.reset();
            fifthItem = null;
        }
        Item sixth = sixthItem;
        if (sixth != null) {
            sixth.reset();
            sixthItem = null;
        }
        Item seventh = seventhItem;
        if (seventh != null) {
            seventh.reset();
            seventhItem = null;
        }
        Item eighth = eighthItem;
        if (eighth != null) {
            eighth.reset();
            eighthItem = null;
        }
        label = "";
    }
}

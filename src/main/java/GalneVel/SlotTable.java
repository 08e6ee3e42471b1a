package GalneVel;

import resource.Resource;

/**
 * State -1, count 0 and an empty quataZa are what a new table holds and what release()
 * restores.
 */
public class SlotTable {
    public Resource closeOption;
    public Resource activeDialog;
    public Resource firstItem;
    public Resource ItemList;
    public Resource thirdItem;
    public Resource fourthItem;
    public Resource seventhItem;
    public Resource eighthItem;
    public int count;
    public String quataZa = "";
    public byte state = -1;

    /**
     * Each field is nulled after release, so a repeated call releases nothing twice; resources go
     * first to fourth item, activeDialog, closeOption, then seventh and eighth.
     */
    public void release() {
        state = -1;
        count = 0;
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
        Resource fifth = activeDialog;
        if (fifth != null) {
            fifth.release();
            activeDialog = null;
        }
        Resource sixth = closeOption;
        if (sixth != null) {
            sixth.release();
            closeOption = null;
        }
        Resource seventh = seventhItem;
        if (seventh != null) {
            seventh.release();
            seventhItem = null;
        }
        Resource eighth = eighthItem;
        if (eighth != null) {
            eighth.release();
            eighthItem = null;
        }
        quataZa = "";
    }
}

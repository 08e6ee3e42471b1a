package game;

/**
 * Kind of slot a carried item is worn in; NON_WEARING means not worn.
 */
public enum WearType {
    NON_WEARING,    // chưa mang
    CLASS_WEAPON, // vũ khí theo class
    FISHING_ROD  // cần câu
}

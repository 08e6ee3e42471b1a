package playerinfo;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.utils.Array;

/**
 * One tab of another player's info (the character, or its outfits, titles, masks, pets or backs):
 * the one worn, the ones owned (the equipment for the character) and the stat lines they add.
 */
public class Record {
    public Item item;
    public final Array<Item> items = new Array<>();
    public final Array<String> stats = new Array<>();
}

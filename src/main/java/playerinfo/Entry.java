package playerinfo;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.utils.Array;

/**
 * Another player's info, as the server answers a "show info" request: name, level, avatar region,
 * skin, equipment, stat lines, and one record per collection tab (outfit, title, mask, pet, back).
 */
public class Entry {
    public int id;
    public String name = "";
    public int level;
    public String avatar = "";
    public String skin = "";
    public final Array<Item> equipment = new Array<>();
    public final Array<String> stats = new Array<>();
    public final Record[] records = {new Record(), new Record(), new Record(), new Record(), new Record()};
}

package playerinfo;

/**
 * Another player's info, as the server answers a "show info" request: name, level, avatar region,
 * skin, and one record per tab of the info popup (the character's equipment and stats, then its
 * outfits, titles, masks, pets and backs).
 */
public class Entry {
    public int id;
    public String name = "";
    public int level;
    public String avatar = "";
    public String skin = "";
    public final Record[] records = {new Record(), new Record(), new Record(), new Record(), new Record(), new Record()};
}

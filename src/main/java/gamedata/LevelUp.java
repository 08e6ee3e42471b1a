package gamedata;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.utils.Array;

/**
 * The local player's level-up that the outfit panel (UpgradePopup) shows, as Player.data: the
 * points gathered toward it and those it needs, the item and amount it costs, the next level's
 * bonus, and whether the panel still owes the level-up its effect.
 */
public class LevelUp {
    public boolean upgradeEffectPending;
    public long points;
    public long requiredPoints;
    public Item upgradeItem;
    public int upgradeAmount;
    /** Null until the server names the next level's bonus. */
    public Bonus upgradeInfo;

    /** A level's bonus: its name, icon region and the lines that describe it. */
    public static class Bonus {
        public String name = "";
        public String icon = "";
        public final Array<String> descriptions = new Array<>();
    }
}

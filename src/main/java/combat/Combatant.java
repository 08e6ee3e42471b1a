package combat;

/**
 * A mob's health, as the server sends it.
 */
public class Combatant {
    public long hp;
    public long maxHp;

    /**
     * Clears the health when the mob is done with.
     */
    public void release() {
        hp = 0;
        maxHp = 0;
    }
}

/*
 * Mutable settings holder; every field starts at zero or false except level.
 */
package RennoTor;

public class Policy {
	public int retries;
    public long limit;
    public int kind;
    public boolean enabled;
    public long cap;
    public long timeout;
    /**
     * level defaults to 1, so a new Policy differs from an all-zero one here.
     */
    public int level = 1;
}

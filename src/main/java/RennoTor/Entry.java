/*
 * Plain data holder linking a Registry to a timestamp-like value and slot.
 */
package RennoTor;

public class Entry {
    public long stamp;
    public Registry registry;
    public int slot;
}

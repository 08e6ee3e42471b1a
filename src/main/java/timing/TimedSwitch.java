/*
 * Pairs a public on/off flag with a start time, both freely mutable.
 */
package timing;

public class TimedSwitch {
    public boolean enabled;
    public long startTime;
}

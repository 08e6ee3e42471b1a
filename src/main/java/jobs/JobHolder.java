/*
 * Holds up to three items, a label and a state byte; reset returns all of them to the values the
 * fields start with.
 */
package jobs;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class JobHolder {
    public Item first;
    public Item second;
    public Item third;
    public String label = "";
    public byte state = -1;

    public void reset() {
        this.state = (byte) -1;
        // Each non-null item gets its own reset call before its slot is cleared, so empty slots
        // are skipped.
        if (this.first != null) {
            this.first.reset();
            this.first = null;
        }
        if (this.third != null) {
            this.third.reset();
            this.third = null;
        }
        if (this.second != null) {
            this.second.reset();
            this.second = null;
        }
        this.label = "";
    }
}

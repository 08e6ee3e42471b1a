/*
 * Holds two Item references, a count, a label and a state byte; reset returns each to its declared
 * starting value.
 */
package holders;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class CounterHolder {
    public Item first;
    public int count;
    public Item second;
    public String label = "";
    public byte state = -1;
    
    public void reset() {
        this.state = -1;
        
        // Null checks let reset run safely on a holder whose items were never assigned.
        if (this.first != null) {
            this.first.reset();
            this.first = null;
        }
        if (this.second != null) {
            this.second.reset();
            this.second = null;
        }
        this.count = 0;
        this.label = "";
    }
}

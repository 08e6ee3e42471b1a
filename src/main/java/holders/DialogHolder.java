/*
 * Groups three Item references with a label and a state byte; reset restores the declared
 * defaults.
 */
package holders;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class DialogHolder {
    public Item first;
    public Item second;
    public Item third;
    public String label = "";
    public byte state = -1;
    
    public void reset() {
        this.state = -1;
        
        // Each non-null Item has its own reset called before the reference is dropped, so a holder
        // with unset items still resets without error.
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

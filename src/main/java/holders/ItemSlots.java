/*
 * Keeps four Item references, a label and a state byte; reset brings all of them back to their
 * declared defaults.
 */
package holders;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class ItemSlots {
    public Item first;
    public Item second;
    public Item third;
    public Item fourth;
    public String label = "";
    public byte state = -1;
    
    public void reset() {
        this.state = -1;
        
        // Each non-null Item is reset before its reference is cleared, in the order second,
        // fourth, third, first.
        if (this.second != null) {
            this.second.reset();
            this.second = null;
        }
        if (this.fourth != null) {
            this.fourth.reset();
            this.fourth = null;
        }
        if (this.third != null) {
            this.third.reset();
            this.third = null;
        }
        if (this.first != null) {
            this.first.reset();
            this.first = null;
        }
        this.label = "";
    }
    
}

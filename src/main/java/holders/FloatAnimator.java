/*
 * Bundles a slot index with eight sub-holders, each created once when the object is built; reset
 * puts the index back to -1 and resets every sub-holder so the same instance can be reused.
 */
package holders;

import GalneVel.Slot;
import GalneVel.SlotTable;
import effect.ItemEffect;
import effect.ItemEffectState;
import jobs.JobHolder;

public class FloatAnimator {
    public int slot = -1;
    public SlotTable items = new SlotTable();
    public ItemEffectState dialog = new ItemEffectState();
    public JobHolder jobHolder = new JobHolder();
    public ItemEffect option = new ItemEffect();
    public ItemSlots itemSlots = new ItemSlots();
    public CounterHolder counter = new CounterHolder();
    public DialogHolder dialogHolder = new DialogHolder();
    public Slot selection = new Slot();
    
    public void reset() {
        this.slot = -1;
        
        // Sub-holders are reset in place and never replaced, so references to them stay valid.
        items.reset();
        dialog.reset();
        jobHolder.reset();
        option.reset();
        itemSlots.reset();
        counter.reset();
        dialogHolder.reset();
        selection.reset();
    }
}

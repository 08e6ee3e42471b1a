package holders;

public class FloatAnimator {
    public int slot = -1;
    public ItemList items = new ItemList();
    public activeDialog dialog = new activeDialog();
    public JobHolder jobHolder = new JobHolder();
    public closeOption option = new closeOption();
    public ItemSlots itemSlots = new ItemSlots();
    public CounterHolder counter = new CounterHolder();
    public DialogHolder dialogHolder = new DialogHolder();
    public SelectionHolder selection = new SelectionHolder();
    
    /**
     * Returns slot to its initial -1 and resets each holder created above; the fields are public,
     * and reset assumes none is null.
     */
    public void reset() {
        this.slot = -1;
        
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

package mail;

import com.badlogic.gdx.utils.Array;

public class FloatAnimator {

    /**
     * Parameters land in differently named fields: content to subtitle, expDate to caption,
     * subTitle to label, deleteDate to delay, isEnable to quataZa.
     */
    public FloatAnimator(int index, String title, String content, String expDate, String subTitle, long deleteDate,
            boolean isEnable) {
        this.index = index;
        this.title = title;
        this.subtitle = content;
        this.caption = expDate;
        this.label = subTitle;
        this.activeDialog = new Array<>();
        this.delay = deleteDate;
        this.quataZa = isEnable;
    }

    public String title;

    public int index;

    public String subtitle;

    public String caption;

    public boolean looping;

    public String label;

    public Array<HandshakeRegistry.Item> activeDialog;

    public int slots;

    public boolean quataZa;

    /**
     * Disposes each non-null item, then nulls activeDialog, so later callers must handle null; a
     * second call skips the items.
     */
    public void dispose() {
        this.title = null;
        this.subtitle = null;
        this.caption = null;
        this.label = null;
        if (this.activeDialog != null) {
            for (HandshakeRegistry.Item item : this.activeDialog) {
                if (item != null) {
                    item.dispose();
                }
            }
            this.activeDialog.clear();
            this.activeDialog = null;
        }
    }

    public long delay;
}

package mail;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.utils.Array;

/**
 * A mail of the mail box: its id, its list (slot 0 the inbox, 1 the sent mails), the other
 * character (sender), subject, content, time, whether it was read and its attachments claimed.
 */
public class Mail {

    public Mail(int index, String title, String content, String expDate, String subTitle, long deleteDate,
            boolean isEnable) {
        this.id = index;
        this.subject = title;
        this.content = content;
        this.caption = expDate;
        this.sender = subTitle;
        this.attachments = new Array<>();
        this.time = deleteDate;
        this.read = isEnable;
    }

    public String subject;

    public int id;

    public String content;

    public String caption;

    public boolean claimed;

    public String sender;

    public Array<Item> attachments;

    public int slot;

    public boolean read;

    /**
     * Disposes each non-null item, then nulls attachments, so later callers must handle null; a
     * second call skips the items.
     */
    public void dispose() {
        this.subject = null;
        this.content = null;
        this.caption = null;
        this.sender = null;
        if (this.attachments != null) {
            for (Item item : this.attachments) {
                if (item != null) {
                    item.reset();
                }
            }
            this.attachments.clear();
            this.attachments = null;
        }
    }

    public long time;
}

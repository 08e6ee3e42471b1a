/*
 * Keeps received and sent mail, and adds attachments to a queue that is the shared
 * GameWorld.mailItems array, refusing additions once it holds maxItems.
 */
package mail;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;

public class MailBox {
    public final Array<Mail> inbox;
    public final Array<Mail> sent = new Array<>();

    public final Array<Item> queued;
    public final int maxItems;

    public MailBox()
    {
        this.inbox = new Array<>();
        // The attachments of the mail being written, which the mail tab shows.
        this.queued = GameWorld.mailItems;
        this.maxItems = 6;
    }

    public void addItem(Item item)
    {
        // With six items already queued, a seventh call shows a message and returns without adding
        // anything.
        if(this.queued.size >= this.maxItems)
        {
            GameApp.showMessage("Đã đạt tối đa số lượng vật phẩm gửi qua thư!");
            return;
        }
        this.queued.add(item);
    }
}

package mail;

import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.Notifier;

public class MailBox {
    public final Array<FloatAnimator> items;
    public final Array<FloatAnimator> itemList = new Array<>();

    public final Array<HandshakeRegistry.Item> queued;
    public final int maxItems;

    public MailBox()
    {
        this.items = new Array<>();
        this.queued = new Array<>();
        this.maxItems = 6;
    }

    public void addItem(HandshakeRegistry.Item item)
    {
        // Caps queued at maxItems: with 6 already queued, a seventh add only shows the notice and
        // is dropped.
        if(this.queued.size >= this.maxItems)
        {
            Notifier.notifyMailFull("Đã đạt tối đa số lượng vật phẩm gửi qua thư!");
            return;
        }
        this.queued.add(item);
    }
}

package QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75;

import com.dravorio.core.graphics.CachedTexture;
import item.ItemOption;

/**
 * One item the player holds, sees in a shop, a mail, a trade or a reward: an instance of the
 * template {@link data.Item}. The server's messages fill it (MessageHandler).
 * <p>
 * Callers name it HandshakeRegistry.Item, ItemOwner.Item, Items.Item, Inventory.Item,
 * Inventory.Entry, ItemData.Item, ItemPanel.Item, ItemInfo.Item, ItemModels.Item and
 * resource.Resource; its members under their names: id (itemId, slot, index), template (info, data,
 * type, kind, entry, session, itemList), quantity (count), maxQuantity (maxCount), locked
 * (isLocked), reset() (release, dispose, resetState).
 */
public class Item {
    public int id;
    public data.Item template;
    public Quality quality;
    public int quantity;
    public boolean locked;
    public byte level;
    public Item[] children;
    /**
     * When the item expires, in milliseconds since the epoch; -1 means it never does.
     */
    public long expiresAt;
    public long price;
    public ItemOption[] options;
    public Item[] slots;
    public int maxQuantity;
    public int starCount;
    public Effect slotType;
    public boolean hasHint;

    /**
     * The seal an item carries; its name is shown under the item's and its icon drawn once per
     * star.
     */
    public static enum Quality {
        NONE("", CachedTexture.get("")),
        SUN_SEAL("(Nh\u1eadt \u1ea5n)", CachedTexture.get("ui/141")),
        MOON_SEAL("(Nguy\u1ec7t \u1ea5n)", CachedTexture.get("ui/142"));

        public String displayName;
        public CachedTexture starIcon;

        private Quality(String displayName, CachedTexture starIcon) {
            this.displayName = displayName;
            this.starIcon = starIcon;
        }
    }

    /**
     * A slot with an effect shows the animated frames of the item's level in place of its
     * background. Only NONE is named in the code.
     */
    public enum Effect {
        NONE
    }

    private Item() {
    }

    public Item(Item cloneFrom) {
        this(cloneFrom, cloneFrom.quantity);
    }

    /**
     * The new object shares the same template and options array; children, slots and level are
     * left unset.
     */
    public Item(Item cloneFrom, int quantity) {
        this.id = cloneFrom.id;
        this.template = cloneFrom.template;
        this.quality = cloneFrom.quality;
        this.quantity = quantity;
        this.locked = cloneFrom.locked;
        this.price = cloneFrom.price;
        this.expiresAt = cloneFrom.expiresAt;
        this.options = cloneFrom.options;
    }

    /**
     * The template is looked up by its id here, so the templates must be loaded first.
     */
    public Item(int id, int templateId, Quality quality, int quantity, boolean locked, long price, long expiresAt) {
        this.id = id;
        this.template = data.Item.get(templateId);
        this.quality = quality;
        this.quantity = quantity;
        this.locked = locked;
        this.price = price;
        this.expiresAt = expiresAt;
    }

    public boolean isExpired() {
        return expiresAt != -1 && System.currentTimeMillis() >= expiresAt;
    }

    /**
     * Clones share the options, so clearing them here also empties the options those clones hold.
     */
    public void reset() {
        this.template = null;
        this.quality = null;
        if (this.options != null) {
            for (ItemOption g : this.options) {
                g.clear();
            }
            this.options = null;
        }
        this.children = null;
        this.slots = null;
    }
}

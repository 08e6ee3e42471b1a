package item;

import com.dravorio.core.graphics.TextureRegion;

public class FloatAnimator {
    public int groupKey;
    public Segment segment;
    public Item type;
    public int index;
    public boolean units;
    public byte direction;
    public FloatAnimator[] sealTypes;
    public long angle;
    public long duration;
    public RegionGroup[] regionGroups;
    public Blueprint[] blueprinted;
    public static enum Item {
        NONE("", TextureRegion.loadRegion("")),
        SUN_SEAL("(Nh\u1eadt \u1ea5n)", TextureRegion.loadRegion("ui/141")),
        MOON_SEAL("(Nguy\u1ec7t \u1ea5n)", TextureRegion.loadRegion("ui/142"));

        public String desc;
        public TextureRegion value;

        private Item(String desc, TextureRegion value) {
            this.desc = desc;
            this.value = value;
        }
    }


    private FloatAnimator() {
    }

    public FloatAnimator(FloatAnimator cloneFrom) {
        this(cloneFrom, cloneFrom.index);
    }

    /**
     * The new object shares the same segment and regionGroups array; sealTypes, blueprinted and
     * direction are left unset.
     */
    public FloatAnimator(FloatAnimator cloneFrom, int gid) {
        this.groupKey = cloneFrom.groupKey;
        this.segment = cloneFrom.segment;
        this.type = cloneFrom.type;
        this.index = gid;
        this.units = cloneFrom.units;
        this.duration = cloneFrom.duration;
        this.angle = cloneFrom.angle;
        this.regionGroups = cloneFrom.regionGroups;
    }

    /**
     * The price is stored in duration and sold in units, and a Segment is built from value.
     */
    public FloatAnimator(int groupKey, int value, Item typeId, int gid, boolean sold, long price, long angle) {
        this.groupKey = groupKey;
        this.segment = Segment.create(value);
        this.type = typeId;
        this.index = gid;
        this.units = sold;
        this.duration = price;
        this.angle = angle;
    }

    /**
     * Clones share the groups, so clearing them here also empties the groups those clones hold.
     */
    public void clearAll() {
        this.segment = null;
        this.type = null;
        if (this.regionGroups != null) {
            for (RegionGroup g : this.regionGroups) {
                g.clear();
            }
            this.regionGroups = null;
        }
        this.sealTypes = null;
        this.blueprinted = null;
    }
}

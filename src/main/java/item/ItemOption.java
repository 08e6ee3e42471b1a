package item;

import com.badlogic.gdx.utils.Array;

import java.text.MessageFormat;

public class ItemOption {
    public OptionTemplate region;
    public Integer[] values;
    public Integer[][] ranges;

    /**
     * The second argument is stored in values and the third in ranges.
     */
    public ItemOption(OptionTemplate region, Integer[] ranges, Integer[][] sealTypes) {
        this.region = region;
        this.values = ranges;
        this.ranges = sealTypes;
    }

    // Adds the values of later groups with the same key into the first one and removes those groups.
    public static void merge(Array<ItemOption> groups) {
        for (int i = 0; i < groups.size; ++i) {
            ItemOption group = groups.get(i);
            if (group == null || group.values == null) continue;
            int region = group.region.groupKey;
            // j only advances when nothing was removed, because removeIndex shifts the next group
            // into slot j.
            for (int j = i + 1; j < groups.size; ) {
                ItemOption group2 = groups.get(j);
                if (group2.region.groupKey == region && group2.values != null) {
                    // Each later array must be at least as long as the first group's values.
                    for (int k = 0; k < group.values.length; ++k) {
                        group.values[k] = group.values[k] + group2.values[k];
                    }
                    groups.removeIndex(j);
                    continue;
                }
                ++j;
            }
        }
    }

    public void clear() {
        this.region = null;
        this.values = null;
        this.ranges = null;
    }

    // Fills the template's pattern with the values, or with the ranges when there are no values.
    public String getText() {
        if (this.values != null) {
            // The cast spreads the values so that each one fills its own placeholder.
            return MessageFormat.format(this.region.name, (Object[])this.values);
        }
        String[] args = new String[this.ranges.length];
        for (int i = 0; i < this.ranges.length; ++i) {
            int from = this.ranges[i][0];
            int to = this.ranges[i][1];
            if (from != to) {
                // For example, from 3 to 7 gives "[[3-7]", while 4 to 4 gives "4".
                args[i] = "[[" + from + "-" + to + "]";
                continue;
            }
            args[i] = "" + from;
        }
        return MessageFormat.format(this.region.name, (Object[])args);
    }
}

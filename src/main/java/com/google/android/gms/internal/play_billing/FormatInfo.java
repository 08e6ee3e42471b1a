/*
 * Wraps Metadata, an info string and an argument array, and decodes an integer flags value from
 * the string's leading characters. getFormat and isLegacyFormat read bits of those flags. An empty
 * info string throws at construction.
 */
package com.google.android.gms.internal.play_billing;

final class FormatInfo implements Payload {
    private final Metadata meta;
    private final String info;
    private final Object[] args;
    private final int flags;

    FormatInfo(Metadata metadata, String info, Object[] args) {
        this.meta = metadata;
        this.info = info;
        this.args = args;
        int charAt = info.charAt(0);
        // Chars at or above 0xD800 carry 13 bits each; the first lower char ends the value.
        if (charAt >= 55296) {
            int i = charAt & 8191;
            int i2 = 1;
            int i3 = 13;
            int charAt2;
            while (true) {
                // Reuses charAt as the index of the next character until the loop ends.
                charAt = i2 + 1;
                charAt2 = info.charAt(i2);
                if (charAt2 < 55296) {
                    break;
                }
                i |= (charAt2 & 8191) << i3;
                i3 += 13;
                i2 = charAt;
            }
            // The closing char goes above the bits gathered so far: first char 0xE001 adds 1, then
            // char 2 gives 1 | (2 << 13) = 16385.
            charAt = i | (charAt2 << i3);
        }
        this.flags = charAt;
    }

    final Object[] getArgs() {
        return this.args;
    }

    final String getInfo() {
        return this.info;
    }

    @Override
    public final Metadata getMeta() {
        return this.meta;
    }

    @Override
    public final int getFormat() {
        // Bit 1 wins over bit 4: flags 5 gives 1, flags 4 gives 3, flags 0 gives 2.
        if ((this.flags & 1) == 1) {
            return 1;
        }
        return (this.flags & 4) == 4 ? 3 : 2;
    }

    @Override
    public final boolean isLegacyFormat() {
        return (this.flags & 2) == 2;
    }
}

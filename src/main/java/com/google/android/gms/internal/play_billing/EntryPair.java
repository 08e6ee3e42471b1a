/*
 * Immutable holder for two Entry references and two untyped objects; the constructor stores each
 * argument as given, unchecked.
 */
package com.google.android.gms.internal.play_billing;

final class EntryPair {
    public final Entry entry;
    public final Object tag;
    public final Entry otherEntry;
    public final Object data;

    public EntryPair(Entry entry, Object tag, Entry otherEntry, Object data) {
        this.entry = entry;
        this.tag = tag;
        this.otherEntry = otherEntry;
        this.data = data;
    }
}

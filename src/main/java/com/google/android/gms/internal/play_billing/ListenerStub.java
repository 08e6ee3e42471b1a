/*
 * StubBase subclass built on the ListenerMessage default instance.
 */
package com.google.android.gms.internal.play_billing;

final class ListenerStub extends StubBase implements BundleCallback {
    // Never used; always throws.
    private ListenerStub() {
        super(null);
        throw null;
    }

    /**
     * The marker argument is not read; it only selects this constructor.
     */
    ListenerStub(AccessMarker marker) {
        super(ListenerMessage.getDefaultInstance());
    }
}

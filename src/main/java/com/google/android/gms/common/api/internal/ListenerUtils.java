/*
 * A final class with no members, so it holds no state or behavior.
 */
package com.google.android.gms.common.api.internal;

public final class ListenerUtils {
}

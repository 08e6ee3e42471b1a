/*
 * A final class with no fields or methods, so its instances hold no state.
 */
package com.google.android.gms.common.api;

public final class EmptyMarker {
}

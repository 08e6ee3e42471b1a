/*
 * A parcelable message that carries a location-update request across a Binder boundary, holding an
 * operation code plus optional request, PendingIntent and callback interfaces. The static
 * factories fill in only the fields that fit their case and pass callbacks as raw binders. The
 * annotated constructor turns those binders back into interfaces, both for the factories and when
 * a parcel is read. writeToParcel reverses this, writing each interface's binder under the same
 * field ids 1 to 6 that the constructor's parameters use.
 */
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;
import safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "LocationRequestUpdateDataCreator")
@SafeParcelable.Reserved(1000)
public final class LocationRequestUpdateData extends AbstractSafeParcelable {
    /**
     * The creator reads parcels through the annotated constructor, so field ids here and in
     * writeToParcel must stay in step with its parameter ids.
     */
    public static final Parcelable.Creator<LocationRequestUpdateData> CREATOR = new LocationRequestUpdateDataCreator();

    /**
     * When field 1 is absent from a parcel, the reader uses the OPERATION_ADD constant instead.
     */
    @SafeParcelable.Field(defaultValueUnchecked = "LocationRequestUpdateData.OPERATION_ADD", id = 1)
    final int operation;
    @SafeParcelable.Field(defaultValueUnchecked = "null", id = 2)
    @androidx.annotation.Nullable
    final LocationRequestInternal locationRequest;
    /**
     * Held as an interface but marshalled as an IBinder, so it survives the trip between
     * processes.
     */
    @SafeParcelable.Field(defaultValueUnchecked = "null", getter = "getLocationListenerBinder", id = 3, type = "android.os.IBinder")
    @androidx.annotation.Nullable
    final com.google.android.gms.location.ILocationListener listener;
    @SafeParcelable.Field(defaultValueUnchecked = "null", id = 4)
    @androidx.annotation.Nullable
    final PendingIntent pendingIntent;
    @SafeParcelable.Field(defaultValueUnchecked = "null", getter = "getLocationCallbackBinder", id = 5, type = "android.os.IBinder")
    @androidx.annotation.Nullable
    final com.google.android.gms.location.ILocationCallback locationCallback;
    @SafeParcelable.Field(defaultValueUnchecked = "null", getter = "getFusedLocationProviderCallbackBinder", id = 6, type = "android.os.IBinder")
    @androidx.annotation.Nullable
    final IFusedLocationProviderCallback fusedLocationProviderCallback;

    public static LocationRequestUpdateData fromRequestAndIntent(LocationRequestInternal locationRequest, PendingIntent pendingIntent, @androidx.annotation.Nullable IFusedLocationProviderCallback fusedLocationProviderCallback) {
        // Uses operation 1 with the request and PendingIntent; a null fused callback casts to a
        // null binder, so field 6 then stays null.
        return new LocationRequestUpdateData(1, locationRequest, null, pendingIntent, null, (IBinder) fusedLocationProviderCallback);
    }

    public static LocationRequestUpdateData withCallback(com.google.android.gms.location.ILocationCallback callback, @androidx.annotation.Nullable IFusedLocationProviderCallback fusedLocationProviderCallback) {
        // Operation 2 with only the callback binder set; request, listener and PendingIntent stay
        // null.
        return new LocationRequestUpdateData(2, null, null, null, (IBinder) callback, fusedLocationProviderCallback == null ? null : (IBinder) fusedLocationProviderCallback);
    }

    public static LocationRequestUpdateData withListener(com.google.android.gms.location.ILocationListener locationListener, @androidx.annotation.Nullable IFusedLocationProviderCallback fusedLocationProviderCallback) {
        // Same as withCallback, but the binder goes into the listener slot (field 3) rather than
        // the callback slot (field 5).
        return new LocationRequestUpdateData(2, null, (IBinder) locationListener, null, null, fusedLocationProviderCallback == null ? null : (IBinder) fusedLocationProviderCallback);
    }

    /**
     * Each binder parameter may be null, which leaves the matching interface field null; a
     * non-null one is converted back to its interface type.
     */
    @SafeParcelable.Constructor
    LocationRequestUpdateData(@SafeParcelable.Param(id = 1) int i, @SafeParcelable.Param(id = 2) @androidx.annotation.Nullable LocationRequestInternal locationRequest, @SafeParcelable.Param(id = 3) @androidx.annotation.Nullable IBinder iBinder, @SafeParcelable.Param(id = 4) @androidx.annotation.Nullable PendingIntent pendingIntent, @SafeParcelable.Param(id = 5) @androidx.annotation.Nullable IBinder iBinder2, @SafeParcelable.Param(id = 6) @androidx.annotation.Nullable IBinder iBinder3) {
        this.operation = i;
        this.locationRequest = locationRequest;
        IFusedLocationProviderCallback fusedCallback = null;
        this.listener = iBinder == null ? null : com.google.android.gms.location.LocationListenerStub.asInterface(iBinder);
        this.pendingIntent = pendingIntent;
        this.locationCallback = iBinder2 == null ? null : com.google.android.gms.location.LocationCallbackStub.asInterface(iBinder2);
        if (iBinder3 != null) {
            // Use the local implementation if the binder lives in this process, otherwise wrap it in a proxy
            IInterface queryLocalInterface = iBinder3.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            fusedCallback = queryLocalInterface instanceof IFusedLocationProviderCallback ? (IFusedLocationProviderCallback) queryLocalInterface : new com.google.android.gms.internal.location.FusedLocationProviderCallbackProxy(iBinder3);
        }
        this.fusedLocationProviderCallback = fusedCallback;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position is handed to finishObjectHeader, which records the object's total
        // length once all fields are written.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.operation);
        // Passing false means a null value is left out of the parcel entirely, so the reader falls
        // back to the field's null default.
        SafeParcelWriter.writeParcelable(parcel, 2, this.locationRequest, i, false);
        com.google.android.gms.location.ILocationListener locationListener = this.listener;
        // Only the binder is written; the constructor turns it back into an ILocationListener on
        // the receiving side.
        SafeParcelWriter.writeIBinder(parcel, 3, locationListener == null ? null : locationListener.asBinder(), false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.pendingIntent, i, false);
        com.google.android.gms.location.ILocationCallback callback = this.locationCallback;
        SafeParcelWriter.writeIBinder(parcel, 5, callback == null ? null : callback.asBinder(), false);
        IFusedLocationProviderCallback fusedCallback = this.fusedLocationProviderCallback;
        // Written last, to match id 6 in the constructor.
        SafeParcelWriter.writeIBinder(parcel, 6, fusedCallback != null ? fusedCallback.asBinder() : null, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}

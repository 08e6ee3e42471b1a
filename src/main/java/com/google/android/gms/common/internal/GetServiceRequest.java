/*
 * Carries a request for a bound service across a Parcel: CREATOR rebuilds instances through the
 * annotated constructor, and writeToParcel hands the object to GetServiceRequestCreator.write, so
 * reading and writing both follow the field ids declared here. The constructor normalizes its
 * input before storing it. Null arrays and bundles become empty values, and requests older than
 * version 2 turn a binder into an account. Most fields are package-visible and several are not
 * final, so other code in this package may change them after construction; the getters return the
 * stored references as they are.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Ids 9 and 16 are kept out of use, because each id marks one field's slot in the parcel layout
 * that the writer and reader share.
 */
@SafeParcelable.Class(creator = "GetServiceRequestCreator")
@SafeParcelable.Reserved({9, 16})
@KeepForSdk
public class GetServiceRequest extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestCreator();
    // These zero-length arrays are shared defaults for scopes and features. They are used both
    // when a field is absent from a parcel and when the constructor receives null, and one
    // instance can be shared because an empty array has no elements to change.
    static final Scope[] EMPTY_SCOPES = new Scope[0];
    static final Feature[] EMPTY_FEATURES = new Feature[0];

    @SafeParcelable.Field(id = 1)
    final int version;

    @SafeParcelable.Field(id = 2)
    final int clientVersion;

    @SafeParcelable.Field(id = 3)
    final int serviceId;

    @SafeParcelable.Field(id = 4)
    String packageName;

    @SafeParcelable.Field(id = 5)
    @Nullable
    IBinder binder;

    // defaultValueUnchecked is an expression given as text rather than a checked value, which is
    // why it names the shared constant by its qualified name.
    @SafeParcelable.Field(defaultValueUnchecked = "GetServiceRequest.EMPTY_SCOPES", id = 6)
    Scope[] scopes;

    @SafeParcelable.Field(defaultValueUnchecked = "new android.os.Bundle()", id = 7)
    Bundle extras;

    @SafeParcelable.Field(id = 8)
    @Nullable
    Account account;

    @SafeParcelable.Field(defaultValueUnchecked = "GetServiceRequest.EMPTY_FEATURES", id = 10)
    Feature[] requiredFeatures;

    @SafeParcelable.Field(defaultValueUnchecked = "GetServiceRequest.EMPTY_FEATURES", id = 11)
    Feature[] features;

    @SafeParcelable.Field(id = 12)
    final boolean deferred;

    @SafeParcelable.Field(defaultValue = "0", id = 13)
    final int flags;

    @SafeParcelable.Field(getter = "isRequestingTelemetryConfiguration", id = 14)
    boolean requestingTelemetryConfiguration;

    @SafeParcelable.Field(getter = "getAttributionTag", id = 15)
    @Nullable
    private final String attributionTag;

    @SafeParcelable.Constructor
    GetServiceRequest(@SafeParcelable.Param(id = 1) final int version,
                             @SafeParcelable.Param(id = 2) final int clientVersion,
                             @SafeParcelable.Param(id = 3) final int serviceId,
                             @SafeParcelable.Param(id = 4) final String packageName,
                             @SafeParcelable.Param(id = 5) @Nullable final IBinder binder,
                             @SafeParcelable.Param(id = 6) Scope[] scopes,
                             @SafeParcelable.Param(id = 7) Bundle extras,
                             @SafeParcelable.Param(id = 8) @Nullable final Account account,
                             @SafeParcelable.Param(id = 10) Feature[] requiredFeatures,
                             @SafeParcelable.Param(id = 11) Feature[] features,
                             @SafeParcelable.Param(id = 12) final boolean deferred,
                             @SafeParcelable.Param(id = 13) final int flags,
                             @SafeParcelable.Param(id = 14) final boolean requestingTelemetryConfiguration,
                             @SafeParcelable.Param(id = 15) @Nullable final String attributionTag) {
        // These replacements mean that scopes, extras, requiredFeatures and features each hold a
        // non-null value right after construction, so getExtras and getFeatures do not return null
        // for a freshly built request.
        if (scopes == null) {
            scopes = GetServiceRequest.EMPTY_SCOPES;
        }
        if (extras == null) {
            extras = new Bundle();
        }
        if (requiredFeatures == null) {
            requiredFeatures = GetServiceRequest.EMPTY_FEATURES;
        }
        if (features == null) {
            features = GetServiceRequest.EMPTY_FEATURES;
        }
        this.version = version;
        this.clientVersion = clientVersion;
        this.serviceId = serviceId;
        // A matching string is swapped for the literal, so the field refers to the interned
        // constant instead of the unmarshalled copy; any other name, null included, is stored as
        // given.
        if ("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        }
        else {
            this.packageName = packageName;
        }
        // For version 0 or 1 the account is taken from the binder read as an IAccountAccessor, the
        // binder field stays null, and the account argument is ignored. For example, version 1
        // with a null binder gives a null account.
        if (version < 2) {
            // Older versions carry an account accessor binder instead of the account itself
            Account account2 = null;
            if (binder != null) {
                account2 = AccountAccessor.getAccountBinderSafe(IAccountAccessor.Stub.asInterface(binder));
            }
            this.account = account2;
        }
        else {
            // From version 2 on, both binder and account are kept exactly as received.
            this.binder = binder;
            this.account = account;
        }
        this.scopes = scopes;
        this.extras = extras;
        this.requiredFeatures = requiredFeatures;
        this.features = features;
        this.deferred = deferred;
        this.flags = flags;
        this.requestingTelemetryConfiguration = requestingTelemetryConfiguration;
        this.attributionTag = attributionTag;
    }

    @KeepForSdk
    @NonNull
    public String getPackageName() {
        return this.packageName;
    }

    @KeepForSdk
    @NonNull
    public Bundle getExtras() {
        return this.extras;
    }

    @KeepForSdk
    public int getFlags() {
        return this.flags;
    }

    @KeepForSdk
    @NonNull
    public Feature[] getFeatures() {
        return this.features;
    }

    @KeepForSdk
    @Nullable
    public String getAttributionTag() {
        return this.attributionTag;
    }

    @Override
    public final void writeToParcel(@NonNull final Parcel parcel, final int n) {
        // The creator writes each annotated field under its id, and n, the Parcelable flags value,
        // is passed through unchanged.
        GetServiceRequestCreator.write(this, parcel, n);
    }
}

/*
 * Builds and serializes a request for optional module features. fromFeatureRequest passes a
 * ModuleInstallRequest's APIs to fromFeatures, which merges their optional features into one
 * sorted, de-duplicated list and marks the request urgent. Fields are final; equality and hashing
 * cover all four of them. writeToParcel emits each field under the id given in its field
 * annotation.
 */
package com.google.android.gms.common.moduleinstall.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

@SafeParcelable.Class(creator = "ApiFeatureRequestCreator")
@KeepForSdk
public class ApiFeatureRequest extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ApiFeatureRequest> CREATOR =
            new ApiFeatureRequestCreator();

    /**
     * Drives the TreeSet in fromFeatures. Features this comparator ranks equal are kept only once,
     * so it decides both the list order and what counts as a duplicate.
     */
    private static final Comparator COMPARATOR = FeatureComparator.INSTANCE;
    @SafeParcelable.Field(id = 1, getter = "getApiFeatures")
    private final List apiFeatures;

    @SafeParcelable.Field(id = 2, getter = "getIsUrgent")
    private final boolean isUrgent;

    @SafeParcelable.Field(id = 3, getter = "getFeatureRequestSessionId")
    @Nullable
    private final String featureRequestSessionId;

    @SafeParcelable.Field(id = 4, getter = "getCallingPackage")
    @Nullable
    private final String callingPackage;

    @SafeParcelable.Constructor
    public ApiFeatureRequest(@SafeParcelable.Param(id = 1) @NonNull List list,
            @SafeParcelable.Param(id = 2) boolean b, @SafeParcelable.Param(id = 3)
            @Nullable String s, @SafeParcelable.Param(id = 4) @Nullable String s2) {
        // Only the list is required; session id and calling package may be null, and fromFeatures
        // passes null for both. The list is stored as given, without a copy.
        Preconditions.checkNotNull(list);
        apiFeatures = list;
        isUrgent = b;
        featureRequestSessionId = s;
        callingPackage = s2;
    }

    // Collects the optional features of all given APIs, sorted and without duplicates.
    static ApiFeatureRequest fromFeatures(List list,
            boolean b) {
        // For example, if two APIs both offer feature A and one also offers B, the second A is
        // dropped and the set holds A and B once each.
        TreeSet set = new TreeSet(COMPARATOR);
        for (OptionalModuleApi api : (List<OptionalModuleApi>) list) {
            Collections.addAll(set, api.getOptionalFeatures());
        }
        // An empty API list yields an empty feature list.
        return new ApiFeatureRequest(new ArrayList(set), b, null, null);
    }

    @KeepForSdk
    @NonNull
    public static ApiFeatureRequest fromFeatureRequest(@NonNull ModuleInstallRequest request) {
        // Requests built from a ModuleInstallRequest are always marked urgent.
        return fromFeatures(request.getApis(), true);
    }

    @KeepForSdk
    @NonNull
    public List<Feature> getApiFeatures() {
        // Returns the stored list itself, so callers share it with this object.
        return apiFeatures;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ApiFeatureRequest)) {
            return false;
        }
        ApiFeatureRequest other = (ApiFeatureRequest) obj;
        // List equality is element by element in order, so the sorting in fromFeatures makes
        // requests for the same features compare equal.
        return isUrgent == other.isUrgent
                && Objects.equal(apiFeatures, other.apiFeatures)
                && Objects.equal(featureRequestSessionId, other.featureRequestSessionId)
                && Objects.equal(callingPackage, other.callingPackage);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(isUrgent, apiFeatures, featureRequestSessionId, callingPackage);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // The header position is needed so finishObjectHeader can record the written length; every
        // field write must fall between the two calls.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, getApiFeatures(), false);
        SafeParcelWriter.writeBoolean(parcel, 2, isUrgent);
        // With writeNull false, a null string is left out of the parcel.
        SafeParcelWriter.writeString(parcel, 3, featureRequestSessionId, false);
        SafeParcelWriter.writeString(parcel, 4, callingPackage, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}

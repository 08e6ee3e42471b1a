/*
 * Holds a feature's name, version and rollout flag, and writes them to an Android Parcel in
 * safe-parcel form with field ids 1 to 4. Two version fields exist: getVersion resolves them by
 * preferring the long version unless it is -1, and equals, hashCode, toString and writeToParcel
 * all go through that resolved value. So features built with an int version or a long version
 * compare equal when their resolved versions match.
 */
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

import annotation.KeepForSdk;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;
import safeparcel.SafeParcelable;

/**
 * Data class to hold the name, version and rollout status of a feature.
 */
@SafeParcelable.Class(creator = "FeatureCreator")
@KeepForSdk
public class Feature extends AbstractSafeParcelable {

    /**
     * Android's Parcelable contract looks up this static field to rebuild instances from a Parcel.
     */
    @NonNull
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();

    @SafeParcelable.Field(id = 1, getter = "getName")
    private final String name;

    /**
     * Consulted only when version is -1.
     */
    @SafeParcelable.Field(id = 2, getter = "getOldVersion")
    @Deprecated
    private final int oldVersion;

    /**
     * -1 marks the long version as unset.
     */
    @SafeParcelable.Field(id = 3, defaultValue = "-1", getter = "getVersion")
    private final long version;

    @SafeParcelable.Field(id = 4, defaultValue = "false", getter = "getIsFullyRolledOut")
    private final boolean isFullyRolledOut;

    @SafeParcelable.Constructor
    public Feature(@SafeParcelable.Param(id = 1) @NonNull String name,
                   @SafeParcelable.Param(id = 2) int oldVersion,
                   @SafeParcelable.Param(id = 3) long version,
                   @SafeParcelable.Param(id = 4) boolean isFullyRolledOut) {
        this.name = name;
        this.oldVersion = oldVersion;
        this.version = version;
        this.isFullyRolledOut = isFullyRolledOut;
    }

    @KeepForSdk
    public Feature(@NonNull String name, int oldVersion, long version) {
        this(name, oldVersion, version, false);
    }

    @KeepForSdk
    public Feature(@NonNull String name, long version) {
        // With oldVersion fixed at -1, passing -1 here makes getVersion return -1.
        this(name, -1, version, false);
    }

    @KeepForSdk
    public Feature(@NonNull String name, long version, boolean isFullyRolledOut) {
        this(name, -1, version, isFullyRolledOut);
    }

    @KeepForSdk
    @NonNull
    public String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof Feature) {
            Feature that = (Feature) obj;
            // Compares resolved versions, not raw fields: Feature("x", 5, -1) and Feature("x", -1,
            // 5) both resolve to 5 and are equal.
            if (Objects.equal(
                    this.getName(),
                    that.getName()
            ) && this.getVersion() == that.getVersion()
                    && this.getIsFullyRolledOut() == that.getIsFullyRolledOut()) {
                return true;
            }
        }
        return false;
    }


    @KeepForSdk
    public long getVersion() {
        // Falls back to the deprecated int version when no long version was set.
        return version == -1 ? oldVersion : version;
    }

    @KeepForSdk
    public boolean getIsFullyRolledOut() {
        return isFullyRolledOut;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three values equals compares, so equal features get equal hashes.
        return Objects.hashCode(
                getName(),
                getVersion(),
                getIsFullyRolledOut()
        );
    }

    @Override
    @NonNull
    public final String toString() {
        Objects.ToStringHelper stringHelper = Objects.toStringHelper(this);
        stringHelper.add("name", getName());
        stringHelper.add("version", getVersion());
        stringHelper.add("is_fully_rolled_out", getIsFullyRolledOut());
        return stringHelper.toString();
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The position returned here must be passed to finishObjectHeader to close the object's
        // header.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, getName(), false);
        SafeParcelWriter.writeInt(dest, 2, this.oldVersion);
        // Writes the resolved version, so for Feature("x", 5, -1) field 3 carries 5 while field 2
        // still carries 5 from oldVersion.
        SafeParcelWriter.writeLong(dest, 3, getVersion());
        SafeParcelWriter.writeBoolean(dest, 4, getIsFullyRolledOut());
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}

/*
 * Holds a caller's uid and optional package name as an immutable value that can be written to a
 * Parcel through the SafeParcel writer and rebuilt by its creator. Equality compares both fields,
 * while the hash uses only the uid, so equal instances share a hash.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SafeParcelHolder.Tags.Class(creator = "ClientIdentityCreator")
@SafeParcelHolder.Tags.VersionField(0x3E8/*1000*/)
@Visibility.Public
public class ClientIdentity extends SafeParcelHolder.SafeParcelable {
    @Visibility.Public
    @SafeParcelHolder.Tags.Field(defaultValueUnchecked = "null", id = 2)
    @Nullable
    public final String packageName;
    @Visibility.Public
    @SafeParcelHolder.Tags.Field(defaultValueUnchecked = "0", id = 1)
    public final int uid;

    /**
     * Parameter ids 1 and 2 must match the field annotations and the ids written in writeToParcel
     * so the creator can map parcel fields back to arguments.
     */
    @SafeParcelHolder.Tags.Constructor
    public ClientIdentity(@SafeParcelHolder.Tags.Param(id = 1) int uid, @SafeParcelHolder.Tags.Param(id = 2) @Nullable String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ClientIdentity)) {
            return false;
        } else {
            ClientIdentity result = (ClientIdentity) obj;
            return result.uid == this.uid && Objects.equal(result.packageName, this.packageName);
        }
    }

    /**
     * Two identities that differ only in package name collide here, which stays consistent with
     * equals.
     */
    @Override
    public final int hashCode() { return this.uid; }

    @NonNull
    @Override
    public final String toString() { return uid + ":" + packageName; }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The header opened here must be closed by finishObjectHeader after every field is
        // written.
        int start = SafeParcelHolder.Writer.beginObjectHeader(dest);
        SafeParcelHolder.Writer.writeInt(dest, 1, this.uid);
        SafeParcelHolder.Writer.writeString(dest, 2, this.packageName, false);
        SafeParcelHolder.Writer.finishObjectHeader(dest, start);
    }

    @Visibility.Public
    @NonNull
    public static final Parcelable.Creator<ClientIdentity> CREATOR = new ClientIdentityCreator();
}

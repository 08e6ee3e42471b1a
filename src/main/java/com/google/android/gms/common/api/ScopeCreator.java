/*
 * Rebuilds Scope objects from a Parcel and creates Scope arrays for the Parcelable machinery.
 * createFromParcel reads the object header, reads tagged fields until the parcel position reaches
 * the header's value, validates, and then constructs the Scope.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;
import parcels.ParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop below uses this value as the end position of the object's fields.
        int objectHeader = ParcelReader.readObjectHeader(parcel);
        // If a field never appears, the Scope gets these defaults: 0 and null.
        int i = 0;
        String str = null;
        // Field 1 holds the int, field 2 the string; other fields are skipped.
        while (parcel.dataPosition() < objectHeader) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel, header);
                } else {
                    str = ParcelReader.readString(parcel, header);
                }
            } else {
                i = ParcelReader.readInt(parcel, header);
            }
        }
        // Called only after the loop has stopped, with the same header value.
        ParcelReader.validateObjectHeader(parcel, objectHeader);
        return new Scope(i, str);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array has the requested length, and every element starts as null.
        return new Scope[i];
    }
}

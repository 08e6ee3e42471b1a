/*
 * Holds one immutable wake lock event and moves it across a Parcel as a SafeParcelable. The
 * creator named in the class annotation rebuilds it through the annotated constructor, and
 * writeToParcel writes it back out. The numeric ids on the fields, the constructor parameters and
 * the writer calls must agree, because the ids, not declaration order, tie each value to its slot.
 * getEventDetails renders only a subset of the fields as text; the time, event type, event key,
 * elapsed realtime and timeout stay out of it.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

import javax.annotation.Nullable;

@Deprecated
@SafeParcelable.Class(creator = "WakeLockEventCreator")
@KeepName
public final class WakeLockEvent extends StatsEvent {

    /**
     * Id 1, the version field, is the first value writeToParcel writes.
     */
    @SafeParcelable.VersionField(id = 1)
    final int versionCode;
    @SafeParcelable.Field(getter = "getTimeMillis", id = 2)
    private final long timeMillis;
    @SafeParcelable.Field(getter = "getEventType", id = 11)
    private final int eventType;
    @SafeParcelable.Field(getter = "getWakeLockName", id = 4)
    private final String wakeLockName;
    @SafeParcelable.Field(getter = "getSecondaryWakeLockName", id = 10)
    private final String secondaryWakeLockName;
    @SafeParcelable.Field(getter = "getCodePackage", id = 17)
    private final String codePackage;
    @SafeParcelable.Field(getter = "getWakeLockType", id = 5)
    private final int wakeLockType;
    /**
     * May be null; getEventDetails turns null into an empty column rather than failing.
     */
    @Nullable
    @SafeParcelable.Field(getter = "getCallingPackages", id = 6)
    private final List callingPackages;
    @SafeParcelable.Field(getter = "getEventKey", id = 12)
    private final String eventKey;
    @SafeParcelable.Field(getter = "getElapsedRealtime", id = 8)
    private final long elapsedRealtime;
    @SafeParcelable.Field(getter = "getDeviceState", id = 14)
    private final int deviceState;
    @SafeParcelable.Field(getter = "getHostPackage", id = 13)
    private final String hostPackage;
    @SafeParcelable.Field(getter = "getBeginPowerPercentage", id = 15)
    private final float beginPowerPercentage;
    @SafeParcelable.Field(getter = "getTimeout", id = 16)
    private final long timeout;
    @SafeParcelable.Field(getter = "getAcquiredWithTimeout", id = 18)
    private final boolean acquiredWithTimeout;


    @SafeParcelable.Constructor
    WakeLockEvent(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) long timeMillis, @SafeParcelable.Param(id = 11) int eventType, @SafeParcelable.Param(id = 4) String wakeLockName, @SafeParcelable.Param(id = 5) int wakeLockType, @Nullable @SafeParcelable.Param(id = 6) List callingPackages, @SafeParcelable.Param(id = 12) String eventKey, @SafeParcelable.Param(id = 8) long elapsedRealtime, @SafeParcelable.Param(id = 14) int deviceState, @SafeParcelable.Param(id = 10) String secondaryWakeLockName, @SafeParcelable.Param(id = 13) String hostPackage, @SafeParcelable.Param(id = 15) float beginPowerPercentage, @SafeParcelable.Param(id = 16) long timeout, @SafeParcelable.Param(id = 17) String codePackage, @SafeParcelable.Param(id = 18) boolean acquiredWithTimeout) {
        this.versionCode = versionCode;
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.wakeLockName = wakeLockName;
        this.secondaryWakeLockName = secondaryWakeLockName;
        this.codePackage = codePackage;
        this.wakeLockType = wakeLockType;
        this.callingPackages = callingPackages;
        this.eventKey = eventKey;
        this.elapsedRealtime = elapsedRealtime;
        this.deviceState = deviceState;
        this.hostPackage = hostPackage;
        this.beginPowerPercentage = beginPowerPercentage;
        this.timeout = timeout;
        this.acquiredWithTimeout = acquiredWithTimeout;
    }

    @Override
    public final int getEventType() {
        return this.eventType;
    }

    // Tab-separated summary of the event; missing strings are written as empty.
    @Override
    @NonNull
    public final String getEventDetails() {
        // A list ["a","b"] becomes "a,b", and null becomes "".
        String packages = (callingPackages == null) ? "" : TextUtils.join(",", callingPackages);
        int i = deviceState;
        String secondaryName = secondaryWakeLockName;
        String host = hostPackage;
        float f = beginPowerPercentage;
        String code = codePackage;
        int j = wakeLockType;
        String name = wakeLockName;
        boolean bool = acquiredWithTimeout;
        // The capacity adds each value's text length plus 9 tabs, as 2 for the leading tab and the
        // tab after the name, then 1 for each of the other seven. It is only a sizing hint. A null
        // name prints as "null", while null secondary, host and code strings print as empty. For
        // name "w", type 1, no packages, state 0, the other strings null, power 0.5 and false, the
        // result is "\tw\t1\t\t0\t\t\t0.5\t\tfalse".
        return new StringBuilder(String.valueOf(name).length() + 2 + String.valueOf(j).length() + 1 + String.valueOf(packages).length() + 1 + String.valueOf(i).length() + 1 + ((secondaryName == null) ? "" : secondaryName).length() + 1 + ((host == null) ? "" : host).length() + 1 + String.valueOf(f).length() + 1 + ((code == null) ? "" : code).length() + 1 + String.valueOf(bool).length()).append("\t").append(name).append("\t").append(j).append("\t").append(packages).append("\t").append(i).append("\t").append((secondaryName == null) ? "" : secondaryName).append("\t").append((host == null) ? "" : host).append("\t").append(f).append("\t").append((code == null) ? "" : code).append("\t").append(bool).toString();
    }

    @Override
    public final long getTimeMillis() {
        return timeMillis;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        // The returned handle must reach finishObjectHeader after the last field write so the
        // object header is closed around every field.
        int i = SafeParcelWriter.beginObjectHeader(parcel);
        // Fields go out in ascending id order; ids 3, 7 and 9 are never written.
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeLong(parcel, 2, this.timeMillis);
        SafeParcelWriter.writeString(parcel, 4, this.wakeLockName, false);
        SafeParcelWriter.writeInt(parcel, 5, this.wakeLockType);
        SafeParcelWriter.QuasaVik75NEKIIlLiLIIiiWHatDOyOUwANtHeREhiHIhiHaHAHAHohOHohEhehegiRlkun75(parcel, 6, this.callingPackages, false);
        SafeParcelWriter.writeLong(parcel, 8, this.elapsedRealtime);
        SafeParcelWriter.writeString(parcel, 10, this.secondaryWakeLockName, false);
        SafeParcelWriter.writeInt(parcel, 11, this.eventType);
        SafeParcelWriter.writeString(parcel, 12, this.eventKey, false);
        SafeParcelWriter.writeString(parcel, 13, this.hostPackage, false);
        SafeParcelWriter.writeInt(parcel, 14, this.deviceState);
        SafeParcelWriter.writeFloat(parcel, 15, this.beginPowerPercentage);
        SafeParcelWriter.writeLong(parcel, 16, this.timeout);
        SafeParcelWriter.writeString(parcel, 17, this.codePackage, false);
        SafeParcelWriter.writeBoolean(parcel, 18, this.acquiredWithTimeout);
        // Must stay the final call, after every field write.
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }

    /**
     * Android finds the creator through this static CREATOR field when reading the object back
     * from a Parcel.
     */
    @NonNull
    public static final Parcelable.Creator<WakeLockEvent> CREATOR = new WakeLockEventCreator();

}

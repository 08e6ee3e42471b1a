/*
 * Holds an immutable record of one method call: a method key, two status codes, start and end
 * times, the calling module and entry point, a service id and a latency. The constructor sets each
 * value once, and writeToParcel writes each one under the same numeric id its @Field annotation
 * declares. The Parcelable factory uses those ids to rebuild an instance from a parcel. A
 * deprecated constructor with eight arguments supplies -1 for latency.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.errorprone.annotations.InlineMe;

@SafeParcelable.Class(creator = "MethodInvocationCreator")
@KeepForSdk
public class MethodInvocation extends AbstractSafeParcelable {
    /**
     * This is the Parcelable factory that the platform uses to rebuild instances from a parcel. It
     * must stay public static and be named CREATOR.
     */
    @NonNull
    public static final Creator<MethodInvocation> CREATOR = new MethodInvocationCreator();
    @Field(getter = "getMethodKey", id = 1)
    private final int methodKey;
    @Field(getter = "getResultStatusCode", id = 2)
    private final int resultStatusCode;
    @Field(getter = "getConnectionResultStatusCode", id = 3)
    private final int connectionResultStatusCode;
    @Field(getter = "getStartTimeMillis", id = 4)
    private final long startTimeMillis;
    @Field(getter = "getEndTimeMillis", id = 5)
    private final long endTimeMillis;
    @Field(getter = "getCallingModuleId", id = 6)
    @Nullable
    private final String callingModuleId;
    @Field(getter = "getCallingEntryPoint", id = 7)
    @Nullable
    private final String callingEntryPoint;
    /**
     * The default of 0 applies when a parcel has no entry for id 8.
     */
    @Field(defaultValue = "0", getter = "getServiceId", id = 8)
    private final int serviceId;
    /**
     * The default of -1 for a missing id 9 matches the value the deprecated constructor passes.
     * Either way, -1 means no latency was recorded.
     */
    @Field(defaultValue = "-1", getter = "getLatencyMillis", id = 9)
    private final int latencyMillis;

    @SafeParcelable.Constructor
    public MethodInvocation(@Param(id = 1) int methodKey, @Param(id = 2) int resultStatusCode, @Param(id = 3) int connectionResultStatusCode, @Param(id = 4) long startTimeMillis, @Param(id = 5) long endTimeMillis, @Param(id = 6) @Nullable String callingModuleId, @Param(id = 7) @Nullable String callingEntryPoint, @Param(id = 8) int serviceId, @Param(id = 9) int latencyMillis) {
        this.methodKey = methodKey;
        this.resultStatusCode = resultStatusCode;
        this.connectionResultStatusCode = connectionResultStatusCode;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.callingModuleId = callingModuleId;
        this.callingEntryPoint = callingEntryPoint;
        this.serviceId = serviceId;
        this.latencyMillis = latencyMillis;
    }

    @Deprecated
    @KeepForSdk
    @InlineMe(replacement = "this(methodKey, resultStatusCode, connectionResultStatusCode, startTimeMillis, endTimeMillis, callingModuleId, callingEntryPoint, serviceId, -1)")
    public MethodInvocation(int methodKey, int resultStatusCode, int connectionResultStatusCode, long startTimeMillis, long endTimeMillis, @Nullable String callingModuleId, @Nullable String callingEntryPoint, int serviceId) {
        // Passing -1 gives old callers the same latency value that a parcel without id 9 would
        // produce.
        this(methodKey, resultStatusCode, connectionResultStatusCode, startTimeMillis, endTimeMillis, callingModuleId, callingEntryPoint, serviceId, -1);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        // The header marks where this object starts. finishObjectHeader then writes the total
        // length after every field, so it must stay the last call.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(out);
        // Each id here must match its @Field id, or the reader will put values into the wrong
        // fields.
        SafeParcelWriter.writeInt(out, 1, this.methodKey);
        SafeParcelWriter.writeInt(out, 2, this.resultStatusCode);
        SafeParcelWriter.writeInt(out, 3, this.connectionResultStatusCode);
        SafeParcelWriter.writeLong(out, 4, this.startTimeMillis);
        SafeParcelWriter.writeLong(out, 5, this.endTimeMillis);
        // With false, a null string is left out of the parcel, so the reader keeps its null.
        SafeParcelWriter.writeString(out, 6, this.callingModuleId, false);
        SafeParcelWriter.writeString(out, 7, this.callingEntryPoint, false);
        SafeParcelWriter.writeInt(out, 8, this.serviceId);
        SafeParcelWriter.writeInt(out, 9, this.latencyMillis);
        SafeParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }
}

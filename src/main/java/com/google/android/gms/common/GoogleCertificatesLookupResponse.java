/*
 * Carries the outcome of a certificate lookup across a Parcel: a success flag, an optional error
 * message, two status codes and a source-stamp timestamp. The creator rebuilds it through the
 * annotated constructor, and writeToParcel writes the same five fields under ids 1 to 5. Status
 * codes are converted and stored in an adjusted form, then converted again by their getters.
 */
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;
import safeparcel.SafeParcelable;

import javax.annotation.Nullable;

/**
 * Response returned after a Google certificate lookup.
 */
@SafeParcelable.Class(creator = "GoogleCertificatesLookupResponseCreator")
@SafeParcelable.Reserved({6})
public final class GoogleCertificatesLookupResponse extends AbstractSafeParcelable {

  // Used by the Parcelable machinery to rebuild instances; it is the creator class named in the
  // @SafeParcelable.Class annotation.
  public static final Parcelable.Creator<GoogleCertificatesLookupResponse> CREATOR =
      new GoogleCertificatesLookupResponseCreator();

  /**
   * Whether or not the lookup succeeded.
   */
  @SafeParcelable.Field(id = 1, getter = "getResult")
  private final boolean result;

  @Nullable
  public final String getErrorMessage() {
    return errorMessage;
  }

  public final int getStatusValue() {
    // The stored value goes through StatusCodes.toStatusValue a second time instead of being
    // returned as stored.
    return StatusCodes.toStatusValue(statusValue);
  }

  public final int getFirstPartyStatusValue() {
    return FirstPartyStatusCodes.toStatusValue(firstPartyStatusValue);
  }

  /**
   * An error message describing any problems with the lookup request.
   */
  @SafeParcelable.Field(id = 2, getter = "getErrorMessage")
  @Nullable
  private final String errorMessage;

  /**
   * Status code of the lookup.
   */
  @SafeParcelable.Field(id = 3, getter = "getStatusValue")
  private final int statusValue;

  /**
   * Status code of the first-party check.
   */
  @SafeParcelable.Field(id = 4, getter = "getFirstPartyStatusValue")
  private final int firstPartyStatusValue;

  public final long getSourceStampTimestampSeconds() {
    return sourceStampTimestampSeconds;
  }

  /**
   * The source stamp timestamp, in seconds.
   */
  @SafeParcelable.Field(id = 5, getter = "getSourceStampTimestampSeconds", defaultValue = "-1")
  private final long sourceStampTimestampSeconds;

  // Parameter ids must match the field annotations and writeToParcel, since the creator maps
  // parcel entries to parameters by id.
  @SafeParcelable.Constructor
  GoogleCertificatesLookupResponse(
      @SafeParcelable.Param(id = 1) boolean result,
      @SafeParcelable.Param(id = 2) String errorMessage,
      @SafeParcelable.Param(id = 3) int statusValue,
      @SafeParcelable.Param(id = 4) int firstPartyStatusValue,
      @SafeParcelable.Param(id = 5) long sourceStampTimestampSeconds) {
    this.result = result;
    this.errorMessage = errorMessage;
    // Each incoming status code is converted and then lowered by one before it is stored.
    this.statusValue = StatusCodes.toStatusValue(statusValue) - 1;
    this.firstPartyStatusValue = FirstPartyStatusCodes.toStatusValue(firstPartyStatusValue) - 1;
    this.sourceStampTimestampSeconds = sourceStampTimestampSeconds;
  }

  public final boolean getResult() {
    return result;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // beginObjectHeader returns the header position that finishObjectHeader needs to record the
    // object's length, so all field writes must sit between the two calls.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeBoolean(dest, 1, result);
    // With false, a null message is left out of the parcel rather than written as an explicit
    // null.
    SafeParcelWriter.writeString(dest, 2, errorMessage, false);
    SafeParcelWriter.writeInt(dest, 3, statusValue);
    SafeParcelWriter.writeInt(dest, 4, firstPartyStatusValue);
    SafeParcelWriter.writeLong(dest, 5, sourceStampTimestampSeconds);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}

package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

import com.google.android.gms.common.Feature;

/**
 * An object that provides an array of features.
 */
public interface FeatureHolder {
  @ApiAnnotations.DataBufferAnnotation
  @NonNull
  Feature[] getAvailableFeatures();
}

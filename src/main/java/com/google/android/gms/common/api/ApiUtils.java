/*
 * Declares an empty final class with no members or behavior.
 */
package com.google.android.gms.common.api;

public final class ApiUtils {}

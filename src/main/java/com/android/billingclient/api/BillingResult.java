/*
 * Carries the outcome of a billing call: callers get a Builder from newBuilder, set any of a
 * status code, a second response code and a debug message, then call build. Build copies the three
 * values into a new result, whose private fields only build assigns, and which exposes them
 * through getters and toString.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import com.google.android.gms.internal.play_billing.ResponseCodeFormatter;

/**
 * Holds a status code, a second response code and a debug message.
 */
public final class BillingResult {
    private int statusCode;
    private String debugMessage;
    /**
     * Second response code. Unlike {@code statusCode}, it is not part of toString().
     */
    private int responseCode;

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Private, so builders are only obtained through newBuilder.
         */
        private Builder() {
        }

        /**
         * Unset values keep defaults: an empty debug message and zero for both codes, so build
         * with no setters gives codes 0 and message "".
         */
        private String debugMessage = "";
        private int statusCode;
        private int responseCode = 0;

        @NonNull
        public Builder setDebugMessage(@NonNull String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        @NonNull
        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        @NonNull
        @ResponseCodeValue
        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        @NonNull
        public BillingResult build() {
            // Each build makes a fresh result, so a builder can be reused, and later setter calls
            // leave results already built unchanged.
            BillingResult result = new BillingResult();
            result.statusCode = this.statusCode;
            result.responseCode = this.responseCode;
            result.debugMessage = this.debugMessage;
            return result;
        }
    }

    @NonNull
    public String getDebugMessage() {
        return debugMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @ResponseCodeValue
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    @NonNull
    public String toString() {
        // Only statusCode and the debug message appear here. The code is passed through
        // ResponseCodeFormatter.format rather than printed as a raw number.
        return "Response Code: " + ResponseCodeFormatter.format(statusCode)
                + ", Debug Message: " + debugMessage;
    }
}

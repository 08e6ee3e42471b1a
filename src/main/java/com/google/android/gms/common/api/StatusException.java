/*
 * A checked exception that carries a Status. Its message joins the status code and status message
 * with a colon, and each getter reads back from the held status.
 */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StatusException extends Exception {

    @Deprecated
    @NonNull
    protected final Status status;

    public StatusException(@NonNull Status status) {
        // For example, code 8 with a null message gives the text "8: ", because the null check
        // keeps the word null out of the message.
        super(String.valueOf(status.getStatusCode()) + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    @NonNull
    public Status getStatus() {
        return this.status;
    }

    @Deprecated
    @Nullable
    public String getStatusMessage() {
        return this.status.getStatusMessage();
    }

    public int getStatusCode() {
        return this.status.getStatusCode();
    }
}

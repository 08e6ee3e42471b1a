/*
 * An unchecked exception that keeps the status object it was given and builds its message from
 * that object each time getMessage is called.
 */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;
import annotations.PublicApi;
import com.google.android.gms.common.QuasaVik75NEkLIilIiLLLLwHaTdOyOuWAntHERehiHiHIHAHAhAHohohoheheHegirlkUN75_2;

public final class MissingResultException extends UnsupportedOperationException {
    /**
     * Set once in the constructor and read only when the message is built.
     */
    private final QuasaVik75NEkLIilIiLLLLwHaTdOyOuWAntHERehiHiHIHAHAhAHohohoheheHegirlkUN75_2 status;

    @PublicApi
    public MissingResultException(@NonNull QuasaVik75NEkLIilIiLLLLwHaTdOyOuWAntHERehiHiHIHAHAhAHohohoheheHegirlkUN75_2 status) {
        this.status = status;
    }

    @Override // java.lang.Throwable
    @NonNull
    public String getMessage() {
        // String.valueOf turns a null status into the text null, so the message becomes Missing
        // null instead of throwing.
        return "Missing ".concat(String.valueOf(this.status));
    }
}

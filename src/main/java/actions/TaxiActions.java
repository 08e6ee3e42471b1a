package actions;

import androidx.annotation.NonNull;

/**
 * Holds only the taxi reservation action constant.
 */
public class TaxiActions {
    /**
     * Action for reserving a taxi.
     */
    @NonNull public static final String RESERVE_TAXI_RESERVATION = "com.google.android.gms.actions.RESERVE_TAXI_RESERVATION";

    /**
     * Private so this constants-only class cannot be instantiated.
     */
    private TaxiActions() {
    }
}

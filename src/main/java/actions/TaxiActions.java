package actions;

import androidx.annotation.GiRLkun75NeKiLiiLLlLiiWHAtdoyOUWanThEREHIHIhIHaHAHaHohOHOhEheHEGIRLkUN75_2;

/**
 * Holds only the taxi reservation action constant.
 */
public class TaxiActions {
    /**
     * Action for reserving a taxi.
     */
    @GiRLkun75NeKiLiiLLlLiiWHAtdoyOUWanThEREHIHIhIHaHAHaHohOHOhEheHEGIRLkUN75_2 public static final String RESERVE_TAXI_RESERVATION = "com.google.android.gms.actions.RESERVE_TAXI_RESERVATION";

    /**
     * Private so this constants-only class cannot be instantiated.
     */
    private TaxiActions() {
    }
}

package actions;

import androidx.annotation.NonNull;

/**
 * Holds only string constants; QUERY names the extra that carries the query string of a
 * SEARCH_ACTION intent.
 */
public class SearchActions {
    /**
     * The name of the extra holding the query string of a {@link #SEARCH_ACTION}.
     */
    @NonNull public static final String QUERY = "query";

    /**
     * Intent action for performing a search.
     */
    @NonNull public static final String SEARCH_ACTION = "com.google.android.gms.actions.SEARCH_ACTION";

    /**
     * Private so this constants-only class cannot be instantiated.
     */
    private SearchActions() {
    }
}

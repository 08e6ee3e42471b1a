/*
 * Wraps a Context to look up displays through the system DisplayManager, which is fetched again on
 * every call rather than cached. Instances come only from the create factory.
 * getPresentationDisplays is getDisplays with the presentation category fixed.
 */
package quataZa;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PresentationDisplays {
    public static final String PRESENTATION_CATEGORY = "android.hardware.display.category.PRESENTATION";

    private final Context context;

    private PresentationDisplays(Context context) {
        this.context = context;
    }

    public static @NonNull PresentationDisplays create(@NonNull Context context) {
        return new PresentationDisplays(context);
    }

    public @Nullable Display getDisplay(final int displayId) {
        // DisplayManager returns null when no display has this id.
        return ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(displayId);
    }

    /**
     * A null category asks for every display.
     */
    public @NonNull Display[] getDisplays(@Nullable final String category) {
        return ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays(category);
    }

    public @NonNull Display[] getPresentationDisplays() {
        return ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays(PRESENTATION_CATEGORY);
    }
}

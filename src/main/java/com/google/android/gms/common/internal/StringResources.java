/*
 * Looks up string resources by name within the package that owns a known Play services string,
 * rather than the calling app's own package.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Visibility.Public
public class StringResources {
    private final Resources resources;
    private final String resourcePackageName;

    public StringResources(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        this.resources = context.getResources();
        // The owning package comes from a known string resource so later name lookups resolve in
        // that package.
        this.resourcePackageName = this.resources.getResourcePackageName(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue);
    }

    @Visibility.Public
    @Nullable
    public String getStringByName(@NonNull String resourceName) {
        int id = this.resources.getIdentifier(resourceName, "string", this.resourcePackageName);
        // getIdentifier returns 0 when no string has that name, so a missing resource yields null
        // instead of an exception.
        if (id == 0) {
            return null;
        }
        return this.resources.getString(id);
    }
}

/*
 * Adds an empty applyOptions and an isEnabled that always returns true to the inherited empty
 * registration hook.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseGlideModule extends BaseGlideComponents implements LegacyGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
    }

    public boolean isEnabled() {
        return true;
    }
}

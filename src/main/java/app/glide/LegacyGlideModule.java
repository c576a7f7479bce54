/*
 * Declares one callback that receives a Context and the GlideBuilder, so implementations can set
 * Glide options.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public interface LegacyGlideModule {
    void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder);
}

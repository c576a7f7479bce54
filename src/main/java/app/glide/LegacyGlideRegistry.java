package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.k_2;

/**
 * Implementations add components to the registry they are given.
 */
@Deprecated
public interface LegacyGlideRegistry {
    void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.b_2 glide, @NonNull k_2 registry);
}

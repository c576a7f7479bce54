package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.k_2;

/**
 * The no-op registerComponents lets subclasses override only what they need.
 */
public abstract class BaseGlideComponents implements LegacyGlideRegistry {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.b_2 glide, @NonNull k_2 registry) {
    }
}

/*
 * Base class that supplies an empty registerComponents, so subclasses override it only when they
 * add entries to Glide's Registry.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

public abstract class BaseGlideComponents implements LegacyGlideRegistry {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {
    }
}

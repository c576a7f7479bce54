/*
 * A value holding a drawable id and a display name, with equals and hashCode over both fields.
 * VipFeatureAdapter's diff callback relies on this full equality to decide whether a row's content
 * changed.
 */
package app.adapter;

import androidx.annotation.DrawableRes;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VipFeatureItem {
    public final int iconResId;
    @NotNull
    public final String name;

    public VipFeatureItem(@DrawableRes int iconResId, @NotNull String name) {
        this.iconResId = iconResId;
        this.name = name;
    }

    public final int component1() {
        return iconResId;
    }

    @NotNull
    public final String component2() {
        return name;
    }

    /**
     * Builds a new item from the two arguments alone; nothing is taken from this instance.
     */
    @NotNull
    public final VipFeatureItem copy(@DrawableRes int iconResId, @NotNull String name) {
        return new VipFeatureItem(iconResId, name);
    }

    public final int getIconResId() {
        return iconResId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VipFeatureItem)) {
            return false;
        }
        VipFeatureItem item = (VipFeatureItem) other;
        // The cheap int comparison runs before the string comparison; both must match for
        // equality.
        if (iconResId != item.iconResId) {
            return false;
        }
        if (!Intrinsics.areEqual(name, item.name)) {
            return false;
        }
        return true;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // For iconResId 2 and name "a", whose hash is 97, the result is 2 × 31 + 97 = 159. Equal
        // items therefore always share a hash code.
        int result = Integer.hashCode(iconResId) * 31;
        return name.hashCode() + result;
    }

    @Override
    @NotNull
    public String toString() {
        return "VipFeatureItem(iconResId=" + iconResId + ", name=" + name + ")";
    }
}

/*
 * Wraps the item_all_ads layout: a LinearLayout root whose only bound child is a nested ad layout
 * with ID layout_ads. bind finds that child and turns it into a NativeAdsSmallListBinding. Callers
 * therefore reach the ad views through adsLayout rather than through the child view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

public final class ItemAllAdsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Holds the nested binding for the layout_ads subtree, not a View.
     */
    @NonNull
    public final NativeAdsSmallListBinding adsLayout;

    public ItemAllAdsBinding(@NonNull LinearLayout rootView, @NonNull NativeAdsSmallListBinding adsLayout) {
        this.rootView = rootView;
        this.adsLayout = adsLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAllAdsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAllAdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The view is attached through addView only when attachToParent is true, which then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_all_ads, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAllAdsBinding bind(@NonNull View rootView) {
        // On a missing child view, fall through and report its resource name.
        int id;
        missingId: {
            id = R.id.layout_ads;
            View layoutAds = ViewBindings.findChildViewById(rootView, id);
            if (layoutAds == null) {
                break missingId;
            }
            // The nested layout's own child lookups happen inside NativeAdsSmallListBinding.bind,
            // so the check here only ensures that layout_ads exists.
            NativeAdsSmallListBinding binding_adsLayout = NativeAdsSmallListBinding.bind(layoutAds);

            return new ItemAllAdsBinding((LinearLayout) rootView, binding_adsLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

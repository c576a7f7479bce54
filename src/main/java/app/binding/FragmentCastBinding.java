/*
 * Binds the fragment_cast layout to typed fields. inflate creates the tree from the layout
 * resource and passes it to bind, which resolves each child by id. Two children, layout_mira and
 * native_ads, are handed to their own binding classes, so their subviews come through nested
 * bindings. A Guideline is bound as well. The first id that cannot be found aborts bind with a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.alroren.tools.universal.tv.remote.control.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCastBinding implements ViewBinding {
@NonNull
public final ConstraintLayout root;
/**
 * Nested binding for the included banner, created by LayoutBannerMiraBinding.bind on the view with
 * id layout_mira.
 */
@NonNull
public final LayoutBannerMiraBinding layoutMira;
/**
 * A Guideline is a ConstraintLayout helper that is not drawn; binding it gives code a handle to
 * its position.
 */
@NonNull
public final Guideline line;
@NonNull
public final LinearLayout llDropBox;
@NonNull
public final LinearLayout llWeb;
@NonNull
public final NativeAdsShimmerBinding2 nativeAds;
@NonNull
public final RecyclerView rcvItem;

public FragmentCastBinding(@NonNull ConstraintLayout root,
        @NonNull LayoutBannerMiraBinding layoutMira, @NonNull Guideline line,
        @NonNull LinearLayout llDropBox, @NonNull LinearLayout llWeb,
        @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull RecyclerView rcvItem) {
    this.root = root;
    this.layoutMira = layoutMira;
    this.line = line;
    this.llDropBox = llDropBox;
    this.llWeb = llWeb;
    this.nativeAds = nativeAds;
    this.rcvItem = rcvItem;
}

@Override
@NonNull
public View getRoot() {
    return root;
}

/**
 * A null parent and false give a detached tree with no parent layout params.
 */
@NonNull
public static FragmentCastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static FragmentCastBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here and the view is added afterwards, so the layout's own root, not
    // the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_cast, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Lookups run in a fixed order and any absent id ends the search. The root must be a
 * ConstraintLayout for the final cast to succeed.
 */
@NonNull
public static FragmentCastBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
        id = R.id.layout_mira;
        View layoutMira = ViewBindings.findChildViewById(rootView, id);
        if (layoutMira == null) {
            break missingId;
        }
        // The nested bind runs right after its lookup. An absent view inside the banner therefore
        // throws from LayoutBannerMiraBinding.bind before line, ll_drop_box or any later id is
        // checked.
        LayoutBannerMiraBinding binding_layoutMira = LayoutBannerMiraBinding.bind(layoutMira);

        id = R.id.line;
        Guideline line = ViewBindings.findChildViewById(rootView, id);
        if (line == null) {
            break missingId;
        }

        id = R.id.ll_drop_box;
        LinearLayout llDropBox = ViewBindings.findChildViewById(rootView, id);
        if (llDropBox == null) {
            break missingId;
        }

        id = R.id.ll_web;
        LinearLayout llWeb = ViewBindings.findChildViewById(rootView, id);
        if (llWeb == null) {
            break missingId;
        }

        id = R.id.native_ads;
        View nativeAds = ViewBindings.findChildViewById(rootView, id);
        if (nativeAds == null) {
            break missingId;
        }
        // Same pattern for the ad placeholder; its internal ids are checked by
        // NativeAdsShimmerBinding2.bind.
        NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

        id = R.id.rcv_item;
        RecyclerView rcvItem = ViewBindings.findChildViewById(rootView, id);
        if (rcvItem == null) {
            break missingId;
        }

        return new FragmentCastBinding((ConstraintLayout) rootView, binding_layoutMira, line,
                llDropBox, llWeb, binding_nativeAds, rcvItem);
    }
    // id still holds the lookup that failed. For example, an absent ll_web yields a message naming
    // R.id.ll_web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public ConstraintLayout getRootLayout() {
    return root;
  }
}

/*
 * Binds the media_fragment layout to typed fields. It holds an add button, a progress bar, a list
 * and three nested bindings: layout_empty, native_ads and toolbar. inflate creates the tree and
 * passes it to bind. bind checks ids in a fixed order and builds each nested binding as soon as
 * its view is found. The first failure throws a NullPointerException naming the id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alroren.tools.universal.tv.remote.control.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaFragmentBinding implements ViewBinding {
@NonNull
public final ConstraintLayout root;
@NonNull
public final AppCompatImageView btnAddVideo;
/**
 * Nested binding for the empty-state include, created by LayoutEmptyBinding.bind.
 */
@NonNull
public final LayoutEmptyBinding layoutEmpty;
@NonNull
public final NativeAdsShimmerBinding2 nativeAds;
@NonNull
public final ProgressBar pgLoading;
@NonNull
public final RecyclerView rcvAllItem;
/**
 * The same ToolbarMediaBinding type that BaseWebFragBinding uses, built here from this layout's
 * toolbar view.
 */
@NonNull
public final ToolbarMediaBinding toolbar;

public MediaFragmentBinding(@NonNull ConstraintLayout root,
        @NonNull AppCompatImageView btnAddVideo, @NonNull LayoutEmptyBinding layoutEmpty,
        @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull ProgressBar pgLoading,
        @NonNull RecyclerView rcvAllItem, @NonNull ToolbarMediaBinding toolbar) {
    this.root = root;
    this.btnAddVideo = btnAddVideo;
    this.layoutEmpty = layoutEmpty;
    this.nativeAds = nativeAds;
    this.pgLoading = pgLoading;
    this.rcvAllItem = rcvAllItem;
    this.toolbar = toolbar;
}

@Override
@NonNull
public View getRoot() {
    return root;
}

@NonNull
public static MediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static MediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added only on request, so the layout's own root reaches bind.
    View root = inflater.inflate(R.layout.media_fragment, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Lookup order is btn_add_video, layout_empty, native_ads, pg_loading, rcv_all_item, toolbar. The
 * three nested binds run inline, so their internal failures surface at that point in the order.
 */
@NonNull
public static MediaFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
        id = R.id.btn_add_video;
        AppCompatImageView btnAddVideo = ViewBindings.findChildViewById(rootView, id);
        if (btnAddVideo == null) {
            break missingId;
        }

        id = R.id.layout_empty;
        View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
        if (layoutEmpty == null) {
            break missingId;
        }
        // If a view inside the empty-state layout is absent, the exception comes from
        // LayoutEmptyBinding.bind, before native_ads is checked.
        LayoutEmptyBinding binding_layoutEmpty = LayoutEmptyBinding.bind(layoutEmpty);

        id = R.id.native_ads;
        View nativeAds = ViewBindings.findChildViewById(rootView, id);
        if (nativeAds == null) {
            break missingId;
        }
        NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

        id = R.id.pg_loading;
        ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
        if (pgLoading == null) {
            break missingId;
        }

        id = R.id.rcv_all_item;
        RecyclerView rcvAllItem = ViewBindings.findChildViewById(rootView, id);
        if (rcvAllItem == null) {
            break missingId;
        }

        // toolbar is looked up last, so the whole rest of the layout has already been validated
        // when this check runs.
        id = R.id.toolbar;
        View toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }
        ToolbarMediaBinding binding_toolbar = ToolbarMediaBinding.bind(toolbar);

        return new MediaFragmentBinding((ConstraintLayout) rootView, btnAddVideo,
                binding_layoutEmpty, binding_nativeAds, pgLoading, rcvAllItem, binding_toolbar);
    }
    // For example, an absent pg_loading leaves id at R.id.pg_loading, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public ConstraintLayout getRootLayout() {
    return root;
  }
}

/*
 * Binds the fragment_channels layout to typed fields. There is a list, an empty-state group made
 * of an image, a text view and a ConstraintLayout, and an ad placeholder. inflate creates the tree
 * and passes it to bind, which checks each id in turn. The native_ads child is wrapped in
 * NativeAdsShimmerBinding2. Any absent id makes bind throw a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentChannelsBinding implements ViewBinding {
@NonNull
public final ConstraintLayout root;
@NonNull
public final AppCompatImageView ivEmpty;
/**
 * A ConstraintLayout child found by id; it is a different view from root, which is the layout's
 * outer ConstraintLayout.
 */
@NonNull
public final ConstraintLayout layoutEmpty;
@NonNull
public final NativeAdsShimmerBinding2 nativeAds;
@NonNull
public final RecyclerView rcvListApp;
@NonNull
public final TextViewRegular tvEmpty;

public FragmentChannelsBinding(@NonNull ConstraintLayout root,
        @NonNull AppCompatImageView ivEmpty, @NonNull ConstraintLayout layoutEmpty,
        @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull RecyclerView rcvListApp,
        @NonNull TextViewRegular tvEmpty) {
    this.root = root;
    this.ivEmpty = ivEmpty;
    this.layoutEmpty = layoutEmpty;
    this.nativeAds = nativeAds;
    this.rcvListApp = rcvListApp;
    this.tvEmpty = tvEmpty;
}

@Override
@NonNull
public View getRoot() {
    return root;
}

@NonNull
public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then optionally added, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_channels, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * The search walks rootView's descendants, not rootView itself. It stops at the first absent id,
 * leaving id set to that value for the error path.
 */
@NonNull
public static FragmentChannelsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
        id = R.id.iv_empty;
        AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
        if (ivEmpty == null) {
            break missingId;
        }

        id = R.id.layout_empty;
        ConstraintLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
        if (layoutEmpty == null) {
            break missingId;
        }

        id = R.id.native_ads;
        View nativeAds = ViewBindings.findChildViewById(rootView, id);
        if (nativeAds == null) {
            break missingId;
        }
        // The nested bind validates the ad placeholder's own children before rcv_list_app is
        // looked up.
        NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

        id = R.id.rcv_list_app;
        RecyclerView rcvListApp = ViewBindings.findChildViewById(rootView, id);
        if (rcvListApp == null) {
            break missingId;
        }

        id = R.id.tv_empty;
        TextViewRegular tvEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tvEmpty == null) {
            break missingId;
        }

        // The cast requires rootView to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        return new FragmentChannelsBinding((ConstraintLayout) rootView, ivEmpty, layoutEmpty,
                binding_nativeAds, rcvListApp, tvEmpty);
    }
    // Builds the message from the resource name of the id that failed, for example one naming
    // R.id.tv_empty when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public ConstraintLayout getRootLayout() {
    return root;
  }
}

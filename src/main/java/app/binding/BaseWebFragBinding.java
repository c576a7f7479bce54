/*
 * Binds the base_web_frag layout to typed fields. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up each required child by id and stops at the
 * first one that is absent. The toolbar child is wrapped in its own ToolbarMediaBinding, so its
 * subviews are reached through that nested binding. All fields are final and fixed once bind
 * returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alroren.tools.universal.tv.remote.control.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BaseWebFragBinding implements ViewBinding {
@NonNull
public final ConstraintLayout root;
@NonNull
public final AppCompatImageView btnDetect;
@NonNull
public final AppCompatImageView btnHome;
@NonNull
public final AppCompatImageView btnNext;
@NonNull
public final AppCompatImageView btnRefresh;
@NonNull
public final AppCompatImageView btnYtbBack;
@NonNull
public final LinearLayout llLoading;
@NonNull
public final LinearLayout rcvContainer;
@NonNull
public final RecyclerView rcvHistory;
/**
 * This is a nested binding built from the toolbar view's root, not the raw View, so callers reach
 * the toolbar's children through its fields.
 */
@NonNull
public final ToolbarMediaBinding toolbar;
@NonNull
public final WebView wvYtb;

public BaseWebFragBinding(@NonNull ConstraintLayout root,
        @NonNull AppCompatImageView btnDetect, @NonNull AppCompatImageView btnHome,
        @NonNull AppCompatImageView btnNext, @NonNull AppCompatImageView btnRefresh,
        @NonNull AppCompatImageView btnYtbBack, @NonNull LinearLayout llLoading,
        @NonNull LinearLayout rcvContainer, @NonNull RecyclerView rcvHistory,
        @NonNull ToolbarMediaBinding toolbar, @NonNull WebView wvYtb) {
    this.root = root;
    this.btnDetect = btnDetect;
    this.btnHome = btnHome;
    this.btnNext = btnNext;
    this.btnRefresh = btnRefresh;
    this.btnYtbBack = btnYtbBack;
    this.llLoading = llLoading;
    this.rcvContainer = rcvContainer;
    this.rcvHistory = rcvHistory;
    this.toolbar = toolbar;
    this.wvYtb = wvYtb;
}

/**
 * Returns the ConstraintLayout saved at construction, which bind obtains by casting the inflated
 * root.
 */
@Override
@NonNull
public View getRoot() {
    return root;
}

/**
 * Passes a null parent and false, so the tree is inflated detached and gets no layout params from
 * a parent.
 */
@NonNull
public static BaseWebFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static BaseWebFragBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The view is then added by hand, so
    // root is always the layout's own root; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.base_web_frag, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * rootView must be this layout's ConstraintLayout root, because the cast at the end throws
 * ClassCastException for any other type. Lookups run in a fixed order and stop at the first absent
 * view.
 */
@NonNull
public static BaseWebFragBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break skips the constructor call and falls through to the throw with id still set to the
    // failing lookup. For example, if btn_home is absent, id holds R.id.btn_home and the message
    // names that resource.
    missingId: {
        id = R.id.btn_detect;
        AppCompatImageView btnDetect = ViewBindings.findChildViewById(rootView, id);
        if (btnDetect == null) {
            break missingId;
        }

        id = R.id.btn_home;
        AppCompatImageView btnHome = ViewBindings.findChildViewById(rootView, id);
        if (btnHome == null) {
            break missingId;
        }

        id = R.id.btn_next;
        AppCompatImageView btnNext = ViewBindings.findChildViewById(rootView, id);
        if (btnNext == null) {
            break missingId;
        }

        id = R.id.btn_refresh;
        AppCompatImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
        if (btnRefresh == null) {
            break missingId;
        }

        id = R.id.btn_ytb_back;
        AppCompatImageView btnYtbBack = ViewBindings.findChildViewById(rootView, id);
        if (btnYtbBack == null) {
            break missingId;
        }

        id = R.id.ll_loading;
        LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
        if (llLoading == null) {
            break missingId;
        }

        id = R.id.rcv_container;
        LinearLayout rcvContainer = ViewBindings.findChildViewById(rootView, id);
        if (rcvContainer == null) {
            break missingId;
        }

        id = R.id.rcv_history;
        RecyclerView rcvHistory = ViewBindings.findChildViewById(rootView, id);
        if (rcvHistory == null) {
            break missingId;
        }

        id = R.id.toolbar;
        View toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }
        // The nested bind runs before wv_ytb is checked, so an absent view inside the toolbar
        // throws from ToolbarMediaBinding.bind first.
        ToolbarMediaBinding binding_toolbar = ToolbarMediaBinding.bind(toolbar);

        id = R.id.wv_ytb;
        WebView wvYtb = ViewBindings.findChildViewById(rootView, id);
        if (wvYtb == null) {
            break missingId;
        }

        return new BaseWebFragBinding((ConstraintLayout) rootView, btnDetect, btnHome, btnNext,
                btnRefresh, btnYtbBack, llLoading, rcvContainer, rcvHistory, binding_toolbar,
                wvYtb);
    }
    // getResourceName turns the int id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

/**
 * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
 */
@NonNull
public ConstraintLayout getRootLayout() {
    return root;
  }
}

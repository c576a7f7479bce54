/*
 * Gives typed access to the twelve controls of the layout_remote_nav_samsung_tv layout under a
 * LinearLayout root: five ImageViews, three ImageFilterViews and four LinearLayoutCompat
 * containers. Instances come from inflate, which inflates the layout and then calls bind, or from
 * bind on an existing root. bind looks up each control by ID in field order and returns a binding
 * only when all twelve are found. Otherwise it throws a NullPointerException naming the first
 * missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

public final class LayoutRemoteNavSamsungTvBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivNavBot;

    @NonNull
    public final ImageView ivNavLeft;

    @NonNull
    public final ImageView ivNavRight;

    @NonNull
    public final ImageView ivNavTop;

    @NonNull
    public final ImageFilterView ivRemoteColor;

    /**
     * Despite the iv prefix, this field is a LinearLayoutCompat, as are tvNavBack, tvNavExit and
     * tvTools. tvOk, by contrast, is an ImageView, so use each field by its declared type.
     */
    @NonNull
    public final LinearLayoutCompat ivRemoteInfo;

    @NonNull
    public final ImageFilterView ivRemoteListTouch;

    @NonNull
    public final ImageFilterView ivRemoteStop;

    @NonNull
    public final LinearLayoutCompat tvNavBack;

    @NonNull
    public final LinearLayoutCompat tvNavExit;

    @NonNull
    public final ImageView tvOk;

    @NonNull
    public final LinearLayoutCompat tvTools;

    /**
     * Assigns each argument to its field without checks. The twelve view arguments after rootView
     * follow the field order, and several share a type, so two swapped arguments would still
     * compile.
     */
    public LayoutRemoteNavSamsungTvBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNavBot,
                                           @NonNull ImageView ivNavLeft, @NonNull ImageView ivNavRight,
                                           @NonNull ImageView ivNavTop, @NonNull ImageFilterView ivRemoteColor,
                                           @NonNull LinearLayoutCompat ivRemoteInfo,
                                           @NonNull ImageFilterView ivRemoteListTouch,
                                           @NonNull ImageFilterView ivRemoteStop,
                                           @NonNull LinearLayoutCompat tvNavBack,
                                           @NonNull LinearLayoutCompat tvNavExit, @NonNull ImageView tvOk,
                                           @NonNull LinearLayoutCompat tvTools) {
        this.rootView = rootView;
        this.ivNavBot = ivNavBot;
        this.ivNavLeft = ivNavLeft;
        this.ivNavRight = ivNavRight;
        this.ivNavTop = ivNavTop;
        this.ivRemoteColor = ivRemoteColor;
        this.ivRemoteInfo = ivRemoteInfo;
        this.ivRemoteListTouch = ivRemoteListTouch;
        this.ivRemoteStop = ivRemoteStop;
        this.tvNavBack = tvNavBack;
        this.tvNavExit = tvNavExit;
        this.tvOk = tvOk;
        this.tvTools = tvTools;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRemoteNavSamsungTvBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent layout params and stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRemoteNavSamsungTvBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below means bind receives the inflated root, not
        // the parent. With attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_remote_nav_samsung_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRemoteNavSamsungTvBinding bind(@NonNull View rootView) {
        // On the first missing child view, fall through and report its resource name.
        int id;
        missingId: {
            // The lookup order decides which ID is reported when several are missing. For a layout
            // lacking both iv_nav_left and tv_tools, the message names iv_nav_left.
            id = R.id.iv_nav_bot;
            ImageView ivNavBot = ViewBindings.findChildViewById(rootView, id);
            if (ivNavBot == null) {
                break missingId;
            }

            id = R.id.iv_nav_left;
            ImageView ivNavLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivNavLeft == null) {
                break missingId;
            }

            id = R.id.iv_nav_right;
            ImageView ivNavRight = ViewBindings.findChildViewById(rootView, id);
            if (ivNavRight == null) {
                break missingId;
            }

            id = R.id.iv_nav_top;
            ImageView ivNavTop = ViewBindings.findChildViewById(rootView, id);
            if (ivNavTop == null) {
                break missingId;
            }

            id = R.id.iv_remote_color;
            ImageFilterView ivRemoteColor = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteColor == null) {
                break missingId;
            }

            id = R.id.iv_remote_info;
            LinearLayoutCompat ivRemoteInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteInfo == null) {
                break missingId;
            }

            id = R.id.iv_remote_list_touch;
            ImageFilterView ivRemoteListTouch = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteListTouch == null) {
                break missingId;
            }

            id = R.id.iv_remote_stop;
            ImageFilterView ivRemoteStop = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteStop == null) {
                break missingId;
            }

            id = R.id.tv_nav_back;
            LinearLayoutCompat tvNavBack = ViewBindings.findChildViewById(rootView, id);
            if (tvNavBack == null) {
                break missingId;
            }

            id = R.id.tv_nav_exit;
            LinearLayoutCompat tvNavExit = ViewBindings.findChildViewById(rootView, id);
            if (tvNavExit == null) {
                break missingId;
            }

            // The tv_ok view must be an ImageView or a subclass. Assigning the generic result to
            // this local casts it, so any other view class throws ClassCastException.
            id = R.id.tv_ok;
            ImageView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_tools;
            LinearLayoutCompat tvTools = ViewBindings.findChildViewById(rootView, id);
            if (tvTools == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed. rootView must itself be a
            // LinearLayout, or the cast throws ClassCastException.
            return new LayoutRemoteNavSamsungTvBinding((LinearLayout) rootView, ivNavBot, ivNavLeft, ivNavRight,
                    ivNavTop, ivRemoteColor, ivRemoteInfo, ivRemoteListTouch, ivRemoteStop, tvNavBack, tvNavExit, tvOk,
                    tvTools);
        }
        // id holds the ID whose lookup just returned null, because every assignment comes right
        // before its check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

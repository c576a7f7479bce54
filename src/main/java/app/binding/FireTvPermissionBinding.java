/*
 * Wraps an inflated dialog_firetv_connect_permission view tree in typed references, so callers
 * reach its eight required children without looking them up again. inflate builds the tree from
 * the layout and hands its root to bind. bind finds each child by id in a fixed order and returns
 * a binding over all of them, or throws on the first one it cannot find. Every instance built this
 * way has every field filled, and its root is a ConstraintLayout because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class FireTvPermissionBinding implements ViewBinding {
    /**
     * The inflated root, set by bind through a cast. getRoot and getRootView both return this same
     * object.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout btnDoNotShow;

    @NonNull
    public final CheckBox checkbox;

    /**
     * Looked up under the id constraintLayout4 and typed as a LinearLayout, so searching the
     * layout for this field's name will not find it.
     */
    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final TextView tvGoTutorial;

    @NonNull
    public final TextViewSemibold tvGuide;

    @NonNull
    public final TextViewSemibold tvOk;

    @NonNull
    public final TextViewSemibold tvTitle;

    public FireTvPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout btnDoNotShow, @NonNull CheckBox checkbox,
            @NonNull LinearLayout containerLayout, @NonNull ImageView ivCancel,
            @NonNull TextView tvGoTutorial, @NonNull TextViewSemibold tvGuide,
            @NonNull TextViewSemibold tvOk, @NonNull TextViewSemibold tvTitle) {
        this.rootView = rootView;
        this.btnDoNotShow = btnDoNotShow;
        this.checkbox = checkbox;
        this.containerLayout = containerLayout;
        this.ivCancel = ivCancel;
        this.tvGoTutorial = tvGoTutorial;
        this.tvGuide = tvGuide;
        this.tvOk = tvOk;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root typed as a plain View, as the ViewBinding interface requires.
        // getRootView returns the same object typed as a ConstraintLayout.
        return rootView;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static FireTvPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FireTvPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout params for
        // that parent's type without adding the view. Adding it by hand below means bind always
        // gets the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.dialog_firetv_connect_permission, parent, false);
        if (attachToParent) {
            // attachToParent set to true requires a non-null parent, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FireTvPermissionBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        missingId: {
            // Lookups run in this fixed order, so if both checkbox and tv_ok are absent the error
            // names checkbox. findChildViewById searches the root's descendants, not the root
            // itself.
            id = R.id.btn_do_not_show;
            LinearLayout btnDoNotShow = ViewBindings.findChildViewById(rootView, id);
            if (btnDoNotShow == null) {
                break missingId;
            }

            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.constraintLayout4;
            LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.iv_cancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.tv_go_tutorial;
            TextView tvGoTutorial = ViewBindings.findChildViewById(rootView, id);
            if (tvGoTutorial == null) {
                break missingId;
            }

            id = R.id.tv_guide;
            TextViewSemibold tvGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvGuide == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextViewSemibold tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextViewSemibold tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout, and that
            // happens only after all eight lookups have succeeded.
            return new FireTvPermissionBinding((ConstraintLayout) rootView, btnDoNotShow, checkbox,
                    containerLayout, ivCancel, tvGoTutorial, tvGuide, tvOk, tvTitle);
        }
        // Reached only through a break, with id holding the lookup that failed. If tv_title is
        // missing, the message ends with the package-qualified name id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

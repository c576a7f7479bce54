/*
 * Binds the dialog_ss_tv_connect_permission layout to typed public fields: a ConstraintLayout root
 * holding a LinearLayout, a cancel image and two custom text views. inflate builds the view tree
 * and passes its root to bind. bind looks up the four children by ID in order and constructs the
 * binding only when every one is present. If a child is absent, binding ends with a
 * NullPointerException carrying that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

public final class DialogSsTvConnectPermissionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from the view with ID constraintLayout4 rather than from an ID matching this field's
     * name; bind fetches it as a LinearLayout.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final AppCompatImageView ivCancel;

    @NonNull
    public final TextViewRegular textViewBold;

    @NonNull
    public final TextViewMedium tvTitle;

    public DialogSsTvConnectPermissionBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull LinearLayout contentLayout,
                                              @NonNull AppCompatImageView ivCancel,
                                              @NonNull TextViewRegular textViewBold,
                                              @NonNull TextViewMedium tvTitle) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.ivCancel = ivCancel;
        this.textViewBold = textViewBold;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSsTvConnectPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSsTvConnectPermissionBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view. Attachment happens through addView only when
        // requested, which needs a non-null parent, and bind runs on the new root itself.
        View root = inflater.inflate(R.layout.dialog_ss_tv_connect_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSsTvConnectPermissionBinding bind(@NonNull View rootView) {
        // On the first missing child view, fall through and report its resource name.
        int id;
        missingId: {
            id = R.id.constraintLayout4;
            // findChildViewById searches the views beneath rootView for this ID and returns null
            // instead of throwing, which lets each check below jump to the error path.
            LinearLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout4 == null) {
                break missingId;
            }

            id = R.id.iv_cancel;
            AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.textViewBold;
            TextViewRegular textViewBold = ViewBindings.findChildViewById(rootView, id);
            if (textViewBold == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextViewMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed. rootView must be a ConstraintLayout, or
            // this cast throws ClassCastException.
            return new DialogSsTvConnectPermissionBinding((ConstraintLayout) rootView, constraintLayout4, ivCancel,
                    textViewBold, tvTitle);
        }
        // id still holds the ID whose lookup failed, because each assignment comes just before its
        // check. For example, a missing iv_cancel is reported even though constraintLayout4 was
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

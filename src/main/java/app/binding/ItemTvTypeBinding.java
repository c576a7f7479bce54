/*
 * Binds the item_tv_type layout, whose root is a LinearLayout, to a CheckBox, a preview image and
 * a TextViewSemibold label. inflate creates the tree from the resource and passes it to bind. bind
 * resolves each child by id and throws a NullPointerException naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTvTypeBinding implements ViewBinding {
@NonNull
public final LinearLayout root;
@NonNull
public final CheckBox checkBox;
@NonNull
public final AppCompatImageView ivPreview;
@NonNull
public final TextViewSemibold tvTvType;

public ItemTvTypeBinding(@NonNull LinearLayout root, @NonNull CheckBox checkBox,
        @NonNull AppCompatImageView ivPreview, @NonNull TextViewSemibold tvTvType) {
    this.root = root;
    this.checkBox = checkBox;
    this.ivPreview = ivPreview;
    this.tvTvType = tvTvType;
}

@Override
@NonNull
public View getRoot() {
    return root;
}

@NonNull
public static ItemTvTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemTvTypeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent only when attachToParent is true, after inflation with
    // attachToRoot false.
    View root = inflater.inflate(R.layout.item_tv_type, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Three ids are checked in order: check_box, iv_preview, tv_tv_type.
 */
@NonNull
public static ItemTvTypeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
        id = R.id.check_box;
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
        if (checkBox == null) {
            break missingId;
        }

        id = R.id.iv_preview;
        AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
        if (ivPreview == null) {
            break missingId;
        }

        id = R.id.tv_tv_type;
        TextViewSemibold tvTvType = ViewBindings.findChildViewById(rootView, id);
        if (tvTvType == null) {
            break missingId;
        }

        // The cast requires a LinearLayout root; a root of any other type throws
        // ClassCastException.
        return new ItemTvTypeBinding((LinearLayout) rootView, checkBox, ivPreview, tvTvType);
    }
    // id names whichever lookup failed; for example, an absent check_box stops bind at the first
    // step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

/**
 * Returns root typed as LinearLayout, the same object getRoot returns as a View.
 */
@NonNull
public LinearLayout getRootLayout() {
    return root;
  }
}

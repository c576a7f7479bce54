/*
 * Binds the item_list_media_bottom layout to typed fields: a checkmark image, a preview
 * ImageFilterView and two TextViewMedium labels. inflate creates the tree from the resource and
 * passes it to bind. bind looks up each child by id and throws a NullPointerException naming the
 * first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemListMediaBottomBinding implements ViewBinding {
@NonNull
public final ConstraintLayout root;
@NonNull
public final AppCompatImageView ivChecked;
/**
 * ImageFilterView is a ConstraintLayout utility image view, bound with its concrete type so its
 * extra properties are reachable without a cast.
 */
@NonNull
public final ImageFilterView ivPreview;
@NonNull
public final TextViewMedium tvCount;
@NonNull
public final TextViewMedium tvTitle;

public ItemListMediaBottomBinding(@NonNull ConstraintLayout root,
        @NonNull AppCompatImageView ivChecked, @NonNull ImageFilterView ivPreview,
        @NonNull TextViewMedium tvCount, @NonNull TextViewMedium tvTitle) {
    this.root = root;
    this.ivChecked = ivChecked;
    this.ivPreview = ivPreview;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
}

@Override
@NonNull
public View getRoot() {
    return root;
}

@NonNull
public static ItemListMediaBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemListMediaBottomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent's layout params apply
    // without adding the view. The manual addView runs only when asked.
    View root = inflater.inflate(R.layout.item_list_media_bottom, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Checks four ids in order: iv_checked, iv_preview, tv_count, tv_title. The root must be a
 * ConstraintLayout.
 */
@NonNull
public static ItemListMediaBottomBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
        id = R.id.iv_checked;
        AppCompatImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
        if (ivChecked == null) {
            break missingId;
        }

        id = R.id.iv_preview;
        ImageFilterView ivPreview = ViewBindings.findChildViewById(rootView, id);
        if (ivPreview == null) {
            break missingId;
        }

        id = R.id.tv_count;
        TextViewMedium tvCount = ViewBindings.findChildViewById(rootView, id);
        if (tvCount == null) {
            break missingId;
        }

        id = R.id.tv_title;
        TextViewMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId;
        }

        // Reached only when all four lookups returned non-null views.
        return new ItemListMediaBottomBinding((ConstraintLayout) rootView, ivChecked, ivPreview,
                tvCount, tvTitle);
    }
    // For example, if tv_count is absent, the two earlier lookups succeeded and the message names
    // R.id.tv_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public ConstraintLayout getRootLayout() {
    return root;
  }
}

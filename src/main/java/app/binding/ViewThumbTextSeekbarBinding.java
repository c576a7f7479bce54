/*
 * Binds the view_thumb_text_seekbar layout: a seek bar and a ThumbTextView. inflate places the
 * layout's contents directly into a caller-supplied parent and then binds that parent, so the
 * binding's root is the parent and not a view from the layout. bind throws a NullPointerException
 * naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.ThumbTextView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewThumbTextSeekbarBinding implements ViewBinding {
/**
 * Typed as plain View because it is whatever parent was passed to inflate or bind, not a fixed
 * layout class.
 */
@NonNull
public final View rootView;

@NonNull
public final AppCompatSeekBar sbProgress;
@NonNull
public final ThumbTextView tvThumb;

public ViewThumbTextSeekbarBinding(@NonNull View rootView, @NonNull AppCompatSeekBar sbProgress,
        @NonNull ThumbTextView tvThumb) {
    this.rootView = rootView;
    this.sbProgress = sbProgress;
    this.tvThumb = tvThumb;
}

@Override
@NonNull
public View getRoot() {
    return rootView;
}

@NonNull
public static ViewThumbTextSeekbarBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
    // Throws a NullPointerException with the message parent before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to parent, so the seek bar and thumb become
    // descendants of parent.
    inflater.inflate(R.layout.view_thumb_text_seekbar, parent);
    // Binding the parent works because the lookups search its descendants.
    return bind(parent);
}

/**
 * No cast is applied to rootView, so any View whose descendants include sbProgress and tvThumb is
 * accepted.
 */
@NonNull
public static ViewThumbTextSeekbarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
        id = R.id.sbProgress;
        AppCompatSeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
        if (sbProgress == null) {
            break missingId;
        }

        id = R.id.tvThumb;
        ThumbTextView tvThumb = ViewBindings.findChildViewById(rootView, id);
        if (tvThumb == null) {
            break missingId;
        }

        return new ViewThumbTextSeekbarBinding(rootView, sbProgress, tvThumb);
    }
    // The message names whichever of the two ids was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Holds typed references to the views of the child_how_2_remote layout so callers need no lookups
 * of their own. Either inflate overload builds the layout and passes it to bind. bind finds the
 * four required children under the root and fails at once if any is missing. A binding is only
 * created once every child is found, so its fields are never null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChildHowRemoteBinding implements ViewBinding {
  /**
   * The inflated root itself; getRoot and getRootLayout both return this same object, the latter
   * with its concrete type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrowDown;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final LinearLayout tvConnect;

  @NonNull
  public final TextViewRegular tvGuide;

  public ChildHowRemoteBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivArrowDown, @NonNull AppCompatImageView ivPreview,
      @NonNull LinearLayout tvConnect, @NonNull TextViewRegular tvGuide) {
    this.rootView = rootView;
    this.ivArrowDown = ivArrowDown;
    this.ivPreview = ivPreview;
    this.tvConnect = tvConnect;
    this.tvGuide = tvGuide;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildHowRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildHowRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attachment separate from inflation while
    // still letting a non-null parent supply layout params; a true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.child_how_2_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildHowRemoteBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId:
    {
      id = R.id.iv_arrow_down;
      // Children are checked in this fixed order, so when several are missing the error names the
      // first, for example iv_arrow_down before iv_preview.
      AppCompatImageView ivArrowDown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      LinearLayout tvConnect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextViewRegular tvGuide = (TextViewRegular) ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException rather than the missing-view error.
      return new ChildHowRemoteBinding((LinearLayout) rootView, ivArrowDown, ivPreview, tvConnect,
          tvGuide);
    }
    // getResourceName turns the numeric id back into its full resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

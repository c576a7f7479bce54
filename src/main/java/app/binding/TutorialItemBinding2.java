/*
 * Wraps the views of layout_item_tutorial: a next image, a preview image, a line view and a title
 * text. inflate takes a LayoutInflater and an optional parent, inflates the layout and passes the
 * root to bind. bind finds the four children in order and returns a binding only if every one is
 * present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TutorialItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final View line;

  @NonNull
  public final TextViewRegular tvTitle;

  /**
   * Stores the five references unchanged and does no lookups. Their validity depends on the
   * caller; bind supplies them only after its checks.
   */
  public TutorialItemBinding2(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView ivNext, @NonNull AppCompatImageView ivPreview, @NonNull View line,
      @NonNull TextViewRegular tvTitle) {
    this.rootLayout = rootLayout;
    this.ivNext = ivNext;
    this.ivPreview = ivPreview;
    this.line = line;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TutorialItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the item root itself, and a given parent still
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.layout_item_tutorial, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialItemBinding2 bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.iv_next;
      AppCompatImageView ivNext = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.line;
      // line stays a plain View, so only absence, not type, can fail this step.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewRegular tvTitle = (TextViewRegular) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast needs rootView to be a ConstraintLayout, or a ClassCastException follows.
      return new TutorialItemBinding2((ConstraintLayout) rootView, ivNext, ivPreview, line, tvTitle);
    }
    // For example, with tv_title absent after the first three lookups passed, id equals
    // R.id.tv_title and the message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

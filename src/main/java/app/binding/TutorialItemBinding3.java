/*
 * Holds typed references to a preview image, a next icon and a title text inside a tutorial item
 * whose root is a LinearLayout. inflate creates the item from item_in_tutorial and hands its root
 * to bind. bind resolves the three child ids in order and throws on the first missing one. Only a
 * complete set reaches the constructor, so no field is ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;

public final class TutorialItemBinding3 implements ViewBinding {
  /**
   * Unlike most bindings in this package the root is a LinearLayout, so getRootLayout returns that
   * type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final TextViewMedium tvTitle;

  public TutorialItemBinding3(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivNext,
      @NonNull AppCompatImageView ivPreview, @NonNull TextViewMedium tvTitle) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivPreview = ivPreview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TutorialItemBinding3 inflate(@NonNull LayoutInflater inflater) {
    return TutorialItemBinding3.inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise. It is still passed to inflate so the root's layout params fit it.
   */
  @NonNull
  public static TutorialItemBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_in_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TutorialItemBinding3.bind(root);
  }

  @NonNull
  public static TutorialItemBinding3 bind(@NonNull View rootView) {
    // id records the id being looked up. A break leaves it on the first missing view, and the
    // error message names that id.
    int id;
    missingId: {
      id = R.id.iv_next;
      AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type throws ClassCastException here even
      // when all three children were found.
      return new TutorialItemBinding3((LinearLayout) rootView, ivNext, ivPreview, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

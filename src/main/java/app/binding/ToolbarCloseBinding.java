/*
 * Binds the toolbar_close layout, which holds two image views and a title text under a
 * ConstraintLayout root. inflate builds the tree and calls bind, which finds ic_tutorial, iv_back
 * and tv_title in that order and throws an exception naming the first one missing. The constructor
 * only stores what bind found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class ToolbarCloseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icTutorial;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextViewSemibold tvTitle;

  public ToolbarCloseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icTutorial, @NonNull AppCompatImageView ivBack,
      @NonNull TextViewSemibold tvTitle) {
    this.rootView = rootView;
    this.icTutorial = icTutorial;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is this layout and not parent.
    View root = inflater.inflate(R.layout.toolbar_close, parent, false);
    // Attaches by hand after inflation; attachToParent true with a null parent throws a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCloseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ic_tutorial;
      // The result type is inferred from the variable, so a view with this id but another class
      // fails with ClassCastException, not the missing-view error.
      AppCompatImageView icTutorial = ViewBindings.findChildViewById(rootView, id);
      if (icTutorial == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewSemibold tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a different root type fails here even when all three
      // ids exist.
      return new ToolbarCloseBinding((ConstraintLayout) rootView, icTutorial, ivBack, tvTitle);
    }
    // Example: if only tv_title is absent, the first two lookups pass and id still equals
    // R.id.tv_title when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the two text views of the child tutorial layout, R.layout.child_android_tutorial, in typed
 * fields. Both inflate overloads route the new tree through bind, which fails on the first view it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

public final class ChildAndroidTutorialBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextViewRegular tvContent;

  @NonNull
  public final TextViewRegular tvCount;

  public ChildAndroidTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewRegular tvContent, @NonNull TextViewRegular tvCount) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildAndroidTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildAndroidTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout
    // parameters. It also keeps the returned view as the inflated root itself, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.child_android_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildAndroidTutorialBinding bind(@NonNull View rootView) {
    int id;
    // tv_content is checked before tv_count, so if both are missing the exception names
    // tv_content. id keeps the failing ID after the break.
    missingId: {
      id = R.id.tv_content;
      TextViewRegular tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextViewRegular tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // raises ClassCastException here.
      return new ChildAndroidTutorialBinding((ConstraintLayout) rootView, tvContent, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

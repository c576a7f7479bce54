/*
 * Gives typed access to the loading dialog layout: its root container, a Lottie animation view and
 * a title text. inflate with no parent creates a detached view tree, while the three-argument
 * inflate can add the tree to a parent. Both end in bind, which fetches the animation before the
 * title and stops at the first view that is absent. A missing child is reported by its resource
 * name through a NullPointerException, so the code never returns a binding with null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextViewSemibold tvTitle;

  public LoadingDialogBinding(@NonNull ConstraintLayout root, @NonNull LottieAnimationView lottie,
      @NonNull TextViewSemibold tvTitle) {
    this.root = root;
    this.lottie = lottie;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false yields a root that has no parent layout parameters and is
    // not yet in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attach false here; the root is attached with addView afterwards, so
    // attachToParent true with a null parent throws at that call.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Lookup order is lottie then tv_title, so when both are missing only lottie is named in the
    // exception.
    missingId: {
      id = R.id.lottie;
      LottieAnimationView lottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewSemibold tvTitle = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LoadingDialogBinding((ConstraintLayout) rootView, lottie, tvTitle);
    }
    // Reached only via a break, so id is the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

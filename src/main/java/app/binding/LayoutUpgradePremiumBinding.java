/*
 * Binds a layout with a ConstraintLayout root, an animation view, a LinearLayout and a text view,
 * all as final fields. inflate creates the layout and hands its root to bind. bind casts the root,
 * then checks the three children in order and throws with the resource name of the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class LayoutUpgradePremiumBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same view object as rootView, since bind fills both from the one root.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final LinearLayout tvUpgrade;

  @NonNull
  public final TextViewSemibold upgradePlan;

  public LayoutUpgradePremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentRoot, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull LinearLayout tvUpgrade, @NonNull TextViewSemibold upgradePlan) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.lottieAnimationView = lottieAnimationView;
    this.tvUpgrade = tvUpgrade;
    this.upgradePlan = upgradePlan;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutUpgradePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpgradePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root rather than the parent.
    // attachToParent true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.layout_upgrade_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpgradePremiumBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here even when every child exists.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      LinearLayout tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.upgrade_plan;
      TextViewSemibold upgradePlan = ViewBindings.findChildViewById(rootView, id);
      if (upgradePlan == null) {
        break missingId;
      }

      return new LayoutUpgradePremiumBinding((ConstraintLayout) rootView, contentRoot,
          lottieAnimationView, tvUpgrade, upgradePlan);
    }
    // Example: if lottieAnimationView is found but tv_upgrade is not, id holds R.id.tv_upgrade and
    // upgrade_plan is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

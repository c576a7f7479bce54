/*
 * Binds the connection loading layout, a ConstraintLayout root holding a required Lottie animation
 * view and a text label. inflate creates the tree from fragment_loading_connect, and bind resolves
 * both children by ID, building the binding only when both exist.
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

import com.airbnb.lottie.LottieAnimationView;
import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

public final class LoadingConnectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The binding only exposes the animation view; starting or stopping playback is left to callers.
   */
  @NonNull
  public final LottieAnimationView ltWifiConnect;

  @NonNull
  public final TextViewRegular tvConnect;

  public LoadingConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView ltWifiConnect, @NonNull TextViewRegular tvConnect) {
    this.rootView = rootView;
    this.ltWifiConnect = ltWifiConnect;
    this.tvConnect = tvConnect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params without
    // adding it; the add follows only when requested.
    View root = inflater.inflate(R.layout.fragment_loading_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingConnectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The animation view is checked first, so if both children are missing the message names
      // lt_wifi_connect.
      id = R.id.lt_wifi_connect;
      LottieAnimationView ltWifiConnect = ViewBindings.findChildViewById(rootView, id);
      if (ltWifiConnect == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      TextViewRegular tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      return new LoadingConnectBinding((ConstraintLayout) rootView, ltWifiConnect, tvConnect);
    }
    // id holds whichever of the two IDs failed, since each lookup sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

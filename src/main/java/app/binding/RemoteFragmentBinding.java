/*
 * Gives typed access to the remote screen fragment layout: a RelativeLayout root, a close icon, an
 * included banner layout wrapped in LayoutBannerMiraBinding, and a LinearLayout container. bind
 * looks up close_mira first. It then finds layout_mira and binds it right away through the nested
 * binding, then looks up ll_container. The first absent id aborts with a NullPointerException that
 * names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alroren.tools.universal.tv.remote.control.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RemoteFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatImageView closeMira;

  /**
   * Wrapper for the included banner; that layout's own views are reached through it, not through
   * this class.
   */
  @NonNull
  public final LayoutBannerMiraBinding layoutMira;

  @NonNull
  public final LinearLayout llContainer;

  public RemoteFragmentBinding(@NonNull RelativeLayout root,
      @NonNull AppCompatImageView closeMira, @NonNull LayoutBannerMiraBinding layoutMira,
      @NonNull LinearLayout llContainer) {
    this.root = root;
    this.closeMira = closeMira;
    this.layoutMira = layoutMira;
    this.llContainer = llContainer;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static RemoteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the root gets the parent's layout parameters but stays detached until the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.close_mira;
      AppCompatImageView closeMira = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeMira == null) {
        break missingId;
      }

      id = R.id.layout_mira;
      // Fetched as a plain View because the nested binding, not this class, handles its type.
      View layoutMira = ViewBindings.findChildViewById(rootView, id);
      if (layoutMira == null) {
        break missingId;
      }
      // Binding happens before ll_container is looked up, so the nested bind runs even if
      // ll_container turns out to be missing.
      LayoutBannerMiraBinding binding_layoutMira = LayoutBannerMiraBinding.bind(layoutMira);

      id = R.id.ll_container;
      LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      return new RemoteFragmentBinding((RelativeLayout) rootView, closeMira, binding_layoutMira,
          llContainer);
    }
    // id is whichever of close_mira, layout_mira or ll_container failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

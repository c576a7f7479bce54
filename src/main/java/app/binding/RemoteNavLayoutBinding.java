/*
 * Gives typed access to the remote's directional pad layout: four arrow images, the OK label and
 * an inner nav container. inflate builds the tree and passes it to bind. bind resolves the six
 * children in a fixed order and either constructs the holder or throws a NullPointerException
 * naming the first id not found. The root is kept apart from layoutNav, which bind finds as a
 * child under it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;

public final class RemoteNavLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNavBot;

  @NonNull
  public final ImageView ivNavLeft;

  @NonNull
  public final ImageView ivNavRight;

  @NonNull
  public final ImageView ivNavTop;

  @NonNull
  public final ConstraintLayout layoutNav;

  @NonNull
  public final TextViewBold tvOk;

  /**
   * The four arrow parameters are all ImageView and come in the order bot, left, right, top. A
   * reordered call still compiles but binds each arrow field to the wrong image.
   */
  public RemoteNavLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNavBot,
      @NonNull ImageView ivNavLeft, @NonNull ImageView ivNavRight, @NonNull ImageView ivNavTop,
      @NonNull ConstraintLayout layoutNav, @NonNull TextViewBold tvOk) {
    this.rootView = rootView;
    this.ivNavBot = ivNavBot;
    this.ivNavLeft = ivNavLeft;
    this.ivNavRight = ivNavRight;
    this.ivNavTop = ivNavTop;
    this.layoutNav = layoutNav;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteNavLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteNavLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from it without attaching. attachToParent
    // true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_remote_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteNavLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_nav_bot;
      ImageView ivNavBot = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBot == null) {
        break missingId;
      }

      id = R.id.iv_nav_left;
      ImageView ivNavLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivNavLeft == null) {
        break missingId;
      }

      id = R.id.iv_nav_right;
      ImageView ivNavRight = ViewBindings.findChildViewById(rootView, id);
      if (ivNavRight == null) {
        break missingId;
      }

      id = R.id.iv_nav_top;
      ImageView ivNavTop = ViewBindings.findChildViewById(rootView, id);
      if (ivNavTop == null) {
        break missingId;
      }

      id = R.id.layout_nav;
      ConstraintLayout layoutNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutNav == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextViewBold tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after all six lookups. A root of another type passes
      // them and then fails with ClassCastException.
      return new RemoteNavLayoutBinding((ConstraintLayout) rootView, ivNavBot, ivNavLeft,
          ivNavRight, ivNavTop, layoutNav, tvOk);
    }
    // Only the first missing id is named; later lookups never run once the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

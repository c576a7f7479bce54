/*
 * Holds typed references to the six views of a toolbar layout: three icons, a title row with its
 * text, and a connection-state view. inflate creates the layout and hands its root to bind. bind
 * looks up each id in a fixed order and stops at the first one missing, turning that id into a
 * NullPointerException message. Only a fully resolved set of views reaches the constructor, so
 * every field is non-null once an instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class AppToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowDown;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivStateConnect;

  @NonNull
  public final LinearLayoutCompat llTitle;

  @NonNull
  public final TextViewSemibold tvTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View connectedView;

  /**
   * Argument order must match the order bind passes them; several parameters share the
   * AppCompatImageView type, so swapped arguments would still compile but bind the wrong icons.
   */
  public AppToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView arrowDown,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivStateConnect,
      @NonNull LinearLayoutCompat llTitle, @NonNull TextViewSemibold tvTitle,
      @NonNull View connectedView) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.ivMore = ivMore;
    this.ivStateConnect = ivStateConnect;
    this.llTitle = llTitle;
    this.tvTitle = tvTitle;
    this.connectedView = connectedView;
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
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return AppToolbarBinding.inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. The
   * parent is passed to inflate with attachToRoot false so layout params are built for it while
   * the attaching stays explicit.
   */
  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AppToolbarBinding.bind(root);
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before searching, so after a break id identifies exactly the view
    // that was not found.
    int id;
    missingId: {
      // The lookup order (arrow, more, state, title row, title text, connected view) sets which id
      // is named when several are missing.
      id = R.id.iv_arrow_down_toolbar;
      AppCompatImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.iv_more_toolbar;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_state_connect_toolbar;
      AppCompatImageView ivStateConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivStateConnect == null) {
        break missingId;
      }

      id = R.id.ll_title_toolbar;
      LinearLayoutCompat llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_toolbar;
      TextViewSemibold tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_connected_toolbar;
      View connectedView = ViewBindings.findChildViewById(rootView, id);
      if (connectedView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new AppToolbarBinding((ConstraintLayout) rootView, arrowDown, ivMore, ivStateConnect,
          llTitle, tvTitle, connectedView);
    }
    // For example, if iv_more_toolbar is absent, the loop breaks with id set to it.
    // getResourceName turns it into its full package:type/entry name, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

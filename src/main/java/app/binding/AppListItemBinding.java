/*
 * Holds typed references to the image and title views inside an inflated list-item layout, so
 * callers reach them without repeated lookups. Both inflate overloads end in bind. bind finds each
 * required child by id and fails on the first one absent. The constructor only stores what bind
 * found, and the binding exposes the same root object through both getRoot and getRootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;

public final class AppListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView container;

  @NonNull
  public final TextViewBold tvTitle;

  public AppListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView container, @NonNull TextViewBold tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.tvTitle = tvTitle;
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

  /**
   * Inflates without a parent, so the root gets no layout params from any container and nothing is
   * attached.
   */
  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return AppListItemBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the root receives layout
    // params that suit it, and the addView below does the attaching. When attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(
        com.alroren.tools.universal.tv.remote.control.R.layout.item_list_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AppListItemBinding.bind(root);
  }

  @NonNull
  public static AppListItemBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up. After a break it therefore names the first missing
    // view, and the lookup order decides which one is reported when several are missing.
    int id;
    missingId: {
      id = R.id.container;
      ImageFilterView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.alroren.tools.universal.tv.remote.control.R.id.tv_title;
      TextViewBold tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AppListItemBinding((ConstraintLayout) rootView, container, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

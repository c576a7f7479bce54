/*
 * Binds the item_list_media_bottom_ads layout, a LinearLayout root holding two included
 * sublayouts. Each sublayout is exposed as its own nested binding rather than as a raw view.
 * inflate builds the tree, and bind finds both included roots by id, wraps each one, and passes
 * the wrappers to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

public final class ItemListMediaBottomAdsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Child binding built over the view found under layout_ads; its fields reach the views inside
   * that include.
   */
  @NonNull
  public final NativeAdsSmallListBinding layoutAds;

  @NonNull
  public final ItemListMediaBottomBinding layoutItem;

  public ItemListMediaBottomAdsBinding(@NonNull LinearLayout rootView,
      @NonNull NativeAdsSmallListBinding layoutAds, @NonNull ItemListMediaBottomBinding layoutItem) {
    this.rootView = rootView;
    this.layoutAds = layoutAds;
    this.layoutItem = layoutItem;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListMediaBottomAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListMediaBottomAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the layout itself; the view is added to parent only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_list_media_bottom_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListMediaBottomAdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_ads;
      // Fetched as a plain View because only its id is known here; the matching child binding
      // class resolves the include's own children next.
      View layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }
      // The child binding is created as soon as its root is found, before layout_item is checked.
      NativeAdsSmallListBinding binding_layoutAds = NativeAdsSmallListBinding.bind(layoutAds);

      id = R.id.layout_item;
      View layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }
      ItemListMediaBottomBinding binding_layoutItem = ItemListMediaBottomBinding.bind(layoutItem);

      // The root must be a LinearLayout, or this cast throws ClassCastException after both
      // includes were found.
      return new ItemListMediaBottomAdsBinding((LinearLayout) rootView, binding_layoutAds,
          binding_layoutItem);
    }
    // Reached only through a break; id then names the include that was absent, either layout_ads
    // or layout_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

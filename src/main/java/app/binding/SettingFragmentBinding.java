/*
 * Binds the settings fragment layout, exposing a ConstraintLayout root, nine included rows that
 * share the TutorialItemBinding2 type, an upgrade-premium block, a native ad slot, a toolbar, a
 * version text and a divider view. bind resolves fourteen child ids in a fixed order. Each
 * included layout is found as a plain View and wrapped at once by its own binding's bind, while
 * the last two children are kept as views. The first id that cannot be found ends the process with
 * a NullPointerException naming it, so a binding is either complete or not made.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Each of the nine TutorialItemBinding2 fields wraps its own included view, so they are distinct
   * objects of one binding type.
   */
  @NonNull
  public final TutorialItemBinding2 layoutAndroid;

  @NonNull
  public final TutorialItemBinding2 layoutBrowser;

  @NonNull
  public final TutorialItemBinding2 layoutCast;

  /**
   * A different binding type from the rows, so this included block carries its own set of
   * children.
   */
  @NonNull
  public final LayoutUpgradePremiumBinding layoutPremium;

  @NonNull
  public final TutorialItemBinding2 layoutPrivacy;

  @NonNull
  public final TutorialItemBinding2 layoutRate;

  @NonNull
  public final TutorialItemBinding2 layoutRemote;

  @NonNull
  public final TutorialItemBinding2 layoutRestore;

  @NonNull
  public final TutorialItemBinding2 layoutShare;

  @NonNull
  public final TutorialItemBinding2 layoutWeb;

  /**
   * Nested binding for the ad slot; its inner views are reached only through it.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final ToolbarCloseBinding toolbar;

  /**
   * tvVersion is cast to TextView, whereas viewLine is kept as a plain View with no cast, so any
   * view type is accepted under view_line.
   */
  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final View viewLine;

  /**
   * Parameter order follows the field order and the order bind finds the views; swapping two
   * TutorialItemBinding2 arguments would still compile but wire the wrong rows.
   */
  public SettingFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull TutorialItemBinding2 layoutAndroid, @NonNull TutorialItemBinding2 layoutBrowser,
      @NonNull TutorialItemBinding2 layoutCast, @NonNull LayoutUpgradePremiumBinding layoutPremium,
      @NonNull TutorialItemBinding2 layoutPrivacy, @NonNull TutorialItemBinding2 layoutRate,
      @NonNull TutorialItemBinding2 layoutRemote, @NonNull TutorialItemBinding2 layoutRestore,
      @NonNull TutorialItemBinding2 layoutShare, @NonNull TutorialItemBinding2 layoutWeb,
      @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull ToolbarCloseBinding toolbar,
      @NonNull TextView tvVersion, @NonNull View viewLine) {
    this.root = root;
    this.layoutAndroid = layoutAndroid;
    this.layoutBrowser = layoutBrowser;
    this.layoutCast = layoutCast;
    this.layoutPremium = layoutPremium;
    this.layoutPrivacy = layoutPrivacy;
    this.layoutRate = layoutRate;
    this.layoutRemote = layoutRemote;
    this.layoutRestore = layoutRestore;
    this.layoutShare = layoutShare;
    this.layoutWeb = layoutWeb;
    this.nativeAds = nativeAds;
    this.toolbar = toolbar;
    this.tvVersion = tvVersion;
    this.viewLine = viewLine;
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
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses attach false; when attachToParent is true the root is added to parent
    // afterwards, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Each lookup sets id first, so a break leaves id at the failing entry; e.g. if layout_android
    // through layout_rate are found but layout_remote is not, the message names layout_remote.
    missingId: {
      id = R.id.layout_android;
      View layoutAndroid = ViewBindings.findChildViewById(rootView, id);
      if (layoutAndroid == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found and before the next lookup, so the rows
      // are bound one by one in lookup order.
      TutorialItemBinding2 binding_layoutAndroid = TutorialItemBinding2.bind(layoutAndroid);

      id = R.id.layout_browser;
      View layoutBrowser = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrowser == null) {
        break missingId;
      }
      TutorialItemBinding2 binding_layoutBrowser = TutorialItemBinding2.bind(layoutBrowser);

      id = R.id.layout_cast;
      View layoutCast = ViewBindings.findChildViewById(rootView, id);
      if (layoutCast == null) {
        break missingId;
      }
      TutorialItemBinding2 binding_layoutCast = TutorialItemBinding2.bind(layoutCast);

      id = R.id.layout_premium;
      View layoutPremium = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremium == null) {
        break missingId;
      }
      // The premium block goes through LayoutUpgradePremiumBinding rather than
      // TutorialItemBinding2, so it must match that binding's expected children.
      LayoutUpgradePremiumBinding binding_layoutPremium = LayoutUpgradePremiumBinding.bind(layoutPremium);

      id = R.id.layout_privacy;
      View layoutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy == null) {
        break missingId;
      }
      TutorialItemBinding2 binding_layoutPrivacy = TutorialItemBinding2.bind(layoutPrivacy);

      id = R.id.layout_rate;
      View layoutRate = ViewBindings.findChildViewById(rootView, id);
      if (layoutRate == null) {
        break missingId;
      }
      TutorialItemBinding2 binding_layoutRate = TutorialItemBinding2.bind(layoutRate);

      id = R.id.layout_remote;
      View layoutRemote = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemote == null) {
        break missingId;
      }
      TutorialItemBinding2 binding_layoutRemote = TutorialItemBinding2.bind(layoutRemote);

      id = R.id.layout_restore;
      View layoutRestore = ViewBindings.findChildViewById(rootView, id);
      if (layoutRestore == null) {
        break missingId;
      }
      TutorialItemBinding2 binding_layoutRestore = TutorialItemBinding2.bind(layoutRestore);

      id = R.id.layout_share;
      View layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }
      TutorialItemBinding2 binding_layoutShare = TutorialItemBinding2.bind(layoutShare);

      id = R.id.layout_web;
      View layoutWeb = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeb == null) {
        break missingId;
      }
      TutorialItemBinding2 binding_layoutWeb = TutorialItemBinding2.bind(layoutWeb);

      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last nested binding; the remaining two children are used as found.
      ToolbarCloseBinding binding_toolbar = ToolbarCloseBinding.bind(toolbar);

      id = R.id.tv_version;
      TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.view_line;
      // There is no cast, so view_line may be any View type.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast only here, after all fourteen lookups pass; a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new SettingFragmentBinding((ConstraintLayout) rootView, binding_layoutAndroid,
          binding_layoutBrowser, binding_layoutCast, binding_layoutPremium, binding_layoutPrivacy,
          binding_layoutRate, binding_layoutRemote, binding_layoutRestore, binding_layoutShare,
          binding_layoutWeb, binding_nativeAds, binding_toolbar, tvVersion, viewLine);
    }
    // Reached only through a break, so id is never left at an id that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a dialog layout with a content text and no and yes text views under a
 * LinearLayout root. The inflate overloads inflate the layout and pass its root to bind, which
 * checks tv_content, tv_no and tv_yes in that order and stops at the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogWatchAdsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextViewMedium contentText;

  @NonNull
  public final TextViewSemibold noButton;

  @NonNull
  public final TextViewSemibold yesButton;

  public DialogWatchAdsBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewMedium contentText, @NonNull TextViewSemibold noButton,
      @NonNull TextViewSemibold yesButton) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.noButton = noButton;
    this.yesButton = yesButton;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatchAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's own
    // layout attributes are dropped and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatchAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_watch_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatchAdsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextViewMedium contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextViewSemibold noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      TextViewSemibold yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other view passed to bind
      // throws ClassCastException here, even after all three children were found.
      return new DialogWatchAdsBinding((LinearLayout) rootView, contentText, noButton, yesButton);
    }
    // Reached only through a break, so id still holds the failing lookup: a layout lacking tv_no
    // reports that name, and tv_yes is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

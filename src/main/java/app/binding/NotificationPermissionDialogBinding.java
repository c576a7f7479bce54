/*
 * Wraps the notification permission dialog layout and exposes its icon, inner content block,
 * title, subtitle and two text buttons as final fields. Control runs from inflate into bind, which
 * resolves each child in alphabetical order of its id name. bind stops at the first absent child
 * and reports it through a NullPointerException; otherwise it passes all the children to the
 * constructor. Each call to bind builds a fresh holder, and nothing is cached between calls.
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
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class NotificationPermissionDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextViewSemibold allowButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextViewMedium laterButton;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextViewBold notificationTitle;

  @NonNull
  public final TextViewMedium subtitle;

  /**
   * Parameters follow the lookup order in bind, not the order in which the fields are declared.
   * laterButton and subtitle share the type TextViewMedium, so swapping those two arguments would
   * still compile.
   */
  public NotificationPermissionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull TextViewSemibold allowButton, @NonNull TextViewMedium laterButton,
      @NonNull TextViewBold notificationTitle, @NonNull TextViewMedium subtitle) {
    this.rootView = rootView;
    this.notificationIcon = notificationIcon;
    this.contentLayout = contentLayout;
    this.allowButton = allowButton;
    this.laterButton = laterButton;
    this.notificationTitle = notificationTitle;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true the root is added by
    // hand, so a null parent then fails with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_notification_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPermissionDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_noti;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.layout_constraint;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv_allow;
      TextViewSemibold allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.tv_later;
      TextViewMedium laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      TextViewBold notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextViewMedium subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found. A root of another
      // type therefore fails with ClassCastException, not the missing-view message.
      return new NotificationPermissionDialogBinding((ConstraintLayout) rootView, notificationIcon,
          contentLayout, allowButton, laterButton, notificationTitle, subtitle);
    }
    // Reached only through a break, with id holding the lookup that failed. For example, a layout
    // without tv_sub fails here only after the five earlier views were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

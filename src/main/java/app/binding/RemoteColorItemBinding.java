/*
 * Holds the four colour buttons of the remote's colour row, each a TextViewSemibold, under a
 * LinearLayoutCompat root. inflate builds the row from its layout and passes the root to bind.
 * bind finds blue, green, red and yellow in that order and builds the binding only if every one is
 * present. Otherwise the first missing id is reported by resource name in a NullPointerException.
 * The binding holds the views but no listeners or state, so callers attach behaviour themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RemoteColorItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final TextViewSemibold btnBlue;

  @NonNull
  public final TextViewSemibold btnGreen;

  @NonNull
  public final TextViewSemibold btnRed;

  @NonNull
  public final TextViewSemibold btnYellow;

  public RemoteColorItemBinding(@NonNull LinearLayoutCompat root, @NonNull TextViewSemibold btnBlue,
      @NonNull TextViewSemibold btnGreen, @NonNull TextViewSemibold btnRed,
      @NonNull TextViewSemibold btnYellow) {
    this.root = root;
    this.btnBlue = btnBlue;
    this.btnGreen = btnGreen;
    this.btnRed = btnRed;
    this.btnYellow = btnYellow;
  }

  /**
   * Same object as getRoot, typed as LinearLayoutCompat so no cast is needed.
   */
  @NonNull
  public LinearLayoutCompat getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static RemoteColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the row is added with addView afterwards when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_remote_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteColorItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // The order of the checks decides the message: with green and red both absent, id is btn_green
    // when the break happens.
    missingId: {
      id = R.id.btn_blue;
      TextViewSemibold btnBlue = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (btnBlue == null) {
        break missingId;
      }

      id = R.id.btn_green;
      TextViewSemibold btnGreen = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (btnGreen == null) {
        break missingId;
      }

      id = R.id.btn_red;
      TextViewSemibold btnRed = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (btnRed == null) {
        break missingId;
      }

      id = R.id.btn_yellow;
      TextViewSemibold btnYellow = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (btnYellow == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat throws ClassCastException here, after all four
      // lookups have passed.
      return new RemoteColorItemBinding((LinearLayoutCompat) rootView, btnBlue, btnGreen, btnRed,
          btnYellow);
    }
    // getResourceName turns the numeric id back into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

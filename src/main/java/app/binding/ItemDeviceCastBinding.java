/*
 * Holds typed references to the views of the item_device_cast layout: a ConstraintLayout root, two
 * image views, a LinearLayout and three styled text views. Callers either inflate the layout,
 * optionally adding it to a parent, or pass an already inflated root to bind. bind resolves the
 * six children in a fixed order and builds the holder only once all are found. The first one
 * missing ends it with a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class ItemDeviceCastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivDevice;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final LinearLayout llDeviceInfo;

  @NonNull
  public final TextViewMedium tvDeviceName;

  @NonNull
  public final TextViewRegular tvDeviceType;

  @NonNull
  public final TextViewSemibold tvIcDevice;

  /**
   * Only stores the references and checks nothing, so a caller building it directly must pass
   * views that honour the non-null annotations.
   */
  public ItemDeviceCastBinding(@NonNull ConstraintLayout rootView, @NonNull ImageFilterView ivDevice,
      @NonNull AppCompatImageView ivNext, @NonNull LinearLayout llDeviceInfo,
      @NonNull TextViewMedium tvDeviceName, @NonNull TextViewRegular tvDeviceType,
      @NonNull TextViewSemibold tvIcDevice) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivNext = ivNext;
    this.llDeviceInfo = llDeviceInfo;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceType = tvDeviceType;
    this.tvIcDevice = tvIcDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemDeviceCastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params. Attaching happens in the addView below,
    // before bind, so a failing bind still leaves the root inside parent.
    View root = inflater.inflate(R.layout.item_device_cast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceCastBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was missing. For example, if iv_device and iv_next resolve but ll_device_info does not, the
    // message carries ll_device_info's resource name.
    int id;
    missingId: {
      id = R.id.iv_device;
      ImageFilterView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_next;
      AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ll_device_info;
      LinearLayout llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextViewMedium tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextViewRegular tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_ic_device;
      TextViewSemibold tvIcDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvIcDevice == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. The cast requires the root to be a
      // ConstraintLayout, and any other root type fails here with a ClassCastException.
      return new ItemDeviceCastBinding((ConstraintLayout) rootView, ivDevice, ivNext, llDeviceInfo,
          tvDeviceName, tvDeviceType, tvIcDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

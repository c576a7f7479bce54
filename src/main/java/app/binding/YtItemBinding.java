/*
 * Gives typed access to the six child views of the item_yt layout under a ConstraintLayout root.
 * The inflate overloads inflate the layout and pass it to bind. bind finds each child by id in a
 * fixed order and either returns a fully populated binding or throws on the first missing one.
 * Nothing here sets content; callers fill the fields after binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class YtItemBinding implements ViewBinding {
  /**
   * Both getRoot and getRootLayout return this view; the fields below are all found under it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivItemImg;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final TextViewRegular tvDurationYt;

  @NonNull
  public final TextViewMedium tvExtension;

  @NonNull
  public final TextViewMedium tvFileName;

  @NonNull
  public final TextViewMedium tvResolution;

  public YtItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageFilterView ivItemImg,
      @NonNull ImageView ivMute, @NonNull TextViewRegular tvDurationYt,
      @NonNull TextViewMedium tvExtension, @NonNull TextViewMedium tvFileName,
      @NonNull TextViewMedium tvResolution) {
    this.rootView = rootView;
    this.ivItemImg = ivItemImg;
    this.ivMute = ivMute;
    this.tvDurationYt = tvDurationYt;
    this.tvExtension = tvExtension;
    this.tvFileName = tvFileName;
    this.tvResolution = tvResolution;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Convenience form equal to calling the three-argument overload with a null parent and no
   * attachment.
   */
  @NonNull
  public static YtItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from parent when one is given, but attachment is left to the addView
    // call, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_yt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId:
    {
      id = R.id.iv_item_img;
      // The lookup order sets which id is reported: with iv_item_img and tv_resolution both
      // missing, only iv_item_img appears in the error.
      ImageFilterView ivItemImg = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (ivItemImg == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.tv_duration_yt;
      TextViewRegular tvDurationYt = (TextViewRegular) ViewBindings.findChildViewById(rootView, id);
      if (tvDurationYt == null) {
        break missingId;
      }

      id = R.id.tv_extension;
      TextViewMedium tvExtension = (TextViewMedium) ViewBindings.findChildViewById(rootView, id);
      if (tvExtension == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextViewMedium tvFileName = (TextViewMedium) ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextViewMedium tvResolution = (TextViewMedium) ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, so no constructor argument is null; the root
      // cast expects a ConstraintLayout.
      return new YtItemBinding((ConstraintLayout) rootView, ivItemImg, ivMute, tvDurationYt,
          tvExtension, tvFileName, tvResolution);
    }
    // Rebuilds the readable resource name from the id left by the failed step and wraps it in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

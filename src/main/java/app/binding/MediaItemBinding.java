/*
 * Holds typed references to nine child views of one list item: an image, a second icon, a
 * container with an animation view, and five text views. inflate builds the layout and delegates
 * to bind. bind looks up each child in a fixed order and either builds the holder or throws,
 * naming the first id it could not find. Every field is final and set once in the constructor, so
 * a holder keeps the views found at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

public final class MediaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView itemImage;

  @NonNull
  public final ImageView muteIcon;

  @NonNull
  public final LinearLayout lottieContainer;

  @NonNull
  public final LottieAnimationView lottiePlaying;

  @NonNull
  public final TextViewRegular tvDuration;

  @NonNull
  public final TextViewRegular tvDurationOnline;

  @NonNull
  public final TextViewRegular tvExtension;

  @NonNull
  public final TextViewRegular tvFileName;

  @NonNull
  public final TextViewRegular tvResolution;

  /**
   * Only stores references and checks nothing, so bind is the path that ensures each argument was
   * actually found.
   */
  public MediaItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageFilterView itemImage,
      @NonNull ImageView muteIcon, @NonNull LinearLayout lottieContainer,
      @NonNull LottieAnimationView lottiePlaying, @NonNull TextViewRegular tvDuration,
      @NonNull TextViewRegular tvDurationOnline, @NonNull TextViewRegular tvExtension,
      @NonNull TextViewRegular tvFileName, @NonNull TextViewRegular tvResolution) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.muteIcon = muteIcon;
    this.lottieContainer = lottieContainer;
    this.lottiePlaying = lottiePlaying;
    this.tvDuration = tvDuration;
    this.tvDurationOnline = tvDurationOnline;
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

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, because the view is added
    // separately below. The parent still supplies layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, so when a break happens id names the view that was
    // missing. For example, if iv_mute is absent, iv_item_img has already been found, id equals
    // R.id.iv_mute, and the exception message carries that name. Lookups after it never run.
    missingId: {
      id = R.id.iv_item_img;
      // findChildViewById searches the root's children, not the root itself. Its result is
      // assigned to the declared type with a runtime cast, so a view of another class under this
      // id fails with ClassCastException rather than coming back null.
      ImageFilterView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }

      id = R.id.ll_lottie;
      LinearLayout lottieContainer = ViewBindings.findChildViewById(rootView, id);
      if (lottieContainer == null) {
        break missingId;
      }

      id = R.id.lottie_playing;
      LottieAnimationView lottiePlaying = ViewBindings.findChildViewById(rootView, id);
      if (lottiePlaying == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextViewRegular tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_online;
      TextViewRegular tvDurationOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationOnline == null) {
        break missingId;
      }

      id = R.id.tv_extension;
      TextViewRegular tvExtension = ViewBindings.findChildViewById(rootView, id);
      if (tvExtension == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextViewRegular tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextViewRegular tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine lookups succeed, so a root of
      // another class fails here with ClassCastException.
      return new MediaItemBinding((ConstraintLayout) rootView, itemImage, muteIcon,
          lottieContainer, lottiePlaying, tvDuration, tvDurationOnline, tvExtension, tvFileName,
          tvResolution);
    }
    // getResourceName returns the full package:type/entry form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

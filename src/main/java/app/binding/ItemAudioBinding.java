/*
 * Holds the views of one audio item layout: an image, a Lottie animation view with its container,
 * and four text views, under a ConstraintLayout root. The three-argument inflate can take a parent
 * so the row gets that parent's layout params without being attached. bind then resolves the seven
 * children in order and wraps them. Calling bind alone on an existing view skips inflation but
 * applies the same checks and throws on the first missing child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemAudioBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView itemImage;

  @NonNull
  public final LinearLayout lottieContainer;

  @NonNull
  public final LottieAnimationView lottiePlaying;

  @NonNull
  public final TextViewRegular duration;

  @NonNull
  public final TextViewRegular extension;

  @NonNull
  public final TextViewRegular fileName;

  /**
   * Declared as a plain TextView, while the other text fields use TextViewRegular, so only
   * TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView resolution;

  public ItemAudioBinding(@NonNull ConstraintLayout rootView, @NonNull ImageFilterView itemImage,
      @NonNull LinearLayout lottieContainer, @NonNull LottieAnimationView lottiePlaying,
      @NonNull TextViewRegular duration, @NonNull TextViewRegular extension,
      @NonNull TextViewRegular fileName, @NonNull TextView resolution) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.lottieContainer = lottieContainer;
    this.lottiePlaying = lottiePlaying;
    this.duration = duration;
    this.extension = extension;
    this.fileName = fileName;
    this.resolution = resolution;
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
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the row itself; when attachToParent is true the
    // row is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Ids are checked alphabetically: iv_item_img, ll_lottie, lottie_playing, then the tv_
      // fields. A layout missing both tv_duration and tv_resolution therefore reports tv_duration.
      id = R.id.iv_item_img;
      ImageFilterView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.ll_lottie;
      LinearLayout lottieContainer = ViewBindings.findChildViewById(rootView, id);
      if (lottieContainer == null) {
        break missingId;
      }

      // The lookup searches the whole tree below rootView, so lottie_playing is found whether or
      // not it sits inside ll_lottie.
      id = R.id.lottie_playing;
      LottieAnimationView lottiePlaying = ViewBindings.findChildViewById(rootView, id);
      if (lottiePlaying == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextViewRegular duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.tv_extension;
      TextViewRegular extension = ViewBindings.findChildViewById(rootView, id);
      if (extension == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextViewRegular fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView resolution = ViewBindings.findChildViewById(rootView, id);
      if (resolution == null) {
        break missingId;
      }

      return new ItemAudioBinding((ConstraintLayout) rootView, itemImage, lottieContainer,
          lottiePlaying, duration, extension, fileName, resolution);
    }
    // Only reached after a break, so id names the first lookup that returned null, for example
    // tv_extension when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

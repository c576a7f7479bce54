/*
 * Gives typed access to the dialog_rate layout: two image views, two regular-weight text views,
 * and two semibold text views named yes and no. inflate builds the tree from the layout resource
 * and passes its root to bind. bind fetches six children in a fixed order and creates the instance
 * only when all six are present; the root must be a RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class RateDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivFace;

  @NonNull
  public final AppCompatImageView ivStar;

  @NonNull
  public final TextViewRegular tvDescription;

  @NonNull
  public final TextViewSemibold tvNo;

  @NonNull
  public final TextViewRegular tvUseful;

  @NonNull
  public final TextViewSemibold tvYes;

  public RateDialogBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivFace,
      @NonNull AppCompatImageView ivStar, @NonNull TextViewRegular tvDescription,
      @NonNull TextViewSemibold tvNo, @NonNull TextViewRegular tvUseful,
      @NonNull TextViewSemibold tvYes) {
    this.rootView = rootView;
    this.ivFace = ivFace;
    this.ivStar = ivStar;
    this.tvDescription = tvDescription;
    this.tvNo = tvNo;
    this.tvUseful = tvUseful;
    this.tvYes = tvYes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets suitable layout params; attaching to it is left
    // to the check below.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_face;
      AppCompatImageView ivFace = ViewBindings.findChildViewById(rootView, id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.iv_star;
      AppCompatImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      // The lookup casts to the local variable's declared type, so a view of another class under
      // this id throws ClassCastException here rather than returning null.
      TextViewRegular tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextViewSemibold tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_useful;
      TextViewRegular tvUseful = ViewBindings.findChildViewById(rootView, id);
      if (tvUseful == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      TextViewSemibold tvYes = ViewBindings.findChildViewById(rootView, id);
      if (tvYes == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast, even after
      // every child was found.
      return new RateDialogBinding((RelativeLayout) rootView, ivFace, ivStar, tvDescription, tvNo,
          tvUseful, tvYes);
    }
    // For example, if tv_yes is the only view missing, id still equals R.id.tv_yes and the message
    // ends in id/tv_yes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bird_identification_scan_dialog layout, whose root is a ConstraintLayout, to two
 * TextViews, an IdentificationScanView, an ImageView and a RelativeLayout. Callers inflate it
 * through an inflate overload or pass an existing root to bind. bind looks up the five ids in
 * order and returns a binding only if all are present, throwing with the first missing id's name
 * otherwise.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.scan.IdentificationScanView;
import com.calverex.smart.ipc.camera.ui.R;

public final class BirdIdentificationScanDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView scanCancel;

  /**
   * Typed as the project's IdentificationScanView from the uiview scan package, so the lookup
   * returns it without an explicit cast.
   */
  @NonNull
  public final IdentificationScanView scanIdentification;

  @NonNull
  public final ImageView scanImg;

  @NonNull
  public final RelativeLayout scanRl;

  @NonNull
  public final TextView scanTitle;

  /**
   * Only bind calls this, once all five views are known to exist.
   */
  private BirdIdentificationScanDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView scanCancel, @NonNull IdentificationScanView scanIdentification,
      @NonNull ImageView scanImg, @NonNull RelativeLayout scanRl, @NonNull TextView scanTitle) {
    this.rootView = rootView;
    this.scanCancel = scanCancel;
    this.scanIdentification = scanIdentification;
    this.scanImg = scanImg;
    this.scanRl = scanRl;
    this.scanTitle = scanTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BirdIdentificationScanDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirdIdentificationScanDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root; attaching to the parent
    // happens separately below.
    View root = inflater.inflate(R.layout.bird_identification_scan_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirdIdentificationScanDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so with both scan_cancel and scan_title missing, only
      // scan_cancel is reported.
      id = R.id.scan_cancel;
      TextView scanCancel = ViewBindings.findChildViewById(rootView, id);
      if (scanCancel == null) {
        break missingId;
      }

      id = R.id.scan_identification;
      IdentificationScanView scanIdentification = ViewBindings.findChildViewById(rootView, id);
      if (scanIdentification == null) {
        break missingId;
      }

      id = R.id.scan_img;
      ImageView scanImg = ViewBindings.findChildViewById(rootView, id);
      if (scanImg == null) {
        break missingId;
      }

      id = R.id.scan_rl;
      RelativeLayout scanRl = ViewBindings.findChildViewById(rootView, id);
      if (scanRl == null) {
        break missingId;
      }

      id = R.id.scan_title;
      TextView scanTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanTitle == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; a different root type fails with a ClassCastException.
      return new BirdIdentificationScanDialogBinding((ConstraintLayout) rootView, scanCancel,
          scanIdentification, scanImg, scanRl, scanTitle);
    }
    // Converts the id of the failed lookup into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

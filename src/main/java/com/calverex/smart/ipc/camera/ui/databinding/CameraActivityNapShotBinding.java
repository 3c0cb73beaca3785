/*
 * Holds typed references to the views of the snapshot screen, whose root is a ConstraintLayout. A
 * caller gets an instance in one of two ways: inflate creates the layout and then hands it to
 * bind, or bind is called on a root that is already inflated. bind looks up six required children
 * by id in a fixed order. It throws a NullPointerException naming the first missing id, so any
 * instance it returns has every field set.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.DrawableTextView;
import com.calverex.smart.camera.uiview.view.ScreenNapShotView;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * All fields are final and set once in the constructor, so a binding keeps pointing at the same
 * views for its whole life.
 */
public final class CameraActivityNapShotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawableTextView dtvNapshotCancel;

  @NonNull
  public final DrawableTextView dtvNapshotSave;

  @NonNull
  public final ImageView ivNapShot;

  @NonNull
  public final ConstraintLayout llEditOperate;

  @NonNull
  public final ScreenNapShotView snvDragView;

  @NonNull
  public final TextView tvNapShot;

  /**
   * The constructor is private, so an instance can only come from bind, which has already checked
   * that every view exists.
   */
  private CameraActivityNapShotBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTextView dtvNapshotCancel, @NonNull DrawableTextView dtvNapshotSave,
      @NonNull ImageView ivNapShot, @NonNull ConstraintLayout llEditOperate,
      @NonNull ScreenNapShotView snvDragView, @NonNull TextView tvNapShot) {
    this.rootView = rootView;
    this.dtvNapshotCancel = dtvNapshotCancel;
    this.dtvNapshotSave = dtvNapshotSave;
    this.ivNapShot = ivNapShot;
    this.llEditOperate = llEditOperate;
    this.snvDragView = snvDragView;
    this.tvNapShot = tvNapShot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityNapShotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with the parent so the inflater can build layout params for it, but with
   * attachToRoot set to false; the root is added to the parent afterwards only when attachToParent
   * is true. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static CameraActivityNapShotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_nap_shot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityNapShotBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the view that
    // was not found. For example, if dtv_napshot_cancel is found but dtv_napshot_save is not, the
    // message names dtv_napshot_save and the last four lookups never run.
    missingId: {
      id = R.id.dtv_napshot_cancel;
      DrawableTextView dtvNapshotCancel = ViewBindings.findChildViewById(rootView, id);
      if (dtvNapshotCancel == null) {
        break missingId;
      }

      id = R.id.dtv_napshot_save;
      DrawableTextView dtvNapshotSave = ViewBindings.findChildViewById(rootView, id);
      if (dtvNapshotSave == null) {
        break missingId;
      }

      id = R.id.iv_nap_shot;
      ImageView ivNapShot = ViewBindings.findChildViewById(rootView, id);
      if (ivNapShot == null) {
        break missingId;
      }

      id = R.id.ll_edit_operate;
      ConstraintLayout llEditOperate = ViewBindings.findChildViewById(rootView, id);
      if (llEditOperate == null) {
        break missingId;
      }

      id = R.id.snv_drag_view;
      ScreenNapShotView snvDragView = ViewBindings.findChildViewById(rootView, id);
      if (snvDragView == null) {
        break missingId;
      }

      id = R.id.tv_nap_shot;
      TextView tvNapShot = ViewBindings.findChildViewById(rootView, id);
      if (tvNapShot == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeeded; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new CameraActivityNapShotBinding((ConstraintLayout) rootView, dtvNapshotCancel,
          dtvNapshotSave, ivNapShot, llEditOperate, snvDragView, tvNapShot);
    }
    // getResourceName turns the numeric id into its package:type/name form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

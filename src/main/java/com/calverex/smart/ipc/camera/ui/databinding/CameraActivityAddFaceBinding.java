/*
 * Binds the camera_activity_add_face layout, whose root is a FrameLayout, to three ImageViews, a
 * ProgressLine, a TextView and an AddFaceItemViewPager. Either inflate overload inflates the
 * layout, attaches it only on request and hands the root to bind. bind resolves the six ids in a
 * fixed order and constructs the binding only when all are found; the first missing one stops the
 * search and is named in a NullPointerException.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.ProgressLine;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.recognition.widget.AddFaceItemViewPager;

public final class CameraActivityAddFaceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCameraAgreeAddPerson;

  @NonNull
  public final ImageView ivCameraCloseAddPersonPage;

  @NonNull
  public final ImageView ivCameraRefuseAddPerson;

  /**
   * ProgressLine comes from the project's uiview package, not from the Android SDK.
   */
  @NonNull
  public final ProgressLine plItemProgress;

  @NonNull
  public final TextView tvTipCurLocation;

  /**
   * The pager is the project's AddFaceItemViewPager from the recognition widget package, so it is
   * stored with that type rather than a plain ViewPager.
   */
  @NonNull
  public final AddFaceItemViewPager vpgAddItem;

  /**
   * Private, reached only from bind after every lookup has succeeded, so each field is set once
   * and is never null.
   */
  private CameraActivityAddFaceBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCameraAgreeAddPerson, @NonNull ImageView ivCameraCloseAddPersonPage,
      @NonNull ImageView ivCameraRefuseAddPerson, @NonNull ProgressLine plItemProgress,
      @NonNull TextView tvTipCurLocation, @NonNull AddFaceItemViewPager vpgAddItem) {
    this.rootView = rootView;
    this.ivCameraAgreeAddPerson = ivCameraAgreeAddPerson;
    this.ivCameraCloseAddPersonPage = ivCameraCloseAddPersonPage;
    this.ivCameraRefuseAddPerson = ivCameraRefuseAddPerson;
    this.plItemProgress = plItemProgress;
    this.tvTipCurLocation = tvTipCurLocation;
    this.vpgAddItem = vpgAddItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityAddFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityAddFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the FrameLayout root that bind expects, not
    // the parent.
    View root = inflater.inflate(R.layout.camera_activity_add_face, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent would fail on this call, so a parent is required in
      // that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityAddFaceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.iv_camera_agree_add_person;
      ImageView ivCameraAgreeAddPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraAgreeAddPerson == null) {
        break missingId;
      }

      id = R.id.iv_camera_close_add_person_page;
      ImageView ivCameraCloseAddPersonPage = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraCloseAddPersonPage == null) {
        break missingId;
      }

      id = R.id.iv_camera_refuse_add_person;
      ImageView ivCameraRefuseAddPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraRefuseAddPerson == null) {
        break missingId;
      }

      id = R.id.pl_item_progress;
      ProgressLine plItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (plItemProgress == null) {
        break missingId;
      }

      id = R.id.tv_tip_cur_location;
      TextView tvTipCurLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvTipCurLocation == null) {
        break missingId;
      }

      id = R.id.vpg_add_item;
      AddFaceItemViewPager vpgAddItem = ViewBindings.findChildViewById(rootView, id);
      if (vpgAddItem == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails this cast with a
      // ClassCastException.
      return new CameraActivityAddFaceBinding((FrameLayout) rootView, ivCameraAgreeAddPerson,
          ivCameraCloseAddPersonPage, ivCameraRefuseAddPerson, plItemProgress, tvTipCurLocation,
          vpgAddItem);
    }
    // id is whatever lookup failed, e.g. a missing pager reports a name ending in id/vpg_add_item,
    // and the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

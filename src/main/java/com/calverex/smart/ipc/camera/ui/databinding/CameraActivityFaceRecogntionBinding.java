/*
 * Binds camera_activity_face_recogntion to one holder with fifteen typed, non-null view fields,
 * among them a RecyclerView, a CardView and a SwitchButton from the project's uispecs component
 * package. inflate always inflates the layout detached, then optionally adds the root to the given
 * parent, and then passes it to bind. bind finds the fifteen children by resource ID one after
 * another, stops at the first one that is absent, and throws a NullPointerException with that ID's
 * resource name. When all are present, it casts the root to RelativeLayout and builds the holder.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class CameraActivityFaceRecogntionBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only its presence is checked; no narrower view type is required.
   */
  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final CardView cvMerge;

  @NonNull
  public final RelativeLayout faceRecognitionRecord;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RelativeLayout menuListLayout;

  @NonNull
  public final RecyclerView recordFaceList;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final SwitchButton sbOpenFaceDetect;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEditFace;

  @NonNull
  public final TextView tvNoRecord;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final RelativeLayout valueAddedService;

  @NonNull
  public final TextView valueAddedServiceState;

  /**
   * Only bind calls this constructor, after each of the fifteen lookups has succeeded, so no field
   * is ever null.
   */
  private CameraActivityFaceRecogntionBinding(@NonNull RelativeLayout rootView,
      @NonNull View actionBarLayout, @NonNull CardView cvMerge,
      @NonNull RelativeLayout faceRecognitionRecord, @NonNull FrameLayout flToolbar,
      @NonNull LinearLayout llTop, @NonNull RelativeLayout menuListLayout,
      @NonNull RecyclerView recordFaceList, @NonNull RelativeLayout rlEdit,
      @NonNull SwitchButton sbOpenFaceDetect, @NonNull TextView tvDelete,
      @NonNull TextView tvEditFace, @NonNull TextView tvNoRecord, @NonNull TextView tvTips,
      @NonNull RelativeLayout valueAddedService, @NonNull TextView valueAddedServiceState) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.cvMerge = cvMerge;
    this.faceRecognitionRecord = faceRecognitionRecord;
    this.flToolbar = flToolbar;
    this.llTop = llTop;
    this.menuListLayout = menuListLayout;
    this.recordFaceList = recordFaceList;
    this.rlEdit = rlEdit;
    this.sbOpenFaceDetect = sbOpenFaceDetect;
    this.tvDelete = tvDelete;
    this.tvEditFace = tvEditFace;
    this.tvNoRecord = tvNoRecord;
    this.tvTips = tvTips;
    this.valueAddedService = valueAddedService;
    this.valueAddedServiceState = valueAddedServiceState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityFaceRecogntionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, LayoutInflater does not turn the root element's layout_ attributes into
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityFaceRecogntionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root pointing at the layout's own top view; with
    // true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.camera_activity_face_recogntion, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws before any
      // lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityFaceRecogntionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      // The shared id variable is what lets the code after the block report which lookup failed:
      // for example, with tv_delete and tv_tips both missing, the break happens at tv_delete and
      // tv_tips is never checked.
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.cv_merge;
      CardView cvMerge = ViewBindings.findChildViewById(rootView, id);
      if (cvMerge == null) {
        break missingId;
      }

      id = R.id.face_recognition_record;
      RelativeLayout faceRecognitionRecord = ViewBindings.findChildViewById(rootView, id);
      if (faceRecognitionRecord == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.menu_list_layout;
      RelativeLayout menuListLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuListLayout == null) {
        break missingId;
      }

      id = R.id.record_face_list;
      // The RecyclerView is only looked up here; bind sets no adapter or layout manager on it.
      RecyclerView recordFaceList = ViewBindings.findChildViewById(rootView, id);
      if (recordFaceList == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.sb_open_face_detect;
      // The result is assigned straight to SwitchButton, so a view of another class with this ID
      // raises ClassCastException here instead of breaking out of the block.
      SwitchButton sbOpenFaceDetect = ViewBindings.findChildViewById(rootView, id);
      if (sbOpenFaceDetect == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit_face;
      TextView tvEditFace = ViewBindings.findChildViewById(rootView, id);
      if (tvEditFace == null) {
        break missingId;
      }

      id = R.id.tv_no_record;
      TextView tvNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecord == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.value_added_service;
      RelativeLayout valueAddedService = ViewBindings.findChildViewById(rootView, id);
      if (valueAddedService == null) {
        break missingId;
      }

      id = R.id.value_added_service_state;
      TextView valueAddedServiceState = ViewBindings.findChildViewById(rootView, id);
      if (valueAddedServiceState == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout, or this cast throws ClassCastException even
      // after all lookups have passed.
      return new CameraActivityFaceRecogntionBinding((RelativeLayout) rootView, actionBarLayout,
          cvMerge, faceRecognitionRecord, flToolbar, llTop, menuListLayout, recordFaceList, rlEdit,
          sbOpenFaceDetect, tvDelete, tvEditFace, tvNoRecord, tvTips, valueAddedService,
          valueAddedServiceState);
    }
    // Runs only after a break; the message carries the resource name, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

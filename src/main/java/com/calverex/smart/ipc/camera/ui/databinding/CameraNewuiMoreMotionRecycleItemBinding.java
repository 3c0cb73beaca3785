/*
 * Wraps one inflated list-item layout so that callers reach its fourteen views through typed final
 * fields instead of repeated ID lookups. Callers either inflate the layout through one of the two
 * inflate overloads, or hand an already-inflated view to bind. Both paths end in bind, which
 * resolves every field once and then builds the immutable binding. A ViewHolder can therefore keep
 * one instance per item view and reuse the fields on every rebind. A view that is absent from the
 * layout makes bind fail at once, so no instance ever holds a missing view.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.adapter.EllipsizeTextView;

public final class CameraNewuiMoreMotionRecycleItemBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, which getRoot returns. It is typed RelativeLayout because
   * bind casts the passed-in view to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cameraMessageAiTags;

  @NonNull
  public final LinearLayout cameraMessageVideoBg;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final DecryptImageView ivTimeRangeSnapshot;

  @NonNull
  public final ImageView ivVideoStart;

  /**
   * Holds a binding object, not a View: it is built from the included view with the ID
   * layout_audio, and its own views are reached through its fields.
   */
  @NonNull
  public final CameraItemAudioBinding layoutAudio;

  @NonNull
  public final ConstraintLayout layoutMotionContent;

  @NonNull
  public final LinearLayout llMotionDesc;

  @NonNull
  public final ImageView rvIvOval;

  @NonNull
  public final RelativeLayout rvLvOval;

  @NonNull
  public final EllipsizeTextView tvMsgContent;

  @NonNull
  public final TextView tvTimeRangeEventModel;

  @NonNull
  public final TextView tvTimeRangeOsd;

  @NonNull
  public final TextView tvTimeRangeStartTime;

  private CameraNewuiMoreMotionRecycleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cameraMessageAiTags, @NonNull LinearLayout cameraMessageVideoBg,
      @NonNull ImageView ivSelect, @NonNull DecryptImageView ivTimeRangeSnapshot,
      @NonNull ImageView ivVideoStart, @NonNull CameraItemAudioBinding layoutAudio,
      @NonNull ConstraintLayout layoutMotionContent, @NonNull LinearLayout llMotionDesc,
      @NonNull ImageView rvIvOval, @NonNull RelativeLayout rvLvOval,
      @NonNull EllipsizeTextView tvMsgContent, @NonNull TextView tvTimeRangeEventModel,
      @NonNull TextView tvTimeRangeOsd, @NonNull TextView tvTimeRangeStartTime) {
    this.rootView = rootView;
    this.cameraMessageAiTags = cameraMessageAiTags;
    this.cameraMessageVideoBg = cameraMessageVideoBg;
    this.ivSelect = ivSelect;
    this.ivTimeRangeSnapshot = ivTimeRangeSnapshot;
    this.ivVideoStart = ivVideoStart;
    this.layoutAudio = layoutAudio;
    this.layoutMotionContent = layoutMotionContent;
    this.llMotionDesc = llMotionDesc;
    this.rvIvOval = rvIvOval;
    this.rvLvOval = rvLvOval;
    this.tvMsgContent = tvMsgContent;
    this.tvTimeRangeEventModel = tvTimeRangeEventModel;
    this.tvTimeRangeOsd = tvTimeRangeOsd;
    this.tvTimeRangeStartTime = tvTimeRangeStartTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiMoreMotionRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, the inflater has no container from which to build LayoutParams for
    // the layout's top view, so whoever later adds the root to a container decides its layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiMoreMotionRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build LayoutParams. With true, inflate
    // would return parent instead of the layout's own top view, and bind would search and cast the
    // wrong view.
    View root = inflater.inflate(R.layout.camera_newui_more_motion_recycle_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiMoreMotionRecycleItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // The lookups run in field order and stop at the first failure. For example, if both iv_select
    // and tv_msg_content are absent, id still holds R.id.iv_select at the break, so the error
    // names iv_select.
    missingId: {
      id = R.id.camera_message_ai_tags;
      LinearLayout cameraMessageAiTags = ViewBindings.findChildViewById(rootView, id);
      if (cameraMessageAiTags == null) {
        break missingId;
      }

      id = R.id.camera_message_video_bg;
      LinearLayout cameraMessageVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (cameraMessageVideoBg == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_time_range_snapshot;
      // findChildViewById is generic, so if a view with this ID exists but is not a
      // DecryptImageView, the assignment throws ClassCastException rather than the missing-view
      // exception below.
      DecryptImageView ivTimeRangeSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeRangeSnapshot == null) {
        break missingId;
      }

      id = R.id.iv_video_start;
      ImageView ivVideoStart = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoStart == null) {
        break missingId;
      }

      id = R.id.layout_audio;
      // Kept as a plain View because only the include's top view is needed here; the next step
      // turns it into the typed nested binding.
      View layoutAudio = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudio == null) {
        break missingId;
      }
      CameraItemAudioBinding binding_layoutAudio = CameraItemAudioBinding.bind(layoutAudio);

      id = R.id.layout_motion_content;
      ConstraintLayout layoutMotionContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMotionContent == null) {
        break missingId;
      }

      id = R.id.ll_motion_desc;
      LinearLayout llMotionDesc = ViewBindings.findChildViewById(rootView, id);
      if (llMotionDesc == null) {
        break missingId;
      }

      id = R.id.rv_iv_oval;
      ImageView rvIvOval = ViewBindings.findChildViewById(rootView, id);
      if (rvIvOval == null) {
        break missingId;
      }

      id = R.id.rv_lv_oval;
      RelativeLayout rvLvOval = ViewBindings.findChildViewById(rootView, id);
      if (rvLvOval == null) {
        break missingId;
      }

      id = R.id.tv_msg_content;
      EllipsizeTextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_time_range_event_model;
      TextView tvTimeRangeEventModel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRangeEventModel == null) {
        break missingId;
      }

      id = R.id.tv_time_range_osd;
      TextView tvTimeRangeOsd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRangeOsd == null) {
        break missingId;
      }

      id = R.id.tv_time_range_start_time;
      TextView tvTimeRangeStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRangeStartTime == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The cast throws ClassCastException if
      // bind was handed a root that is not a RelativeLayout.
      return new CameraNewuiMoreMotionRecycleItemBinding((RelativeLayout) rootView,
          cameraMessageAiTags, cameraMessageVideoBg, ivSelect, ivTimeRangeSnapshot, ivVideoStart,
          binding_layoutAudio, layoutMotionContent, llMotionDesc, rvIvOval, rvLvOval, tvMsgContent,
          tvTimeRangeEventModel, tvTimeRangeOsd, tvTimeRangeStartTime);
    }
    // getResourceName turns the int ID into its full resource name, so the message reads as
    // package, type and entry name instead of a bare number. It is thrown as NullPointerException,
    // the same type that dereferencing a null view would raise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

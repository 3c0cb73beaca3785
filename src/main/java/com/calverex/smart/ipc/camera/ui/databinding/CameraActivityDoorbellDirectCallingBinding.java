/*
 * Binds the views of the camera_activity_doorbell_direct_calling layout to typed final fields, so
 * callers can reach each child without doing their own lookups. A caller either inflates the
 * layout through one of the two inflate methods, both of which end in bind, or passes an already
 * inflated root straight to bind. bind looks up each required child by id in a fixed order and
 * builds the nested binding for the doorbell_other child with
 * CameraActivityDoorbellDirectOtherCallingBinding.bind. It then hands everything to the private
 * constructor, so an instance exists only once every child was found. A missing child ends binding
 * with a NullPointerException that names the resource, and the root must be a RelativeLayout.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.slideunlock.SlideUnlockView;
import com.calverex.smart.camera.uiview.view.CameraWaitingTextView;
import com.calverex.smart.camera.uiview.view.RippleGroupView;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.HrLayout;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.MenuItem;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * Holds the inflated root and the children found in it. The fields are final and set once in the
 * constructor, so an instance keeps the view references found at bind time and is not refreshed if
 * children are later replaced in the tree.
 */
public final class CameraActivityDoorbellDirectCallingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout, the type that
   * bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomRl;

  @NonNull
  public final LoadingImageView cameraLoadingImg;

  @NonNull
  public final RippleGroupView cameraRgvSingleSpeaking;

  @NonNull
  public final ThingCameraView cameraVideoView;

  @NonNull
  public final TextView closeLockTv;

  @NonNull
  public final HrLayout doorbellDragView;

  /**
   * A nested binding rather than a view: it wraps the doorbell_other child and gives access to
   * that included layout's own children, and its root is reachable through
   * doorbellOther.getRoot().
   */
  @NonNull
  public final CameraActivityDoorbellDirectOtherCallingBinding doorbellOther;

  @NonNull
  public final CameraWaitingTextView doorbellSubTitle;

  @NonNull
  public final SlideUnlockView doorbellUnlockSuv;

  @NonNull
  public final LinearLayout llVoiceAnswer;

  @NonNull
  public final LinearLayout llVoiceEffect;

  @NonNull
  public final LinearLayout lockLl;

  @NonNull
  public final RelativeLayout rlSpeakerContent;

  @NonNull
  public final RecyclerView ryLocks;

  @NonNull
  public final ImageView scrollIcon;

  @NonNull
  public final Space spaceSpeakerContent;

  @NonNull
  public final MenuItem speakerAccept;

  @NonNull
  public final LinearLayout speakerAcceptLl;

  @NonNull
  public final MenuItem speakerChange;

  @NonNull
  public final TextView speakerFailedTxt;

  @NonNull
  public final LinearLayout speakerOpenLl;

  @NonNull
  public final LinearLayout speakerOperaLl;

  @NonNull
  public final MenuItem speakerReject;

  @NonNull
  public final RelativeLayout touchView;

  @NonNull
  public final TextView tvDoorbellTitle;

  @NonNull
  public final TextView tvSingleTalk;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final LinearLayout voiceChangeLl;

  @NonNull
  public final RecyclerView voiceRecycler;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null; the constructor itself stores the references without checking them.
   */
  private CameraActivityDoorbellDirectCallingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomRl, @NonNull LoadingImageView cameraLoadingImg,
      @NonNull RippleGroupView cameraRgvSingleSpeaking, @NonNull ThingCameraView cameraVideoView,
      @NonNull TextView closeLockTv, @NonNull HrLayout doorbellDragView,
      @NonNull CameraActivityDoorbellDirectOtherCallingBinding doorbellOther,
      @NonNull CameraWaitingTextView doorbellSubTitle, @NonNull SlideUnlockView doorbellUnlockSuv,
      @NonNull LinearLayout llVoiceAnswer, @NonNull LinearLayout llVoiceEffect,
      @NonNull LinearLayout lockLl, @NonNull RelativeLayout rlSpeakerContent,
      @NonNull RecyclerView ryLocks, @NonNull ImageView scrollIcon,
      @NonNull Space spaceSpeakerContent, @NonNull MenuItem speakerAccept,
      @NonNull LinearLayout speakerAcceptLl, @NonNull MenuItem speakerChange,
      @NonNull TextView speakerFailedTxt, @NonNull LinearLayout speakerOpenLl,
      @NonNull LinearLayout speakerOperaLl, @NonNull MenuItem speakerReject,
      @NonNull RelativeLayout touchView, @NonNull TextView tvDoorbellTitle,
      @NonNull TextView tvSingleTalk, @NonNull View vLine, @NonNull LinearLayout voiceChangeLl,
      @NonNull RecyclerView voiceRecycler) {
    this.rootView = rootView;
    this.bottomRl = bottomRl;
    this.cameraLoadingImg = cameraLoadingImg;
    this.cameraRgvSingleSpeaking = cameraRgvSingleSpeaking;
    this.cameraVideoView = cameraVideoView;
    this.closeLockTv = closeLockTv;
    this.doorbellDragView = doorbellDragView;
    this.doorbellOther = doorbellOther;
    this.doorbellSubTitle = doorbellSubTitle;
    this.doorbellUnlockSuv = doorbellUnlockSuv;
    this.llVoiceAnswer = llVoiceAnswer;
    this.llVoiceEffect = llVoiceEffect;
    this.lockLl = lockLl;
    this.rlSpeakerContent = rlSpeakerContent;
    this.ryLocks = ryLocks;
    this.scrollIcon = scrollIcon;
    this.spaceSpeakerContent = spaceSpeakerContent;
    this.speakerAccept = speakerAccept;
    this.speakerAcceptLl = speakerAcceptLl;
    this.speakerChange = speakerChange;
    this.speakerFailedTxt = speakerFailedTxt;
    this.speakerOpenLl = speakerOpenLl;
    this.speakerOperaLl = speakerOperaLl;
    this.speakerReject = speakerReject;
    this.touchView = touchView;
    this.tvDoorbellTitle = tvDoorbellTitle;
    this.tvSingleTalk = tvSingleTalk;
    this.vLine = vLine;
    this.voiceChangeLl = voiceChangeLl;
    this.voiceRecycler = voiceRecycler;
  }

  /**
   * Returns the same root that was passed to bind, which lets code that only knows the ViewBinding
   * interface reach the top-level view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static CameraActivityDoorbellDirectCallingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it. When attachToParent is false, parent may be null and only affects how the root is
   * inflated.
   */
  @NonNull
  public static CameraActivityDoorbellDirectCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for the root
    // from parent, while the attach decision is left to the step below. The returned view is
    // therefore the layout root itself, not parent.
    View root = inflater.inflate(R.layout.camera_activity_doorbell_direct_calling, parent, false);
    // Attaching happens here, before bind, so if bind then throws, the root is already added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root whose tree holds the required ids, such as a view inflated elsewhere.
   * Lookups run top to bottom, so when several children are missing the exception names the first
   * one in this order.
   */
  @NonNull
  public static CameraActivityDoorbellDirectCallingBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id and is reported below.
    int id;
    // The labeled block is the single failure exit: id is assigned just before each lookup, so
    // when control reaches the code after the block, id holds the id of the lookup that failed.
    missingId: {
      id = R.id.bottom_rl;
      // ViewBindings.findChildViewById searches below the root, and its result is assigned to the
      // declared type. A child that has the right id but a different view class therefore fails
      // with a ClassCastException rather than the missing-id error.
      RelativeLayout bottomRl = ViewBindings.findChildViewById(rootView, id);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.camera_loading_img;
      LoadingImageView cameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraLoadingImg == null) {
        break missingId;
      }

      id = R.id.camera_rgv_single_speaking;
      RippleGroupView cameraRgvSingleSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (cameraRgvSingleSpeaking == null) {
        break missingId;
      }

      id = R.id.camera_video_view;
      ThingCameraView cameraVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideoView == null) {
        break missingId;
      }

      id = R.id.close_lock_tv;
      TextView closeLockTv = ViewBindings.findChildViewById(rootView, id);
      if (closeLockTv == null) {
        break missingId;
      }

      id = R.id.doorbell_dragView;
      HrLayout doorbellDragView = ViewBindings.findChildViewById(rootView, id);
      if (doorbellDragView == null) {
        break missingId;
      }

      id = R.id.doorbell_other;
      // Looked up as a plain View, because its typed access comes from the binding built on the
      // next step rather than from the view class.
      View doorbellOther = ViewBindings.findChildViewById(rootView, id);
      if (doorbellOther == null) {
        break missingId;
      }
      // The nested bind runs at once. If one of that layout's own children is missing, it throws
      // its own NullPointerException naming the inner id, before the remaining outer lookups run.
      CameraActivityDoorbellDirectOtherCallingBinding binding_doorbellOther = CameraActivityDoorbellDirectOtherCallingBinding.bind(doorbellOther);

      id = R.id.doorbell_sub_title;
      CameraWaitingTextView doorbellSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (doorbellSubTitle == null) {
        break missingId;
      }

      id = R.id.doorbell_unlock_suv;
      SlideUnlockView doorbellUnlockSuv = ViewBindings.findChildViewById(rootView, id);
      if (doorbellUnlockSuv == null) {
        break missingId;
      }

      id = R.id.ll_voice_answer;
      LinearLayout llVoiceAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceAnswer == null) {
        break missingId;
      }

      id = R.id.ll_voice_effect;
      LinearLayout llVoiceEffect = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceEffect == null) {
        break missingId;
      }

      id = R.id.lock_ll;
      LinearLayout lockLl = ViewBindings.findChildViewById(rootView, id);
      if (lockLl == null) {
        break missingId;
      }

      id = R.id.rl_speaker_content;
      RelativeLayout rlSpeakerContent = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeakerContent == null) {
        break missingId;
      }

      id = R.id.ryLocks;
      RecyclerView ryLocks = ViewBindings.findChildViewById(rootView, id);
      if (ryLocks == null) {
        break missingId;
      }

      id = R.id.scroll_icon;
      ImageView scrollIcon = ViewBindings.findChildViewById(rootView, id);
      if (scrollIcon == null) {
        break missingId;
      }

      id = R.id.space_speaker_content;
      Space spaceSpeakerContent = ViewBindings.findChildViewById(rootView, id);
      if (spaceSpeakerContent == null) {
        break missingId;
      }

      id = R.id.speaker_accept;
      MenuItem speakerAccept = ViewBindings.findChildViewById(rootView, id);
      if (speakerAccept == null) {
        break missingId;
      }

      id = R.id.speaker_accept_ll;
      LinearLayout speakerAcceptLl = ViewBindings.findChildViewById(rootView, id);
      if (speakerAcceptLl == null) {
        break missingId;
      }

      id = R.id.speaker_change;
      MenuItem speakerChange = ViewBindings.findChildViewById(rootView, id);
      if (speakerChange == null) {
        break missingId;
      }

      id = R.id.speaker_failed_txt;
      TextView speakerFailedTxt = ViewBindings.findChildViewById(rootView, id);
      if (speakerFailedTxt == null) {
        break missingId;
      }

      id = R.id.speaker_open_ll;
      LinearLayout speakerOpenLl = ViewBindings.findChildViewById(rootView, id);
      if (speakerOpenLl == null) {
        break missingId;
      }

      id = R.id.speaker_opera_ll;
      LinearLayout speakerOperaLl = ViewBindings.findChildViewById(rootView, id);
      if (speakerOperaLl == null) {
        break missingId;
      }

      id = R.id.speaker_reject;
      MenuItem speakerReject = ViewBindings.findChildViewById(rootView, id);
      if (speakerReject == null) {
        break missingId;
      }

      id = R.id.touch_view;
      RelativeLayout touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.tv_doorbell_title;
      TextView tvDoorbellTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorbellTitle == null) {
        break missingId;
      }

      id = R.id.tv_single_talk;
      TextView tvSingleTalk = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleTalk == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.voice_change_ll;
      LinearLayout voiceChangeLl = ViewBindings.findChildViewById(rootView, id);
      if (voiceChangeLl == null) {
        break missingId;
      }

      id = R.id.voice_recycler;
      RecyclerView voiceRecycler = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecycler == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast still throws a ClassCastException if
      // the bound root is not a RelativeLayout, even though all children were found.
      return new CameraActivityDoorbellDirectCallingBinding((RelativeLayout) rootView, bottomRl,
          cameraLoadingImg, cameraRgvSingleSpeaking, cameraVideoView, closeLockTv, doorbellDragView,
          binding_doorbellOther, doorbellSubTitle, doorbellUnlockSuv, llVoiceAnswer, llVoiceEffect,
          lockLl, rlSpeakerContent, ryLocks, scrollIcon, spaceSpeakerContent, speakerAccept,
          speakerAcceptLl, speakerChange, speakerFailedTxt, speakerOpenLl, speakerOperaLl,
          speakerReject, touchView, tvDoorbellTitle, tvSingleTalk, vLine, voiceChangeLl,
          voiceRecycler);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // lock_ll were absent, the lookups would stop with id set to R.id.lock_ll, and the message
    // would end with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate receive either a
    // non-null binding or an exception, which matches the NonNull annotation on the return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

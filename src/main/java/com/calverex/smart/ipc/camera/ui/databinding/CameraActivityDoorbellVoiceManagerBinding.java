/*
 * View binding for the door bell voice library screen. inflate builds the layout and hands its
 * root to bind, which looks up each required child by id. bind then either returns a binding
 * holding all of them in final fields or throws, naming the first id it could not find.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.CameraVoiceWaveView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.view.RecordProgressView;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

/**
 * Binds the door bell voice library layout: the voice list with its swipe menus, the tip above it,
 * the record button's panel and the recording panel (time and wave) with the dimmed background.
 */
public final class CameraActivityDoorbellVoiceManagerBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top element must be one or bind throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a nested binding built from the included toolbar view, not a view, so the toolbar's
   * children are reached through it.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final TextView tvVoiceTip;

  @NonNull
  public final SwipeMenuRecyclerView rvMain;

  @NonNull
  public final View viewBg;

  @NonNull
  public final RelativeLayout rlStartRecord;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final CameraVoiceWaveView viewVoiceWav;

  @NonNull
  public final RelativeLayout rlNewRecord;

  @NonNull
  public final RecordProgressView rpvRecord;

  private CameraActivityDoorbellVoiceManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull TextView tvVoiceTip, @NonNull SwipeMenuRecyclerView rvMain, @NonNull View viewBg,
      @NonNull RelativeLayout rlStartRecord, @NonNull TextView tvTime,
      @NonNull CameraVoiceWaveView viewVoiceWav, @NonNull RelativeLayout rlNewRecord,
      @NonNull RecordProgressView rpvRecord) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.tvVoiceTip = tvVoiceTip;
    this.rvMain = rvMain;
    this.viewBg = viewBg;
    this.rlStartRecord = rlStartRecord;
    this.tvTime = tvTime;
    this.viewVoiceWav = viewVoiceWav;
    this.rlNewRecord = rlNewRecord;
    this.rpvRecord = rpvRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityDoorbellVoiceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout params of the XML root are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityDoorbellVoiceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards. That way the returned root is
    // the layout's own root; inflating attached would return the parent instead.
    View root = inflater.inflate(R.layout.camera_activity_doorbell_voice_manager, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityDoorbellVoiceManagerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names exactly the view that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below. Only reaching its
    // end returns a binding.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The toolbar's own bind runs its own lookups and can throw for its own missing ids before
      // this method goes on.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.tv_voice_tip;
      TextView tvVoiceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTip == null) {
        break missingId;
      }

      id = R.id.rv_main;
      // The lookup is generic, so a view with this id of another class fails with
      // ClassCastException at this assignment rather than returning null.
      SwipeMenuRecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.rl_start_record;
      RelativeLayout rlStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlStartRecord == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_voice_wav;
      CameraVoiceWaveView viewVoiceWav = ViewBindings.findChildViewById(rootView, id);
      if (viewVoiceWav == null) {
        break missingId;
      }

      id = R.id.rl_new_record;
      RelativeLayout rlNewRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlNewRecord == null) {
        break missingId;
      }

      id = R.id.rpv_record;
      RecordProgressView rpvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rpvRecord == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their view.
      return new CameraActivityDoorbellVoiceManagerBinding((RelativeLayout) rootView,
          binding_actionBarLayout, tvVoiceTip, rvMain, viewBg, rlStartRecord, tvTime, viewVoiceWav,
          rlNewRecord, rpvRecord);
    }
    // getResourceName turns the numeric id into its full resource name for the message. An id with
    // no resource name makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not a null return, so callers get
    // either a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

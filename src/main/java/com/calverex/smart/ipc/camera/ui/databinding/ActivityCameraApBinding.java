/*
 * Binds the views of the activity_camera_ap layout to typed fields, so callers reach them without
 * their own id lookups. Each inflate overload builds the view tree and passes its root to bind.
 * bind finds the required children in a fixed order, wraps the action bar child in its own nested
 * binding, and hands all references to the private constructor. A missing child stops the lookups
 * and raises a NullPointerException that names that id, so a returned binding has a non-null
 * reference in every field.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Instances come only from bind, called directly or through an inflate overload, because the
 * constructor is private. Every field is final and is set once.
 */
public final class ActivityCameraApBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final TextView cameraApAction;

  @NonNull
  public final EditText cameraApPasswordEt;

  @NonNull
  public final ImageView cameraImgShowPassword;

  @NonNull
  public final TextView cameraTxtApOnline;

  @NonNull
  public final TextView cameraTxtApOnlineHint;

  @NonNull
  public final ImageView imgApModeStatus;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llSsid;

  @NonNull
  public final LinearLayout llStartApModel;

  @NonNull
  public final RelativeLayout rlApPanel;

  @NonNull
  public final TextView txtApTips;

  @NonNull
  public final TextView txtSsid;

  /**
   * Only stores the references it is given; bind has already checked each one before this runs.
   */
  private ActivityCameraApBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull TextView cameraApAction, @NonNull EditText cameraApPasswordEt,
      @NonNull ImageView cameraImgShowPassword, @NonNull TextView cameraTxtApOnline,
      @NonNull TextView cameraTxtApOnlineHint, @NonNull ImageView imgApModeStatus,
      @NonNull LinearLayout llPassword, @NonNull LinearLayout llSsid,
      @NonNull LinearLayout llStartApModel, @NonNull RelativeLayout rlApPanel,
      @NonNull TextView txtApTips, @NonNull TextView txtSsid) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.cameraApAction = cameraApAction;
    this.cameraApPasswordEt = cameraApPasswordEt;
    this.cameraImgShowPassword = cameraImgShowPassword;
    this.cameraTxtApOnline = cameraTxtApOnline;
    this.cameraTxtApOnlineHint = cameraTxtApOnlineHint;
    this.imgApModeStatus = imgApModeStatus;
    this.llPassword = llPassword;
    this.llSsid = llSsid;
    this.llStartApModel = llStartApModel;
    this.rlApPanel = rlApPanel;
    this.txtApTips = txtApTips;
    this.txtSsid = txtSsid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraApBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraApBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so the root gets layout
    // parameters suited to it, and the next line does any attachment. If attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_camera_ap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing, the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraApBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. For
    // example, if camera_ap_password_et is absent, the camera_ap_action lookup has already
    // succeeded, id equals R.id.camera_ap_password_et, and the message names that resource.
    missingId: {
      id = R.id.action_bar_layout;
      // The action bar is found as a plain View and handed to the nested binding's bind. Any
      // exception from that nested call leaves this method unchanged.
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayoutBinding = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.camera_ap_action;
      // The generic lookup takes its target type from the assignment. A view that has this id but
      // a different class fails here with ClassCastException, not with the missing-view error.
      TextView cameraApAction = ViewBindings.findChildViewById(rootView, id);
      if (cameraApAction == null) {
        break missingId;
      }

      id = R.id.camera_ap_password_et;
      EditText cameraApPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (cameraApPasswordEt == null) {
        break missingId;
      }

      id = R.id.camera_img_show_password;
      ImageView cameraImgShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (cameraImgShowPassword == null) {
        break missingId;
      }

      id = R.id.camera_txt_ap_online;
      TextView cameraTxtApOnline = ViewBindings.findChildViewById(rootView, id);
      if (cameraTxtApOnline == null) {
        break missingId;
      }

      id = R.id.camera_txt_ap_online_hint;
      TextView cameraTxtApOnlineHint = ViewBindings.findChildViewById(rootView, id);
      if (cameraTxtApOnlineHint == null) {
        break missingId;
      }

      id = R.id.img_ap_mode_status;
      ImageView imgApModeStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgApModeStatus == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.ll_ssid;
      LinearLayout llSsid = ViewBindings.findChildViewById(rootView, id);
      if (llSsid == null) {
        break missingId;
      }

      id = R.id.ll_start_ap_model;
      LinearLayout llStartApModel = ViewBindings.findChildViewById(rootView, id);
      if (llStartApModel == null) {
        break missingId;
      }

      id = R.id.rl_ap_panel;
      RelativeLayout rlApPanel = ViewBindings.findChildViewById(rootView, id);
      if (rlApPanel == null) {
        break missingId;
      }

      id = R.id.txt_ap_tips;
      TextView txtApTips = ViewBindings.findChildViewById(rootView, id);
      if (txtApTips == null) {
        break missingId;
      }

      id = R.id.txt_ssid;
      TextView txtSsid = ViewBindings.findChildViewById(rootView, id);
      if (txtSsid == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded.
      return new ActivityCameraApBinding((RelativeLayout) rootView, actionBarLayoutBinding,
          cameraApAction, cameraApPasswordEt, cameraImgShowPassword, cameraTxtApOnline,
          cameraTxtApOnlineHint, imgApModeStatus, llPassword, llSsid, llStartApModel, rlApPanel,
          txtApTips, txtSsid);
    }
    // Only the first missing id is reported because the later lookups never run. Several absent
    // views therefore show up one per attempt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

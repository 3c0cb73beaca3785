/*
 * Binds the views of the activity_camera_cloud_disk layout to typed fields, including a
 * RecyclerView and a ProgressView. Each inflate overload inflates the layout and sends its root to
 * bind. bind looks up the thirteen required children in declaration order, turns the action bar
 * child into a nested binding, and builds the instance from the results. The first lookup that
 * finds nothing ends the process with a NullPointerException carrying that view's resource name,
 * so no partly filled binding is ever returned.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.ProgressView;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * Can be built only by bind, directly or through inflate, because the constructor is private. The
 * final fields are fixed once that call returns.
 */
public final class ActivityCameraCloudDiskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final TextView cameraCloudDiskCapacity;

  @NonNull
  public final LinearLayout cameraCloudDiskOpend;

  @NonNull
  public final RecyclerView cameraCloudDiskRvDevices;

  @NonNull
  public final ProgressView cameraCloudDiskStoragePv;

  @NonNull
  public final TextView cameraCloudDiskTxtExpiredData;

  @NonNull
  public final TextView cameraCloudDiskTxtLeftCh;

  @NonNull
  public final TextView cameraCloudDiskTxtServiceName;

  @NonNull
  public final FrameLayout cameraCloudDiskUnopend;

  @NonNull
  public final TextView cloudDiskBtnBuy;

  @NonNull
  public final ImageView cloudDiskImgServiceStatus;

  @NonNull
  public final TextView cloudDiskTxtServiceContent;

  @NonNull
  public final TextView cloudDiskTxtServiceTitle;

  /**
   * Only assigns fields. Presence checks happen in bind before this is called.
   */
  private ActivityCameraCloudDiskBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull TextView cameraCloudDiskCapacity, @NonNull LinearLayout cameraCloudDiskOpend,
      @NonNull RecyclerView cameraCloudDiskRvDevices, @NonNull ProgressView cameraCloudDiskStoragePv,
      @NonNull TextView cameraCloudDiskTxtExpiredData, @NonNull TextView cameraCloudDiskTxtLeftCh,
      @NonNull TextView cameraCloudDiskTxtServiceName,
      @NonNull FrameLayout cameraCloudDiskUnopend, @NonNull TextView cloudDiskBtnBuy,
      @NonNull ImageView cloudDiskImgServiceStatus, @NonNull TextView cloudDiskTxtServiceContent,
      @NonNull TextView cloudDiskTxtServiceTitle) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.cameraCloudDiskCapacity = cameraCloudDiskCapacity;
    this.cameraCloudDiskOpend = cameraCloudDiskOpend;
    this.cameraCloudDiskRvDevices = cameraCloudDiskRvDevices;
    this.cameraCloudDiskStoragePv = cameraCloudDiskStoragePv;
    this.cameraCloudDiskTxtExpiredData = cameraCloudDiskTxtExpiredData;
    this.cameraCloudDiskTxtLeftCh = cameraCloudDiskTxtLeftCh;
    this.cameraCloudDiskTxtServiceName = cameraCloudDiskTxtServiceName;
    this.cameraCloudDiskUnopend = cameraCloudDiskUnopend;
    this.cloudDiskBtnBuy = cloudDiskBtnBuy;
    this.cloudDiskImgServiceStatus = cloudDiskImgServiceStatus;
    this.cloudDiskTxtServiceContent = cloudDiskTxtServiceContent;
    this.cloudDiskTxtServiceTitle = cloudDiskTxtServiceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraCloudDiskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCloudDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The parent only supplies layout parameters here,
    // and addView on the following line attaches when asked. If attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_camera_cloud_disk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in the parent when bind runs, so a missing view throws after the
    // attachment has happened.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCloudDiskBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // id is overwritten before every lookup, so it names the failing view when the block is left
    // early. For example, if camera_cloud_disk_storage_pv is absent, the four lookups before it
    // have passed, and id holds R.id.camera_cloud_disk_storage_pv when the message is built.
    missingId: {
      id = R.id.action_bar_layout;
      // Looked up as a plain View because the next line converts it into the nested binding. An
      // exception from that nested bind propagates from here.
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayoutBinding = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.camera_cloud_disk_capacity;
      TextView cameraCloudDiskCapacity = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskCapacity == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_opend;
      LinearLayout cameraCloudDiskOpend = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskOpend == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_rv_devices;
      // The assignment fixes the generic return type as RecyclerView. A different view class under
      // this id produces ClassCastException, not the missing-view message.
      RecyclerView cameraCloudDiskRvDevices = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskRvDevices == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_storage_pv;
      ProgressView cameraCloudDiskStoragePv = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskStoragePv == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_txt_expired_data;
      TextView cameraCloudDiskTxtExpiredData = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskTxtExpiredData == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_txt_left_ch;
      TextView cameraCloudDiskTxtLeftCh = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskTxtLeftCh == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_txt_service_name;
      TextView cameraCloudDiskTxtServiceName = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskTxtServiceName == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_unopend;
      FrameLayout cameraCloudDiskUnopend = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskUnopend == null) {
        break missingId;
      }

      id = R.id.cloud_disk_btn_buy;
      TextView cloudDiskBtnBuy = ViewBindings.findChildViewById(rootView, id);
      if (cloudDiskBtnBuy == null) {
        break missingId;
      }

      id = R.id.cloud_disk_img_service_status;
      ImageView cloudDiskImgServiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (cloudDiskImgServiceStatus == null) {
        break missingId;
      }

      id = R.id.cloud_disk_txt_service_content;
      TextView cloudDiskTxtServiceContent = ViewBindings.findChildViewById(rootView, id);
      if (cloudDiskTxtServiceContent == null) {
        break missingId;
      }

      id = R.id.cloud_disk_txt_service_title;
      TextView cloudDiskTxtServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (cloudDiskTxtServiceTitle == null) {
        break missingId;
      }

      // Runs only after every lookup above has returned a non-null view.
      return new ActivityCameraCloudDiskBinding((RelativeLayout) rootView, actionBarLayoutBinding,
          cameraCloudDiskCapacity, cameraCloudDiskOpend, cameraCloudDiskRvDevices,
          cameraCloudDiskStoragePv, cameraCloudDiskTxtExpiredData, cameraCloudDiskTxtLeftCh,
          cameraCloudDiskTxtServiceName, cameraCloudDiskUnopend, cloudDiskBtnBuy,
          cloudDiskImgServiceStatus, cloudDiskTxtServiceContent, cloudDiskTxtServiceTitle);
    }
    // getResourceName turns the numeric id into its readable resource name. Only the first absent
    // view is named, since the lookups after it are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_camera_cloud_disk_manager layout, a LinearLayout root with five
 * text views and an embedded toolbar, to typed fields. inflate builds the tree and calls bind.
 * bind finds each child in turn, wraps the toolbar in its nested binding, and passes everything to
 * the private constructor. If any child is absent, bind throws a NullPointerException naming the
 * first missing id instead of returning.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Obtainable only through bind or inflate, since the constructor is private. All fields are final.
 */
public final class ActivityCameraCloudDiskManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final TextView cameraCloudDiskTxtExpriedDate;

  @NonNull
  public final TextView cameraCloudDiskTxtOrderCheck;

  @NonNull
  public final TextView cameraCloudDiskTxtRenew;

  @NonNull
  public final TextView cameraCloudDiskTxtServiceName;

  @NonNull
  public final TextView cameraCloudDiskTxtServiceStatus;

  /**
   * Stores the checked references without further validation.
   */
  private ActivityCameraCloudDiskManagerBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull TextView cameraCloudDiskTxtExpriedDate,
      @NonNull TextView cameraCloudDiskTxtOrderCheck, @NonNull TextView cameraCloudDiskTxtRenew,
      @NonNull TextView cameraCloudDiskTxtServiceName,
      @NonNull TextView cameraCloudDiskTxtServiceStatus) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.cameraCloudDiskTxtExpriedDate = cameraCloudDiskTxtExpriedDate;
    this.cameraCloudDiskTxtOrderCheck = cameraCloudDiskTxtOrderCheck;
    this.cameraCloudDiskTxtRenew = cameraCloudDiskTxtRenew;
    this.cameraCloudDiskTxtServiceName = cameraCloudDiskTxtServiceName;
    this.cameraCloudDiskTxtServiceStatus = cameraCloudDiskTxtServiceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraCloudDiskManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCloudDiskManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Passing the parent only sets suitable layout parameters, and
    // attachment is done by the next line. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera_cloud_disk_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing view throws with the root already in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCloudDiskManagerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Because id is updated before each lookup, a break leaves it holding the failing id. For
    // example, if camera_cloud_disk_txt_renew is absent, id equals
    // R.id.camera_cloud_disk_txt_renew and that name appears in the exception.
    missingId: {
      id = R.id.action_bar_layout;
      // Found as a plain View so the nested binding's bind can take it. Anything that nested call
      // throws passes straight out.
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayoutBinding = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.camera_cloud_disk_txt_expried_date;
      // A view with this id that is not a TextView fails at this assignment with
      // ClassCastException.
      TextView cameraCloudDiskTxtExpriedDate = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskTxtExpriedDate == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_txt_order_check;
      TextView cameraCloudDiskTxtOrderCheck = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskTxtOrderCheck == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_txt_renew;
      TextView cameraCloudDiskTxtRenew = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskTxtRenew == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_txt_service_name;
      TextView cameraCloudDiskTxtServiceName = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskTxtServiceName == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_txt_service_status;
      TextView cameraCloudDiskTxtServiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskTxtServiceStatus == null) {
        break missingId;
      }

      return new ActivityCameraCloudDiskManagerBinding((LinearLayout) rootView, actionBarLayoutBinding,
          cameraCloudDiskTxtExpriedDate, cameraCloudDiskTxtOrderCheck, cameraCloudDiskTxtRenew,
          cameraCloudDiskTxtServiceName, cameraCloudDiskTxtServiceStatus);
    }
    // Reports only the first missing view, because the remaining lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

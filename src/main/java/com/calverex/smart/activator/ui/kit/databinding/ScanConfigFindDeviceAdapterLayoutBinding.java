/*
 * Binds the scan_config_find_device_adapter_layout layout, whose CardView root holds the ImageView
 * ivDevAdd, the LinearLayout llScanedDeviceList, the RelativeLayout rlScanedDeviceInfoTitle and
 * the TextView tvDevType. Callers inflate through either overload or bind an existing root, and
 * every path goes through bind. bind resolves the four children in a fixed order and builds the
 * holder only when all are present. Otherwise it throws with the first missing id.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class ScanConfigFindDeviceAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDevAdd;

  @NonNull
  public final LinearLayout llScanedDeviceList;

  @NonNull
  public final RelativeLayout rlScanedDeviceInfoTitle;

  @NonNull
  public final TextView tvDevType;

  private ScanConfigFindDeviceAdapterLayoutBinding(@NonNull CardView rootView,
      @NonNull ImageView ivDevAdd, @NonNull LinearLayout llScanedDeviceList,
      @NonNull RelativeLayout rlScanedDeviceInfoTitle, @NonNull TextView tvDevType) {
    this.rootView = rootView;
    this.ivDevAdd = ivDevAdd;
    this.llScanedDeviceList = llScanedDeviceList;
    this.rlScanedDeviceInfoTitle = rlScanedDeviceInfoTitle;
    this.tvDevType = tvDevType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanConfigFindDeviceAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the CardView root receives no layout params from the XML and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanConfigFindDeviceAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added below instead, and that
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.scan_config_find_device_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanConfigFindDeviceAdapterLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run ivDevAdd, llScanedDeviceList, rlScanedDeviceInfoTitle, tvDevType; if both of the
    // last two are absent, the third check breaks first and only rl_scaned_device_info_title is
    // reported.
    missingId: {
      id = R.id.iv_dev_add;
      ImageView ivDevAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivDevAdd == null) {
        break missingId;
      }

      id = R.id.ll_scaned_device_list;
      LinearLayout llScanedDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (llScanedDeviceList == null) {
        break missingId;
      }

      id = R.id.rl_scaned_device_info_title;
      RelativeLayout rlScanedDeviceInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlScanedDeviceInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_dev_type;
      TextView tvDevType = ViewBindings.findChildViewById(rootView, id);
      if (tvDevType == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView, otherwise it throws
      // ClassCastException.
      return new ScanConfigFindDeviceAdapterLayoutBinding((CardView) rootView, ivDevAdd,
          llScanedDeviceList, rlScanedDeviceInfoTitle, tvDevType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
